// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity.report;

public class ReportQueryParam {

    private final FilterInfo filter;

    public ReportQueryParam(FilterInfo filter) {
        this.filter = filter;
    }

    public FilterInfo getFilter() {
        return filter;
    }
}
