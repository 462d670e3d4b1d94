// Stands in for the Kingdee Cosmic platform.
package kd.bos.dataentity.metadata.clr;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityPropertyCollection {

    public IDataEntityProperty get(String name) {
        return () -> name;
    }
}
