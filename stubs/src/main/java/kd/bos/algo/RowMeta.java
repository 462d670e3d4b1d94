// Stands in for the Kingdee Cosmic platform.
package kd.bos.algo;

import java.util.Arrays;

public class RowMeta {

    private final String[] fieldNames;

    public RowMeta(Field[] fields) {
        this.fieldNames = Arrays.stream(fields).map(Field::getName).toArray(String[]::new);
    }

    /**
     * The types are dropped here, whereas the platform's RowMeta keeps them.
     */
    public RowMeta(String[] fieldNames, DataType[] dataTypes) {
        this.fieldNames = fieldNames.clone();
    }

    public String[] getFieldNames() {
        return fieldNames.clone();
    }

    public int getFieldIndex(String fieldName) {
        int index = Arrays.asList(fieldNames).indexOf(fieldName);
        if (index < 0) {
            throw new IllegalArgumentException("No field " + fieldName);
        }
        return index;
    }
}
