// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity.report;

import kd.bos.dataentity.entity.LocaleString;

/**
 * setFieldType, setHide and setScale discard their arguments in this stub, unlike the platform
 * column, which keeps them.
 */
public class ReportColumn {

    private String fieldKey;
    private LocaleString caption;
    private boolean zeroShow = true;

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public void setFieldType(String fieldType) {
    }

    public void setHide(boolean hide) {
    }

    public void setScale(int scale) {
    }

    public boolean isZeroShow() {
        return zeroShow;
    }

    public void setZeroShow(boolean zeroShow) {
        this.zeroShow = zeroShow;
    }
}
