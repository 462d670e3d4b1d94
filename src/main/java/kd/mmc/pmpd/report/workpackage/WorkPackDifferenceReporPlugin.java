/*
 * Configures the cell-merging base report for the difference update details, with its own merge
 * columns and row keys, and accepts every query.
 */
package kd.mmc.pmpd.report.workpackage;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.entity.report.ReportQueryParam;

/**
 * <p>
 * 差异更新明细表单插件
 *
 */
public class WorkPackDifferenceReporPlugin extends AbstractCellMerageReportPlugin {

    private static final String FILTER_PROJECT = "filter_project";

    private static final List<String> MERGE_COLUMNS = Lists.newArrayList("executeworkpackmanage", "workpackname",
            "workpacksupplementno", "customer_jobcardno", "supplementarycode", "customer_jobcardversion", "differencetype");

    /**
     * Besides workpackageid, the key adds the job card number, supplementary code, version and
     * difference type, so one work pack can yield several distinct rows.
     */
    private static final List<String> UNIQUE_KEYS = Lists.newArrayList("workpackageid", "customer_jobcardno",
            "supplementarycode", "customer_jobcardversion", "differencetype");

    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {
        // Returns true for every query parameter, so no filter check is applied.
        return true;
    }

    @Override
    protected List<String> getMergeColumns() {
        return MERGE_COLUMNS;
    }

    @Override
    protected List<String> getUniqueKeys() {
        return UNIQUE_KEYS;
    }

}
