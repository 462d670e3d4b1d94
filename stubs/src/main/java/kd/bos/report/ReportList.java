// Stands in for the Kingdee Cosmic platform.
package kd.bos.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.report.ReportColumn;
import kd.bos.form.control.Control;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class ReportList extends Control {

    private final List<ReportColumn> columns = new ArrayList<>();
    private final ReportModel reportModel = new ReportModel();

    public ReportList(String key) {
        super(key);
    }

    public List<ReportColumn> getColumns() {
        return columns;
    }

    public ReportModel getReportModel() {
        return reportModel;
    }

    public int getTotalRecords() {
        return reportModel.getRows().size();
    }

    public void addHyperClickListener(HyperLinkClickListener listener) {
        listeners.add(listener);
    }

    public void hyperLinkClick(String fieldName, int rowIndex) {
        for (Object listener : listeners) {
            ((HyperLinkClickListener) listener).hyperLinkClick(new HyperLinkClickEvent(fieldName, rowIndex));
        }
    }
}
