/*
 * Builds the work package difference report data set. It loads the execution work packages for the
 * filtered project and attaches each package's management record. It then loads the difference
 * reports for those packages and left-joins the package columns onto each report row. The result
 * is sorted by management id, package id and job card fields.
 */
package kd.mmc.pmpd.report.workpackage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.mmc.pmpd.report.util.WorkPackReportUtils;

public class WorkPackDifferenceReporQueryPlugin extends AbstractReportListDataPlugin{
	
	@Override
	public DataSet query(ReportQueryParam reportQueryParam, Object obj) {
		FilterInfo filterInfo = reportQueryParam.getFilter();
		DynamicObject project = filterInfo.getDynamicObject("filter_project");
		//1.工包执行单
		DataSet executeWorkPackDataSet = WorkPackReportUtils.queryExecuteWorkPack(project);
		Set<Long> executeWorkPackIdSet = new HashSet<Long>(16);
		Set<Long> manageIdSet = new HashSet<Long>(16);
		try(DataSet tmpDataSet = executeWorkPackDataSet.copy()){//遍历副本，原数据集仍用于后续关联
	        // Column 0 is read as the package id and column 1 as the management id. The sets drop
	        // duplicates, so each id is queried once.
	        for(Row row : tmpDataSet) {
	        	executeWorkPackIdSet.add(row.getLong(0));
	        	manageIdSet.add(row.getLong(1));
	        }
		}
        DataSet manageDataSet = WorkPackReportUtils.queryExecuteWorkPackManage(manageIdSet);
        // A left join keeps packages that have no management record, leaving executeworkpackmanage
        // null for them.
        executeWorkPackDataSet = executeWorkPackDataSet.leftJoin(manageDataSet).on("manageid", "id")
        										.select(executeWorkPackDataSet.getRowMeta().getFieldNames(),new String[]{"executeworkpackmanage"})
                                                .finish();
        //2.取工包差异报告单
        DataSet resultDataSet = queryWorkPackDifferenceReport(executeWorkPackIdSet,filterInfo.getString("filter_differencetype"));
	    //3.工包差异报告单关联工包执行单
        resultDataSet = resultDataSet.leftJoin(executeWorkPackDataSet).on("workpackageid", "executeWorkPackId")
											.select(resultDataSet.getRowMeta().getFieldNames(), executeWorkPackDataSet.getRowMeta().getFieldNames())
											.finish();
        
        return resultDataSet.orderBy(new String[] { "manageid", "executeWorkPackId", "customer_jobcardno", "supplementarycode", "customer_jobcardversion" });
	}
	
	/**
	 * 取工包差异报告单
	 */
	private DataSet queryWorkPackDifferenceReport(Set<Long> execWorkPackIdSet,String differenceType) {
		String selectFields = getSelectFields();
		List<QFilter> filters = new ArrayList<QFilter>(10);
		filters.add(new QFilter("workpackageid", "in", execWorkPackIdSet));
		if (StringUtils.isNotEmpty(differenceType)) {
			// The stored value must equal the comma-wrapped type exactly: type A matches only
			// ",A,".
			filters.add(new QFilter("differencetype", "=", ","+differenceType+","));
		}
		return QueryServiceHelper.queryDataSet(getClass().getSimpleName(),"pmpd_difference_report", selectFields,
				filters.toArray(new QFilter[] {}), null);
	}
	
	/**
	 * 获取查询差异报告时，字段信息
	 */
	private String getSelectFields() {
		// Entry fields get plain aliases so the later select and sort can name them.
		return "workpackageid, customer_jobcardno, supplementarycode, customer_jobcardversion, differencetype, entryentity.jobcard jobcard, entryentity.differenceversion differenceversion, entryentity.isselect isselect";
    }

}
