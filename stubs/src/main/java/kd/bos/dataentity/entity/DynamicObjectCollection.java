// Stands in for the Kingdee Cosmic platform.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    public DynamicObjectCollection() {
    }

    /**
     * 数据集的每行转为一个数据对象，属性为数据集的字段
     */
    public DynamicObjectCollection(DataSet dataSet) {
        String[] fieldNames = dataSet.getRowMeta().getFieldNames();
        for (Row row : dataSet) {
            DynamicObject dynamicObject = new DynamicObject();
            for (int i = 0; i < fieldNames.length; i++) {
                dynamicObject.set(fieldNames[i], row.get(i));
            }
            add(dynamicObject);
        }
    }

    public DynamicObjectType getDynamicObjectType() {
        return new DynamicObjectType();
    }
}
