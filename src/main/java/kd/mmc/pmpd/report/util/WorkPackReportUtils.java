/*
 * Queries for the work pack reports go through the platform's query service. One reads execute
 * work packs, narrowed to a single project when one is given. The other reads work pack manage
 * records whose ids are in a set, such as the manageid values taken from the first result.
 */
package kd.mmc.pmpd.report.util;

import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * <p>
 * 工作包报表工具类
 *
 */
public class WorkPackReportUtils {

    /**
     * <p>
     * 查询执行工作包
     *
     * @param project 项目
     * @return 查询到的执行工作包集合
     */
    public static DataSet queryExecuteWorkPack(DynamicObject project) {
        // The aliases rename the source fields to report field names, for example name becomes
        // workpackname and id becomes executeWorkPackId.
        String selectFields = "id executeWorkPackId, manageid, name workpackname, supplement workpacksupplementno";
        // A null project builds no filter array, so no project condition is added.
        QFilter[] filters = project == null ? null : new QFilter[]{new QFilter("project", "=", project.getPkValue())};
        // The final null argument passes no sort order.
        return QueryServiceHelper.queryDataSet("queryExecuteWorkPack", "pmpd_exec_workpack", selectFields, filters, null);
    }

    /**
     * <p>
     * 查询执行工作包关联信息
     *
     * @param manageIdSet 工作包管理id集合
     * @return 查询到的工作包管理的数据集
     */
    public static DataSet queryExecuteWorkPackManage(Set<Long> manageIdSet) {
        String selectFields = "id, billno executeworkpackmanage";
        // The "in" filter keeps only manage records whose id is in manageIdSet.
        QFilter[] filters = new QFilter[]{new QFilter("id", "in", manageIdSet)};
        return QueryServiceHelper.queryDataSet("queryExecuteWorkPackManage", "pmpd_exec_workpack_manage", selectFields, filters, null);
    }
}
