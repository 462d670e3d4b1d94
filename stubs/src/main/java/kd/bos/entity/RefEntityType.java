// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObjectType;

public class RefEntityType extends DynamicObjectType {

    public String getNameProperty() {
        return "name";
    }
}
