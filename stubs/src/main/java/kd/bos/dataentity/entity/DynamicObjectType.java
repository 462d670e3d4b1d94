// Stands in for the Kingdee Cosmic platform.
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {

    public DataEntityPropertyCollection getProperties() {
        return new DataEntityPropertyCollection();
    }
}
