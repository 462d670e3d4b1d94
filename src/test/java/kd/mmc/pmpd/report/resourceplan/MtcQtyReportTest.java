/*
 * Tests the pmpd_mtcqtyreport form end to end through ReportRunner. One test queries a date range
 * and one is refused when the departure date is missing. The others cover the project organisation
 * lookup, a refresh before and after a query, and the setting operation, which opens a modal form.
 * Every assertion matches captured console text, so the strings must stay exact, including the
 * empty cells between the separators.
 */
package kd.mmc.pmpd.report.resourceplan;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.mmc.pmpd.report.ReportRunner;

public class MtcQtyReportTest {

    private static final String FORM_ID = "pmpd_mtcqtyreport";

    @Test
    public void queryCountsPlansOnSitePerDayAndBodyType() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "projectorg=901", "estiapproachtime=2026-12-01",
                "estideparttime=2026-12-03", "query");
        // On 2026-12-02 the on-site count is 2, split into 1 NB and 1 WB, with a balance of 2.5.
        // Each edge day holds a single NB with a balance of 1.
        assertTrue(out, out.contains("\n日期 | 在场设备数量 | NB（窄体） | WB（宽体） | 平衡数量\n"
                + "2026-12-01 | 1 | 1 |  | 1\n"
                + "2026-12-02 | 2 | 1 | 1 | 2.5\n"
                + "2026-12-03 | 1 | 1 |  | 1\n"));
    }

    @Test
    public void queryWithoutDateIsRefused() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "estiapproachtime=2026-12-01", "query");
        assertTrue(out, out.endsWith("> query\nquery stopped\nnotification: error: 日期不能为空。\n"));
    }

    @Test
    public void projectOrgF7OffersPermittedProjectControlUnits() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "f7:projectorg");
        assertTrue(out, out.endsWith("> f7:projectorg\nf7: ORG1 北京基地\n"));
    }

    @Test
    public void refreshIsCancelledUntilTheListHasColumns() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "item:refresh", "estiapproachtime=2026-12-04",
                "estideparttime=2026-12-04", "query", "item:refresh");
        // The first refresh runs before any query and must be cancelled. The second, after the
        // 2026-12-04 query, must print that one-row table.
        assertTrue(out, out.startsWith("> item:refresh\ncancelled: refresh\n"));
        assertTrue(out, out.contains("> item:refresh\n日期 | 在场设备数量 | NB（窄体） | WB（宽体） | 平衡数量\n2026-12-04 | 1 | 1 |  | 1\n"));
    }

    @Test
    public void settingOperationOpensTheSettingBill() throws Throwable {
        String out = ReportRunner.run(FORM_ID, "op:mtcqtyset");
        assertTrue(out, out.endsWith("form: pmpd_mtcqtcsetting_view 1540705715805541376 Modal\n"));
    }
}
