// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class FilterInfo {

    private final List<FilterItemInfo> filterItems = new ArrayList<>();

    public List<FilterItemInfo> getFilterItems() {
        return filterItems;
    }

    public Object getValue(String propName) {
        return filterItems.stream().filter(item -> item.getPropName().equals(propName))
                .findFirst().map(FilterItemInfo::getValue).orElse(null);
    }

    public DynamicObject getDynamicObject(String propName) {
        return (DynamicObject) getValue(propName);
    }

    public String getString(String propName) {
        return (String) getValue(propName);
    }
}
