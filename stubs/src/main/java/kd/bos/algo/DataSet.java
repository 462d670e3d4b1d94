// Stands in for the Kingdee Cosmic platform.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.orm.query.QFilter;

public class DataSet implements Iterable<Row>, AutoCloseable {

    private static final Pattern CASE_WHEN = Pattern.compile(
            "(?i)case when (\\w+) is null then (\\S+) else (\\w+) end as (\\w+)");

    private final RowMeta rowMeta;
    private final List<Object[]> rows;
    private int cursor;

    public DataSet(RowMeta rowMeta, List<Object[]> rows) {
        this.rowMeta = rowMeta;
        this.rows = rows;
    }

    public RowMeta getRowMeta() {
        return rowMeta;
    }

    public DataSet copy() {
        return new DataSet(rowMeta, rows);
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public Row next() {
        return new Row(rowMeta, rows.get(cursor++));
    }

    /**
     * Each call walks the rows afresh, so this stub can be iterated repeatedly, unlike the
     * platform's data set, which one pass consumes.
     */
    @Override
    public Iterator<Row> iterator() {
        return rows.stream().map(values -> new Row(rowMeta, values)).iterator();
    }

    /**
     * This is empty here, whereas the platform's close releases the data set's resources.
     */
    @Override
    public void close() {
    }

    public JoinDataSet leftJoin(DataSet right) {
        return new JoinDataSet(this, right);
    }

    /**
     * 字段支持 "f"、"f alias"、"f as alias" 及 "case when f is null then n else g end as alias"。
     */
    public DataSet select(String... fields) {
        String[] names = new String[fields.length];
        List<Function<Object[], Object>> getters = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            Matcher matcher = CASE_WHEN.matcher(fields[i].trim());
            if (matcher.matches()) {
                int test = rowMeta.getFieldIndex(matcher.group(1));
                Object constant = Long.valueOf(matcher.group(2));
                int otherwise = rowMeta.getFieldIndex(matcher.group(3));
                names[i] = matcher.group(4);
                getters.add(values -> values[test] == null ? constant : values[otherwise]);
            } else {
                String[] parts = fields[i].trim().split("\\s+");
                int index = rowMeta.getFieldIndex(parts[0]);
                names[i] = parts[parts.length - 1];
                getters.add(values -> values[index]);
            }
        }
        List<Object[]> result = new ArrayList<>();
        for (Object[] values : rows) {
            result.add(getters.stream().map(getter -> getter.apply(values)).toArray());
        }
        return new DataSet(new RowMeta(names, null), result);
    }

    public DataSet orderBy(String[] fields) {
        Comparator<Object[]> comparator = (a, b) -> 0;
        for (String field : fields) {
            int index = rowMeta.getFieldIndex(field);
            comparator = comparator.thenComparing((a, b) -> QFilter.compare(a[index], b[index]));
        }
        List<Object[]> sorted = new ArrayList<>(rows);
        sorted.sort(comparator);
        return new DataSet(rowMeta, sorted);
    }
}
