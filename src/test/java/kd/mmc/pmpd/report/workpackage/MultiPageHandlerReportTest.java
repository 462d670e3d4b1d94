/*
 * Runs the pmpd_multipagehandler_rpt report through ReportRunner and compares the printed rows.
 * With project filter 1, the two rows of work package 301 show the merged columns only on the
 * first row, which is also the only one marked true. Without a filter, work package 303 is listed
 * as well.
 */
package kd.mmc.pmpd.report.workpackage;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.mmc.pmpd.report.ReportRunner;

public class MultiPageHandlerReportTest {

    private static final String FORM_ID = "pmpd_multipagehandler_rpt";

    @Test
    public void queryMergesColumnsWithinOneWorkPackage() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "filter_project=1", "query");
        assertTrue(out, out.contains("\n301 | MO-101 | WC-1 | 1 | 1.5 | 首页 | true | 301 | 401 | 一号工包 | S-01 | WM-401\n"
                + "301 |  |  | 2 | 2.0 |  | false | 301 | 401 |  |  | \n"
                + "302 | MO-105 | WC-5 | 1 | 0.5 |  | true | 302 | 401 | 二号工包 | S-02 | WM-401\n"
                + "filter: 项目：P001\n"));
    }

    @Test
    public void queryWithoutProjectListsAllWorkPackages() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "query");
        assertTrue(out, out.contains("\n303 | MO-104 | WC-4 | 1 | 1.0 |  | true | 303 | 402 | 三号工包 | S-03 | WM-402\n"));
    }
}
