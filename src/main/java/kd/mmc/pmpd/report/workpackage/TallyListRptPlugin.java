/*
 * Runs the tally-list report form. A button on the work package filter opens a modal lookup of
 * execute work packages. closedCallBack then stores the chosen package's id, bill number and
 * supplement number in filter fields. Clicking a jobno cell opens that MRO order in a new tab, and
 * a toolbar item opens the summary form. The displayed filter summary is rebuilt so that base data
 * filters show the referenced object's name or display property.
 */
package kd.mmc.pmpd.report.workpackage;

import com.google.common.base.Splitter;

import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.RefEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportList;
import kd.bos.report.events.FormatShowFilterEvent;
import kd.bos.report.plugin.AbstractReportFormPlugin;

/**
 * <p>
 * 清点单报表插件
 *
 */
public class TallyListRptPlugin extends AbstractReportFormPlugin implements HyperLinkClickListener {

    /**
     * Separator between filter entries in the formatted filter string, used both to split it and
     * to rebuild it.
     */
    private static final String END_CONNECTOR = ";  ";
    /**
     * Full-width colon separating a filter label from its value inside one entry.
     */
    private static final String DESCRIPTION_CONNECTOR = "：";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        TextEdit workPackageFilterEdit = this.getControl("filter_workpackage");
        // The work package filter field may be absent from the form, so its button listener is
        // registered only when the control exists.
        if(workPackageFilterEdit != null) {
            workPackageFilterEdit.addButtonClickListener(this);
        }
        ReportList reportList = this.getControl("reportlistap");
        reportList.addHyperClickListener(this);
        this.addItemClickListeners("toolbarap");
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        // Only the work package filter button opens the lookup; other button clicks only reach
        // super.click.
        if("filter_workpackage".equals(control.getKey())) {
            showExecuteWorkPackageList();
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();
        if("showsummaryinfo".equals(itemKey)) {
            showSummaryInfoForm();
        }
    }

    @Override
    public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
        if("jobno".equals(hyperLinkClickEvent.getFieldName())) {
            showMroOrderBill(hyperLinkClickEvent.getRowIndex());
        }
    }

    /**
     * <p>
     * 根据行索引展示提供工单
     *
     * @param rowIndex 行索引
     */
    private void showMroOrderBill(int rowIndex) {
        ReportList reportList = this.getControl("reportlistap");
        // jobid is the order id column from the query plugin, so it is used as the bill primary
        // key.
        Object jobId = reportList.getReportModel().getValue(rowIndex, "jobid");
        BillShowParameter billShowParameter = new BillShowParameter();
        billShowParameter.setFormId("pom_mroorder");
        billShowParameter.setPkId(jobId);
        billShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        billShowParameter.setHasRight(true);
        this.getView().showForm(billShowParameter);
    }

    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {
        // Always true, so the query runs whatever filter values are set.
        return true;
    }

    @Override
    public void afterQuery(ReportQueryParam queryParam) {
        super.afterQuery(queryParam);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        Object returnData = closedCallBackEvent.getReturnData();
        // The action id is the one given to the CloseCallBack in showExecuteWorkPackageList; other
        // returned data is ignored.
        if("filter_workpackage".equals(actionId) && returnData instanceof ListSelectedRowCollection) {
            ListSelectedRowCollection listSelectedRowCollection = (ListSelectedRowCollection) returnData;
            // Only the first selected row is used, so the collection must hold at least one row.
            ListSelectedRow listSelectedRow = listSelectedRowCollection.get(0);
            Object primaryKeyValue = listSelectedRow.getPrimaryKeyValue();
            // 选中多行时默认取第一行
            this.getModel().setValue("filter_workpackageid", primaryKeyValue);
            this.getModel().setValue("filter_workpackage", listSelectedRow.getBillNo());
            this.getModel().setValue("filter_supplementno", getSupplementNo(primaryKeyValue));
        }
    }

    @Override
    public void formatDisplayFilterField(FormatShowFilterEvent evt) {
        super.formatDisplayFilterField(evt);
        String formatedFilterString = evt.getFormatedFilterString();
        if(StringUtils.isEmpty(formatedFilterString)) {
            return;
        }
        // Empty pieces are dropped. For example "A：x;  B：y" splits into "A：x" and "B：y".
        Iterable<String> splitArray = Splitter.on(END_CONNECTOR).omitEmptyStrings().split(formatedFilterString);
        Map<String, String> filterStringMap = new LinkedHashMap<>(16);
        // 存入map便于更新
        for (String splitString : splitArray) {
            String[] filterStringSplitArray = StringUtils.split(splitString, DESCRIPTION_CONNECTOR);
            if(filterStringSplitArray != null) {
                // The first piece is the label and the last is the value, so "A：x" stores A → x; a
                // LinkedHashMap keeps the original entry order for rebuilding.
                filterStringMap.put(filterStringSplitArray[0],
                        filterStringSplitArray[filterStringSplitArray.length - 1]);
            }
        }
        DynamicObject dataEntity = this.getModel().getDataEntity();
        Container reportCommonFilterPanel = this.getControl("reportcommfilterpanelap");
        List<Control> items = reportCommonFilterPanel.getItems();
        for (Control item : items) {
            if(item instanceof BasedataEdit) {
                BasedataEdit basedataEdit = (BasedataEdit) item;
                BasedataProp property = (BasedataProp) basedataEdit.getProperty();
                // A base data filter is rewritten only when its display name equals a label found
                // in the formatted string.
                String filterFieldName = property.getDisplayName().toString();
                if(filterStringMap.containsKey(filterFieldName)) {
                    DynamicObject dynamicObject = (DynamicObject) property.getValueFast(dataEntity);
                    if(dynamicObject == null) {
                        // When no object is selected, the entry keeps the value it had in the
                        // formatted string.
                        continue;
                    }
                    RefEntityType refEntityType = (RefEntityType) dynamicObject.getDynamicObjectType();
                    String nameProperty = refEntityType.getNameProperty();
                    filterStringMap.put(filterFieldName, dynamicObject.getString(
                            "name".equals(nameProperty) ? basedataEdit.getDisplayProp() : nameProperty));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : filterStringMap.entrySet()) {
            // The separator goes only between entries, so the rebuilt string has none at its end.
            if(sb.length() > 0) {
                sb.append(END_CONNECTOR);
            }
            sb.append(entry.getKey()).append(DESCRIPTION_CONNECTOR).append(entry.getValue());
        }
        evt.setFormatedFilterString(sb.toString());
    }

    /**
     * <p>
     * 展示执行工作包清单列表表单
     *
     */
    private void showExecuteWorkPackageList() {
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setBillFormId("pmpd_exec_workpack");
        // Lookup mode returns the selection to closedCallBack under the action id
        // "filter_workpackage".
        listShowParameter.setLookUp(true);
        listShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        listShowParameter.setCloseCallBack(new CloseCallBack(this, "filter_workpackage"));
        this.getView().showForm(listShowParameter);
    }

    /**
     * <p>
     * 展示汇总信息表单
     *
     */
    private void showSummaryInfoForm() {
        FormShowParameter formShowParameter = new FormShowParameter();
        formShowParameter.setFormId("pmpd_tallylist_summary");
        formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        formShowParameter.setHasRight(true);
        this.getView().showForm(formShowParameter);
    }

    /**
     * <p>
     * 根据执行工作包id获取该工作包对应的补作号
     *
     * @param primaryKeyValue 执行工作包id
     * @return 该工作包的补作号
     */
    private String getSupplementNo(Object primaryKeyValue) {
        QFilter[] filters = new QFilter[]{new QFilter("id", "=", primaryKeyValue)};
        try(DataSet dataSet = ORM.create().queryDataSet(this.getClass().getSimpleName(),
                "pmpd_exec_workpack", "supplement", filters, null, 1)) {
            // Returns null when no package has this id, which leaves filter_supplementno empty.
            return dataSet.isEmpty() ? null : dataSet.next().getString(0);
        }
    }
}
