// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class FormModel {

    private final DynamicObject dataEntity = new DynamicObject();
    private final List<String> changes = new ArrayList<>();

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
        changes.add(key + "=" + value);
    }

    public List<String> getChanges() {
        return changes;
    }
}
