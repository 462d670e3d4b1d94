/*
 * Runs one report form through ReportHost.main with the form id, the fixture
 * src/test/resources/reports.json and the given actions in order. It returns all standard output
 * from the run as UTF-8 text, which the tests match.
 */
package kd.mmc.pmpd.report;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.report.ReportHost;

/**
 * <p>
 * 通过ReportHost打开报表并执行动作，返回输出
 *
 */
public class ReportRunner {

    public static String run(String formId, String... actions) throws Throwable {
        List<String> args = new ArrayList<>(Arrays.asList(formId, "src/test/resources/reports.json"));
        args.addAll(Arrays.asList(actions));
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            ReportHost.main(args.toArray(new String[0]));
        } finally {
            // This is in finally so that a failing run does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }
}
