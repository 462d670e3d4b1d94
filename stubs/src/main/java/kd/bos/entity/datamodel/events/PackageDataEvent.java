// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity.datamodel.events;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class PackageDataEvent {

    private final DynamicObject rowData;
    private List<String> noMergeKey = Collections.emptyList();

    public PackageDataEvent(DynamicObject rowData) {
        this.rowData = rowData;
    }

    public DynamicObject getRowData() {
        return rowData;
    }

    public List<String> getNoMergeKey() {
        return noMergeKey;
    }

    public void setNoMergeKey(List<String> noMergeKey) {
        this.noMergeKey = noMergeKey;
    }
}
