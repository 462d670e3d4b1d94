/*
 * Drives the on-site equipment count report form, whose rows come from MtcQtyQueryPlugin. Before
 * each query it rebuilds the list columns, placing one per body type between the fixed date and
 * count columns and the balance column, with keys that bind to the query's field names.
 * verifyQuery first requires both date filters. initialize registers the toolbar and
 * project-organization listeners, which restrict the organization picker to permitted
 * organizations and cancel refresh while the list is empty. The mtcqtyset operation opens the
 * coefficient setting record that the query plugin reads.
 */
package kd.mmc.pmpd.report.resourceplan;

import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportColumn;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.ShowType;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.report.ReportList;
import kd.bos.report.filter.ReportFilter;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 在场设备数量汇总报表
 */
public class MtcQtyReportPlugin extends AbstractReportFormPlugin implements BeforeF7SelectListener{

	@Override
	public void beforeQuery(ReportQueryParam queryParam) {
		super.beforeQuery(queryParam);
		ReportList reportList = this.getControl("reportlistap");
		Map<String, String> maps = getBodyType(queryParam);
		// Columns are cleared and rebuilt every query so they follow the current body types; each
		// field key here must equal a RowMeta name from MtcQtyQueryPlugin.
		reportList.getColumns().clear();
		reportList.getColumns().add(createDateCol());
		reportList.getColumns().add(createQtyCol());
		for (Map.Entry<String, String> mape : maps.entrySet()) {
			reportList.getColumns().add(createDynamicCol(mape.getKey(), mape.getValue()));
		}
		reportList.getColumns().add(createBalCol());
	}

	@Override
	public void initialize() {
		super.initialize();
		Toolbar bar =  this.getControl("toolbarap");
		// beforeItemClick and beforeF7Select only fire once these listeners are attached.
		bar.addItemClickListener(this);
		OrgEdit orgEdit = getControl("projectorg");
		orgEdit.addBeforeF7SelectListener(this);
	}

	@Override
	public void beforeItemClick(BeforeItemClickEvent evt) {
		if (evt.getItemKey().equals("refresh")) {
			ReportList list = this.getControl("reportlistap");
			// Refresh is cancelled while the list has neither rows nor columns, which is the state
			// before beforeQuery has built any columns.
			if (list.getTotalRecords()==0 && list.getColumns().size() == 0) {
				evt.setCancel(true);
			}
		}
	}

	@Override
	public void beforeF7Select(BeforeF7SelectEvent args) {
		if (StringUtils.equals(args.getProperty().getName(), "projectorg")) {
			// Limits the project organization picker to the ids returned by getOrgIds.
			args.addCustomQFilter(new QFilter("id", "in", getOrgIds()));
		}
		
	}

	private Set getOrgIds() {
		// Candidates are enabled, unfrozen control units in the view numbered
		// ProjectManageSchemeDefault, loaded through the cache.
		QFilter[] filters = new QFilter[4];
		filters[0] = new QFilter("org.enable", "=", Boolean.TRUE);
		filters[1] = new QFilter("isctrlunit", "=", Boolean.TRUE);
		filters[2] = new QFilter("isfreeze", "=", Boolean.FALSE);
		filters[3] = new QFilter("view.number", "=", "ProjectManageSchemeDefault");
		Map<Object, DynamicObject> structureMap = BusinessDataServiceHelper.loadFromCache("bos_org_structure", "org",filters);
		if (!structureMap.isEmpty()) {
			Set<Object> ids = Sets.newHashSetWithExpectedSize(structureMap.size());
			for (Map.Entry<Object, DynamicObject> entry : structureMap.entrySet()) {
				ids.add(entry.getValue().get("org_id"));
			}
			//取交集
			Set<Object> orgIds = new HashSet<>(8);
			//获取有权限的组织
			HasPermOrgResult hasPermOrgResult = PermissionServiceHelper.getAllPermOrgs(RequestContext.get().getCurrUserId(),null,"pmpd_mtcqtyreport", "47150e89000000ac");
			// Without all-organization permission, the result is the intersection of the
			// candidates with the organizations the user may use for this report and permission
			// item; with it, all candidates are returned.
			if (!hasPermOrgResult.hasAllOrgPerm()) {
				for (long orgId : hasPermOrgResult.getHasPermOrgs()) {
					if (ids.contains(orgId)) {
						orgIds.add(orgId);
					}
				}
				return orgIds;
			} else {
				return ids;
			}
		} else {
			// When no structure rows match, the picker filter receives an empty set.
			return new HashSet<>();
		}
	}

	@Override
	public boolean verifyQuery(ReportQueryParam queryParam) {
		List<FilterItemInfo> filterItems = queryParam.getFilter().getFilterItems();
		String errormsg = ResManager.loadKDString("日期不能为空。","MtcQtyReportPlugin_0","mmc-pmpd-report");
		ReportFilter filter = this.getControl("reportfilterap");
		// Stops at the first date filter with no value and shows the localized error, because
		// MtcQtyQueryPlugin needs both bounds to build its day range.
		for (FilterItemInfo itemInfo : filterItems) {
			if (StringUtils.equals("estiapproachtime", itemInfo.getPropName())
					|| StringUtils.equals("estideparttime", itemInfo.getPropName())) {
				if (Objects.isNull(itemInfo.getValue())) {
					filter.getView().showErrorNotification(errormsg);
					return false;
				}
			}
		}
		return super.verifyQuery(queryParam);

	}

	private ReportColumn createDateCol() {
		ReportColumn col = new ReportColumn();
		col.setFieldKey("date");
		String infomsg = ResManager.loadKDString("日期","MtcQtyReportPlugin_1","mmc-pmpd-report");
		col.setCaption(new LocaleString(infomsg));
		col.setFieldType("date");
		col.setHide(false);
		return col;
	}

	private ReportColumn createQtyCol() {
		ReportColumn col = new ReportColumn();
		col.setFieldKey("mtcqty");
		String infomsg = ResManager.loadKDString("在场设备数量","MtcQtyReportPlugin_2","mmc-pmpd-report");
		col.setCaption(new LocaleString(infomsg));
		col.setFieldType("integer");
		col.setHide(false);
		return col;
	}

	private ReportColumn createBalCol() {
		ReportColumn col = new ReportColumn();
		col.setFieldKey("balanceqty");
		String infomsg = ResManager.loadKDString("平衡数量","MtcQtyReportPlugin_3","mmc-pmpd-report");
		col.setCaption(new LocaleString(infomsg));
		col.setFieldType("decimal");
		// Balance is a decimal weighted sum, so it shows two places, and zero values are hidden.
		col.setScale(2);
		col.setHide(false);
		col.setZeroShow(false);
		return col;
	}

	private ReportColumn createDynamicCol(String fieldKey, String caption) {
		ReportColumn col = new ReportColumn();
		col.setFieldKey(fieldKey);
		col.setFieldType("integer");
		col.setCaption(new LocaleString(caption));
		// Zero counts are shown blank, like the balance column.
		col.setZeroShow(false);
		return col;
	}
	
	private Map<String, String> getBodyType(ReportQueryParam queryParam) {
		DynamicObjectCollection coll = QueryServiceHelper.query("mpdm_bodytype", "id,number,name", null);
		// The caption is the number followed by the name in full-width parentheses, while the key
		// stays the bare number to match the query's field names.
		return coll.stream()
				.collect(Collectors.toMap(co -> co.getString("number"),
						coo -> String.format("%s（%s）", coo.getString("number"), coo.getString("name"))));
	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs evt) {
		super.afterDoOperation(evt);
		if (StringUtils.equals(evt.getOperateKey(), "mtcqtyset")) {
			BillShowParameter parameter = new BillShowParameter();
			parameter.setFormId("pmpd_mtcqtcsetting_view");
            parameter.getOpenStyle().setShowType(ShowType.Modal);
            // Uses the same primary key that MtcQtyQueryPlugin loads coefficients from, so edits
            // made in this form change the balance column on the next query.
            parameter.setPkId(1540705715805541376L);
            this.getView().showForm(parameter);
		}
	}

}
