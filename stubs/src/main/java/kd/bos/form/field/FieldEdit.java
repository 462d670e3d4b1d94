// Stands in for the Kingdee Cosmic platform.
package kd.bos.form.field;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.form.control.Control;

public class FieldEdit extends Control {

    private final IDataEntityProperty property;

    public FieldEdit(IDataEntityProperty property) {
        super(property.getName());
        this.property = property;
    }

    public IDataEntityProperty getProperty() {
        return property;
    }
}
