/*
 * Exercises the pmpd_tallylist_rpt report through ReportRunner: the joined query output, the
 * job-number link, the summary toolbar item, the work-package lookup button and the filter summary
 * line. Assertions compare captured console text, so column order and empty cells matter.
 */
package kd.mmc.pmpd.report.workpackage;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.mmc.pmpd.report.ReportRunner;

public class TallyListReportTest {

    private static final String FORM_ID = "pmpd_tallylist_rpt";

    @Test
    public void queryJoinsNrcAndWorkPackageAndSortsUnpackagedOrdersLast() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "filter_project=1", "query");
        // MO-103 has no work package, and 9223372036854775807 (Long.MAX_VALUE) is printed in that
        // column. This puts MO-103 after every packaged order, while MO-102 carries its NRC text.
        assertTrue(out, out.contains("\n102 | MO-102 |  | WC-2 | 1 |  |  |  |  | C |  |  |  |  | 蒙皮划伤 | MO-102 | 301 | 1\n"
                + "101 | MO-101 |  | WC-1 | 1 |  |  |  |  | C |  |  |  |  |  |  | 301 | 2\n"
                + "101 | MO-101 |  | WC-1 | 2 |  |  |  |  | C |  |  |  |  |  |  | 301 | 2\n"
                + "105 | MO-105 |  | WC-5 | 1 |  |  |  |  | C |  |  |  |  |  |  | 302 | 1\n"
                + "103 | MO-103 |  | WC-3 | 1 |  |  |  |  | A |  |  |  |  |  |  | 9223372036854775807 | \n"));
    }

    @Test
    public void jobNoLinkOpensThatRowsMroOrder() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "filter_project=1", "query", "link:jobno:1");
        assertTrue(out, out.endsWith("> link:jobno:1\nform: pom_mroorder 101 MainNewTabPage\n"));
    }

    @Test
    public void summaryItemOpensSummaryFormModal() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "item:showsummaryinfo");
        assertTrue(out, out.endsWith("form: pmpd_tallylist_summary  Modal\n"));
    }

    @Test
    public void workPackageButtonLooksUpWorkPackageAndFillsFilters() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "click:filter_workpackage", "select:302");
        // Choosing 302 in the modal list must set three fields in this order: the package id, the
        // number WP-302, then the supplement number S-02.
        assertTrue(out, out.endsWith("> click:filter_workpackage\nform: bos_list pmpd_exec_workpack Modal\n> select:302\n"
                + "model: filter_workpackageid=302\nmodel: filter_workpackage=WP-302\nmodel: filter_supplementno=S-02\n"));
    }

    @Test
    public void filterSummaryShowsProjectByName() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "filter_project=1", "filter_supplementno=S-01", "query");
        assertTrue(out, out.endsWith("filter: 项目：A320定检;  补作号：S-01\n"));
    }
}
