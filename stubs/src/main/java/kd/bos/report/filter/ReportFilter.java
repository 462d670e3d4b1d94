// Stands in for the Kingdee Cosmic platform.
package kd.bos.report.filter;

import kd.bos.form.control.Control;

public class ReportFilter extends Control {

    public ReportFilter(String key) {
        super(key);
    }
}
