// Stands in for the Kingdee Cosmic platform.
package kd.bos.form.field;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.form.control.events.ClickListener;

public class TextEdit extends FieldEdit {

    public TextEdit(IDataEntityProperty property) {
        super(property);
    }

    public void addButtonClickListener(ClickListener listener) {
        listeners.add(listener);
    }
}
