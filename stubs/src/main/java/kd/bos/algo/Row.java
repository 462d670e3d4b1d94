// Stands in for the Kingdee Cosmic platform.
package kd.bos.algo;

public class Row {

    private final RowMeta rowMeta;
    private final Object[] values;

    public Row(RowMeta rowMeta, Object[] values) {
        this.rowMeta = rowMeta;
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public Object get(String fieldName) {
        return values[rowMeta.getFieldIndex(fieldName)];
    }

    public Long getLong(int index) {
        return values[index] == null ? null : ((Number) values[index]).longValue();
    }

    public String getString(int index) {
        return values[index] == null ? null : values[index].toString();
    }
}
