/*
 * Runs pmpd_workpackdifference_rpt through ReportRunner for project 1 and checks that rows are
 * sorted and merged within one unique key.
 */
package kd.mmc.pmpd.report.workpackage;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.mmc.pmpd.report.ReportRunner;

public class WorkPackDifferenceReportTest {

    private static final String FORM_ID = "pmpd_workpackdifference_rpt";

    @Test
    public void querySortsAndMergesWithinOneUniqueKey() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "filter_project=1", "query");
        assertTrue(out, out.contains("\n301 | CJ-1 | A | V1 | ,1, | WC-1 | V2 | true | 301 | 401 | 一号工包 | S-01 | WM-401\n"
                + "301 |  |  |  |  | WC-2 | V2 | false | 301 | 401 |  |  | \n"
                + "301 | CJ-2 | A | V1 | ,2, | WC-3 | V2 | true | 301 | 401 | 一号工包 | S-01 | WM-401\n"
                + "filter: 项目：P001\n"));
    }

    @Test
    public void queryKeepsOnlyTheChosenDifferenceType() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "filter_project=1", "filter_differencetype=1", "query");
        // With difference type 1, the output must end right after the two rows of the first key,
        // so the CJ-2 row is dropped.
        assertTrue(out, out.contains("| isselect | executeWorkPackId | manageid | workpackname | workpacksupplementno | executeworkpackmanage\n"
                + "301 | CJ-1 | A | V1 | ,1, | WC-1 | V2 | true | 301 | 401 | 一号工包 | S-01 | WM-401\n"
                + "301 |  |  |  |  | WC-2 | V2 | false | 301 | 401 |  |  | \nfilter:"));
    }
}
