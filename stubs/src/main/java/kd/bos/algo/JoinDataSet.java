// Stands in for the Kingdee Cosmic platform.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class JoinDataSet {

    private final DataSet left;
    private final DataSet right;
    private String leftField;
    private String rightField;
    private String[] leftFields;
    private String[] rightFields;

    public JoinDataSet(DataSet left, DataSet right) {
        this.left = left;
        this.right = right;
    }

    public JoinDataSet on(String leftField, String rightField) {
        this.leftField = leftField;
        this.rightField = rightField;
        return this;
    }

    public JoinDataSet select(String[] leftFields, String[] rightFields) {
        this.leftFields = leftFields;
        this.rightFields = rightFields;
        return this;
    }

    public DataSet finish() {
        String[] names = new String[leftFields.length + rightFields.length];
        System.arraycopy(leftFields, 0, names, 0, leftFields.length);
        System.arraycopy(rightFields, 0, names, leftFields.length, rightFields.length);
        List<Object[]> rows = new ArrayList<>();
        for (Row leftRow : left) {
            Object key = leftRow.get(leftField);
            List<Row> matches = new ArrayList<>();
            for (Row rightRow : right) {
                if (key != null && QFilter.compare(key, rightRow.get(rightField)) == 0) {
                    matches.add(rightRow);
                }
            }
            if (matches.isEmpty()) {
                matches.add(null);
            }
            for (Row rightRow : matches) {
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++) {
                    Row row = i < leftFields.length ? leftRow : rightRow;
                    values[i] = row == null ? null : row.get(names[i]);
                }
                rows.add(values);
            }
        }
        return new DataSet(new RowMeta(names, null), rows);
    }
}
