// Stands in for the Kingdee Cosmic platform.
package kd.bos.report.events;

public class FormatShowFilterEvent {

    private String formatedFilterString;

    public FormatShowFilterEvent(String formatedFilterString) {
        this.formatedFilterString = formatedFilterString;
    }

    public String getFormatedFilterString() {
        return formatedFilterString;
    }

    public void setFormatedFilterString(String formatedFilterString) {
        this.formatedFilterString = formatedFilterString;
    }
}
