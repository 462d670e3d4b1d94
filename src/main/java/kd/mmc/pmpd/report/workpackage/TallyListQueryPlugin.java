/*
 * Builds the tally-list report rows for the project chosen in the filter. Rows start as the MRO
 * order tree entries of that project. Each order is left-joined to the defect description and
 * source number of the non-conformance notice that the bill tracker links to it. It is then
 * left-joined to the execute work package entry that references it. When package data exists, rows
 * are ordered by package id and then sequence number, and orders without a package come last. The
 * two side queries return null when they find nothing, and the matching join is then skipped.
 */
package kd.mmc.pmpd.report.workpackage;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.pmc.pmpd.common.helper.ObjectConverterWrapper;

/**
 *<p>清点单报表-查询插件</p>
 *
 */
public class TallyListQueryPlugin extends AbstractReportListDataPlugin {

    /**
     * Algorithm key passed to every ORM query and to Algo.create in this class.
     */
    private static final String ALGOKEY = "TallyListQueryPlugin";

    @Override
    public DataSet query(ReportQueryParam reportQueryParam, Object nodeId) {
        FilterInfo filterInfo = reportQueryParam.getFilter();
        DynamicObject project = filterInfo.getDynamicObject("filter_project");
        ORM orm = ORM.create();
        // 提供订单
        DataSet resultDataSet = queryMroOrder(orm, project);
        String[] resultFieldNames = resultDataSet.getRowMeta().getFieldNames();
        // 不符合通知单
        DataSet nrcDataSet = queryNRC(orm);
        // queryNRC returns null when there is no link or notice, so the defect columns are simply
        // not added.
        if(nrcDataSet != null) {
            // jobid is the order id aliased in getMroOrderSelectFields, and sourcejobid is the
            // order id that queryNRC maps to each notice.
            JoinDataSet joinDataSet = resultDataSet.leftJoin(nrcDataSet).on("jobid", "sourcejobid");
            resultDataSet = joinDataSet.select(resultFieldNames, new String[]{"defectdescription", "sourcejobno"}).finish();
        }
        // 执行工作包
        DataSet executeWorkPackageDataSet = queryExecuteWorkPackage(orm);
        if(executeWorkPackageDataSet != null) {
            JoinDataSet joinDataSet = resultDataSet.leftJoin(executeWorkPackageDataSet).on("jobid", "sourcejobid");
            // Field names are re-read because the NRC join may already have added
            // defectdescription and sourcejobno.
            resultFieldNames = resultDataSet.getRowMeta().getFieldNames();
            // An order referenced by several package entries yields one row per entry, since this
            // is a left join.
            resultDataSet = joinDataSet.select(resultFieldNames, new String[]{"workpackageid", "sequencenumber"}).finish();
            // 未关联执行工作包的记录排在最后
            List<String> resultSelectFields = Lists.newArrayList(resultFieldNames);
            // 为空时用Long.MAX作为默认值
            resultSelectFields.add(
                    "case when sequencenumber is null then " + Long.MAX_VALUE + " else workpackageid end as workpackageid");
            // sequencenumber is kept as is; only workpackageid is rewritten by the case expression
            // above.
            resultSelectFields.add("sequencenumber");
            // A null sequencenumber means no package entry matched, so workpackageid becomes
            // Long.MAX_VALUE. With packages 5 and 9, rows sort as 5, 9 and then the unmatched
            // rows.
            resultDataSet = resultDataSet.select(resultSelectFields.toArray(new String[0]));
            // 其次按工作包id排序 再按顺序号排序
            resultDataSet = resultDataSet.orderBy(new String[]{"workpackageid", "sequencenumber"});
        }
        return resultDataSet;
    }

    /**
     * <p>查询设备提供工单</p>
     *
     * @param orm orm工具
     * @param project 项目
     * @return 查询到的数据集
     */
    private DataSet queryMroOrder(ORM orm, DynamicObject project) {
        String selectFields = getMroOrderSelectFields();
        // project is dereferenced here, so a project must be selected in the filter; orders match
        // when any tree entry belongs to it.
        QFilter[] filters = new QFilter[]{new QFilter("treeentryentity.project", "=", project.getPkValue())};
        return orm.queryDataSet(ALGOKEY, "pom_mroorder", selectFields, filters);
    }

    /**
     * <p>查询执行工作包信息</p>
     *
     * @param orm orm工具
     * @return 查询到的数据集
     */
    private DataSet queryExecuteWorkPackage(ORM orm) {
        String selectFields = "id workpackageid, entryentity.jobid sourcejobid, entryentity.sequencenumber sequencenumber";
        // Only entries that reference a job (non-zero jobid) are returned, so blank entries never
        // join.
        QFilter[] filters = new QFilter[]{new QFilter("entryentity.jobid", "<>", 0L)};
        return orm.queryDataSet(ALGOKEY, "pmpd_exec_workpack", selectFields, filters);
    }

    /**
     * <p>
     * 查询不符合通知单信息
     *
     * @param orm orm
     * @return 查询到的数据集
     */
    private DataSet queryNRC(ORM orm) {
        // Column 0 is read as the source bill id (the order) and column 1 as the target bill id
        // (the notice).
        String selectFields = "sbillid, tbillid";
        // Restricts tracker records to links whose source table is the MRO order and whose target
        // table is the non-conformance notice.
        QFilter[] filters = new QFilter[]{
                new QFilter("stableid", "=", getTableId("pom_mroorder")),
                new QFilter("ttableid", "=", getTableId("pom_mronrc"))
        };
        Map<Long, Long> nrcId2OrderId = new HashMap<>(16);
        try(DataSet dataSet = orm.queryDataSet(ALGOKEY, "botp_billtracker", selectFields, filters)) {
            // Returning null here, and below when no notice is found, tells query to skip the NRC
            // join.
            if(dataSet.isEmpty()) {
                return null;
            }
            // 记录不符合通知单id与提供工单id的对应关系
            for (Row row : dataSet) {
                // Keyed by notice id; if one notice is linked from several orders, the last row
                // read wins.
                nrcId2OrderId.put(row.getLong(1), row.getLong(0));
            }
        }
        selectFields = "id, treeentryentity.defectdesc, treeentryentity.sorderno";
        filters = new QFilter[]{new QFilter("id", "in", nrcId2OrderId.keySet())};
        try(DataSet dataSet = orm.queryDataSet(ALGOKEY, "pom_mronrc", selectFields, filters)) {
            if (dataSet.isEmpty()) {
                return null;
            }
            Algo algo = Algo.create(ALGOKEY);
            Field field0 = new Field("sourcejobid", DataType.LongType);
            Field field1 = new Field("defectdescription", DataType.StringType);
            Field field2 = new Field("sourcejobno", DataType.StringType);
            // An in-memory data set whose sourcejobid column holds the linked order id, so query
            // can join it on jobid.
            RowMeta rowMeta = new RowMeta(new Field[]{field0, field1, field2});
            DataSetBuilder dataSetBuilder = algo.createDataSetBuilder(rowMeta);
            for (Row row : dataSet) {
                Long nrcId = row.getLong(0);
                // Each notice id comes from the map's key set through the filter above, so the
                // lookup finds its order id; a notice with several tree entries gives several
                // rows.
                dataSetBuilder.append(new Object[]{
                        nrcId2OrderId.get(nrcId),
                        ObjectConverterWrapper.getString(row.get(1)),
                        ObjectConverterWrapper.getString(row.get(2))
                });
            }
            // The builder holds its own rows, so the built data set stays usable after the source
            // query is closed.
            return dataSetBuilder.build();
        }
    }

    /**
     * <p>
     * 根据实体编码获取表id
     *
     * @param entityNumber 实体编码
     * @return 该实体对应的表id
     */
    private long getTableId(String entityNumber) {
        TableDefine tableDefine = EntityMetadataCache.loadTableDefine(entityNumber, entityNumber);
        // Falls back to 0 when no table definition is found for the entity.
        return tableDefine == null ? 0L : tableDefine.getTableId();
    }

    /**
     * <p>
     * 提供工单查询字段
     *
     * @return 查询字段
     */
    private String getMroOrderSelectFields() {
        // Field aliases (jobid, jobno, jobcard, pagination and others) are the names that the
        // joins, ordering and form plugin rely on; tree-entry fields give one row per tree entry.
        return "id jobid, billno jobno, transactiontype transactiontype, "
                + "treeentryentity.workcard jobcard, "
                + "treeentryentity.pageseq pagination, "
                + "treeentryentity.workstage workcategory, "
                + "treeentryentity.zone zone, "
                + "treeentryentity.area area, "
                + "treeentryentity.maintrade industry, "
                + "billstatus, "
                + "treeentryentity.bizstatus bizstatus, "
                + "treeentryentity.planstatus planstatus, "
                + "treeentryentity.taskstatus taskstatus, "
                + "treeentryentity.modifystatustime updatedate";
    }
}
