// Stands in for the Kingdee Cosmic platform.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataEntityProperty {

    String getName();

    default Object getValueFast(Object dataEntity) {
        return ((DynamicObject) dataEntity).get(getName());
    }
}
