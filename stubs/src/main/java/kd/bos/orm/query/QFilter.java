// Stands in for the Kingdee Cosmic platform.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * 本条件及其and条件涉及的属性
     */
    public List<String> getProperties() {
        List<String> properties = new ArrayList<>();
        properties.add(property);
        ands.forEach(filter -> properties.addAll(filter.getProperties()));
        return properties;
    }

    /**
     * 按属性路径取值，判断是否满足本条件及其and条件。空值只满足不了任何比较。
     */
    public boolean test(Function<String, Object> resolver) {
        Object actual = resolver.apply(property);
        if (actual == null) {
            return false;
        }
        boolean matched;
        switch (cp.toLowerCase()) {
            case "is not null":
                matched = true;
                break;
            case "in":
                matched = ((Collection<?>) value).stream().anyMatch(item -> compare(actual, item) == 0);
                break;
            case "=":
                matched = compare(actual, value) == 0;
                break;
            case "<>":
                matched = compare(actual, value) != 0;
                break;
            case ">":
                matched = compare(actual, value) > 0;
                break;
            case ">=":
                matched = compare(actual, value) >= 0;
                break;
            case "<=":
                matched = compare(actual, value) <= 0;
                break;
            // Only the operators above are evaluated here, and others such as "<" or "like" throw,
            // while the platform's QFilter accepts them.
            default:
                throw new IllegalArgumentException("Unsupported compare type " + cp);
        }
        return matched && ands.stream().allMatch(filter -> filter.test(resolver));
    }

    /**
     * 比较两个值：数值按大小，引用按主键，日期按时间，其余按文本；空值最小。
     */
    public static int compare(Object left, Object right) {
        left = normalize(left);
        right = normalize(right);
        if (left == null || right == null) {
            return left == right ? 0 : (left == null ? -1 : 1);
        }
        if (left instanceof BigDecimal && right instanceof BigDecimal) {
            return ((BigDecimal) left).compareTo((BigDecimal) right);
        }
        return left.toString().compareTo(right.toString());
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Date) {
            value = ((Date) value).getTime();
        }
        return value instanceof Number ? new BigDecimal(value.toString()) : value;
    }
}
