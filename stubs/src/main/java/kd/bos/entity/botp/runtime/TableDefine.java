// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity.botp.runtime;

public class TableDefine {

    private final long tableId;

    public TableDefine(long tableId) {
        this.tableId = tableId;
    }

    public long getTableId() {
        return tableId;
    }
}
