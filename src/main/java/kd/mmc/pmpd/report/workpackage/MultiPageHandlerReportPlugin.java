/*
 * Supplies the cell-merging base report with the columns to merge and the key that identifies a
 * row.
 */
package kd.mmc.pmpd.report.workpackage;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * <p>
 * 报表插件-多页处理报表
 *
 */
public class MultiPageHandlerReportPlugin extends AbstractCellMerageReportPlugin {

    private static final String FILTER_PROJECT = "filter_project";

    /**
     * These five columns are returned by getMergeColumns.
     */
    private static final List<String> MERGE_COLUMNS = Lists.newArrayList("executeworkpackmanage", "workpackname", "workpacksupplementno", "jobno", "jobcard");

    /**
     * Rows are keyed by workpackageid alone.
     */
    private static final List<String> UNIQUE_KEYS = Lists.newArrayList("workpackageid");

    @Override
    protected List<String> getMergeColumns() {
        return MERGE_COLUMNS;
    }

    @Override
    protected List<String> getUniqueKeys() {
        return UNIQUE_KEYS;
    }

}
