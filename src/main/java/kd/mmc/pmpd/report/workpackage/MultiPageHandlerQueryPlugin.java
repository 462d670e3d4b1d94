/*
 * Builds the multi-page report for the project chosen in the filter. It queries that project's
 * execute work packages and collects their ids and manage ids. The work-package-management header
 * is then left-joined onto the packages. Pagination entries of those packages are queried and
 * left-joined to the package rows. The result is ordered by manageid, so rows of one management
 * record sit together.
 */
package kd.mmc.pmpd.report.workpackage;

import java.util.HashSet;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.mmc.pmpd.report.util.WorkPackReportUtils;

/**
 * <p>
 * 报告查询插件-多页处理报表
 *
 */
public class MultiPageHandlerQueryPlugin extends AbstractReportListDataPlugin {

    @Override
    public DataSet query(ReportQueryParam reportQueryParam, Object nodeId) {
        FilterInfo filterInfo = reportQueryParam.getFilter();
        DynamicObject project = filterInfo.getDynamicObject("filter_project");
        // 查询执行工作包
        DataSet executeWorkPackDataSet = WorkPackReportUtils.queryExecuteWorkPack(project);
        // Both id sets are filled from the package rows and drive the two later queries: manage
        // ids select the headers, package ids select the pagination entries.
        Set<Long> executeWorkPackIdSet = new HashSet<>(16);
        Set<Long> manageIdSet = new HashSet<>(16);
        // Iterating a copy leaves the original data set unconsumed for the join below, and
        // try-with-resources closes the copy. The first column is read as the package id and the
        // second as the manage id.
        try(DataSet executeWorkPackCopyDataSet = executeWorkPackDataSet.copy()) {
            for (Row row : executeWorkPackCopyDataSet) {
                executeWorkPackIdSet.add(row.getLong(0));
                manageIdSet.add(row.getLong(1));
            }
        }
        // 查询首部-工作包管理
        DataSet manageDataSet = WorkPackReportUtils.queryExecuteWorkPackManage(manageIdSet);
        // 执行工作包表合并首部信息(工作包管理表)
        executeWorkPackDataSet = executeWorkPackDataSet.leftJoin(manageDataSet).on("manageid", "id")
                .select(executeWorkPackDataSet.getRowMeta().getFieldNames(),
                        new String[]{"executeworkpackmanage"}).finish();
        // 查询执行工作包所包含的多页信息
        DataSet resultDataSet = queryMultiPagination(executeWorkPackIdSet);
        // 合并执行工作包信息
        resultDataSet = resultDataSet.leftJoin(executeWorkPackDataSet).on("workpackageid", "executeWorkPackId")
                .select(resultDataSet.getRowMeta().getFieldNames(), executeWorkPackDataSet.getRowMeta().getFieldNames()).finish();
        // 根据工作包管理id进行排序
        return resultDataSet.orderBy(new String[]{"manageid"});
    }

    /**
     * <p>
     * 查询执行工作包多页信息
     *
     * @param executeWorkPackIdSet 工作包id集合
     * @return 查询到的多页信息集合
     */
    private DataSet queryMultiPagination(Set<Long> executeWorkPackIdSet) {
        String selectFields = getSelectFields();
        // Only pagination records whose workpackageid is one of the collected execute work package
        // ids are returned.
        QFilter[] filters = new QFilter[]{new QFilter("workpackageid", "in", executeWorkPackIdSet)};
        // Queried with the class simple name as the algorithm key and no ordering; ordering
        // happens on the joined result.
        return QueryServiceHelper.queryDataSet(this.getClass().getSimpleName(),
                "pmpd_pagination_selector", selectFields, filters, null);
    }

    /**
     * <p>
     * 获取分录查询字段
     *
     * @return 查询字段
     */
    private String getSelectFields() {
        // Entry fields are aliased to flat names, so each entry row becomes one result row that
        // carries its header's workpackageid, jobno and jobcard.
        return "workpackageid, jobno, jobcard, entryentity.pagination pagination, entryentity.hours hours, entryentity.remarks remarks, entryentity.isselect isselect";
    }
}
