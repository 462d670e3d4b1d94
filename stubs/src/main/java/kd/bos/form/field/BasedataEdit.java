// Stands in for the Kingdee Cosmic platform.
package kd.bos.form.field;

import java.util.List;

import kd.bos.entity.property.BasedataProp;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;

public class BasedataEdit extends FieldEdit {

    public BasedataEdit(BasedataProp property) {
        super(property);
    }

    /**
     * Always gives "name" here, while the platform gives the display property set for the field.
     */
    public String getDisplayProp() {
        return "name";
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        listeners.add(listener);
    }

    /**
     * 打开F7前触发监听，返回插件加入的过滤条件。
     */
    public List<QFilter> beforeF7Select() {
        BeforeF7SelectEvent evt = new BeforeF7SelectEvent(this, getProperty());
        for (Object listener : listeners) {
            ((BeforeF7SelectListener) listener).beforeF7Select(evt);
        }
        return evt.getCustomQFilters();
    }
}
