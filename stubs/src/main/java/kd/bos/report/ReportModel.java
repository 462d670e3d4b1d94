// Stands in for the Kingdee Cosmic platform.
package kd.bos.report;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public class ReportModel {

    private DynamicObjectCollection rows = new DynamicObjectCollection();

    public DynamicObjectCollection getRows() {
        return rows;
    }

    public void setRows(DynamicObjectCollection rows) {
        this.rows = rows;
    }

    public Object getValue(int rowIndex, String fieldName) {
        return rows.get(rowIndex).get(fieldName);
    }
}
