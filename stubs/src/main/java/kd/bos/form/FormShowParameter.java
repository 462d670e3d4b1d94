// Stands in for the Kingdee Cosmic platform.
package kd.bos.form;

public class FormShowParameter {

    private final OpenStyle openStyle = new OpenStyle();
    private String formId;
    private CloseCallBack closeCallBack;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    /**
     * This has no effect in this stub, whereas the platform keeps this permission flag.
     */
    public void setHasRight(boolean hasRight) {
    }

    public CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }
}
