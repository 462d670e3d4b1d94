// Stands in for the Kingdee Cosmic platform.
package kd.bos.orm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.RowMeta;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class ORM {

    /**
     * Holds all data in memory, keyed by entity name and filled only by load, unlike the
     * platform's ORM, which reads its database.
     */
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

    public static ORM create() {
        return new ORM();
    }

    /**
     * 载入数据：整数为Long，小数为BigDecimal，"yyyy-MM-dd"为日期，对象为引用的数据，对象数组为分录。
     */
    public static void load(Reader reader) {
        STORE.clear();
        for (Map.Entry<String, JsonElement> entity : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
            STORE.put(entity.getKey(), (DynamicObjectCollection) toValue(entity.getValue()));
        }
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonArray()) {
            DynamicObjectCollection collection = new DynamicObjectCollection();
            element.getAsJsonArray().forEach(item -> collection.add((DynamicObject) toValue(item)));
            return collection;
        }
        if (element.isJsonObject()) {
            DynamicObject dynamicObject = new DynamicObject();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                dynamicObject.set(entry.getKey(), toValue(entry.getValue()));
            }
            return dynamicObject;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        String text = primitive.getAsString();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : new BigDecimal(text);
        }
        return text.matches("\\d{4}-\\d{2}-\\d{2}") ? java.sql.Date.valueOf(text) : text;
    }

    /**
     * 查询满足条件的数据对象，条件只取表头属性
     */
    public static List<DynamicObject> find(String entityName, QFilter[] filters) {
        return STORE.getOrDefault(entityName, Collections.emptyList()).stream()
                .filter(obj -> matches(filters, path -> resolve(obj, null, null, path)))
                .collect(Collectors.toList());
    }

    public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters) {
        return queryDataSet(algoKey, entityName, selectFields, filters, null, -1);
    }

    /**
     * 字段为"路径"、"路径 别名"或"路径 as 别名"，路径经引用取值，涉及分录时每条分录一行。
     */
    public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
            String orderBys, int top) {
        // The algoKey and orderBys arguments are ignored, so rows keep their stored order, unlike
        // the platform, which sorts by orderBys.
        List<DynamicObject> objects = STORE.getOrDefault(entityName, Collections.emptyList());
        String[] fields = selectFields.split(",");
        String[] paths = new String[fields.length];
        String[] names = new String[fields.length];
        List<String> usedPaths = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            String[] parts = fields[i].trim().split("\\s+");
            paths[i] = parts[0];
            names[i] = parts[parts.length - 1];
            usedPaths.add(paths[i]);
        }
        if (filters != null) {
            for (QFilter filter : filters) {
                usedPaths.addAll(filter.getProperties());
            }
        }
        String entryName = usedPaths.stream().map(path -> path.split("\\.")[0])
                .filter(name -> objects.stream().anyMatch(obj -> obj.get(name) instanceof DynamicObjectCollection))
                .findFirst().orElse(null);
        List<Object[]> rows = new ArrayList<>();
        for (DynamicObject obj : objects) {
            List<DynamicObject> entries = entryName == null ? Collections.singletonList(null)
                    : obj.getDynamicObjectCollection(entryName) == null ? Collections.emptyList()
                    : obj.getDynamicObjectCollection(entryName);
            for (DynamicObject entry : entries) {
                if (matches(filters, path -> resolve(obj, entryName, entry, path)) && rows.size() != top) {
                    Object[] values = new Object[paths.length];
                    for (int i = 0; i < paths.length; i++) {
                        values[i] = resolve(obj, entryName, entry, paths[i]);
                    }
                    rows.add(values);
                }
            }
        }
        return new DataSet(new RowMeta(names, null), rows);
    }

    private static boolean matches(QFilter[] filters, Function<String, Object> resolver) {
        return filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(resolver));
    }

    private static Object resolve(DynamicObject obj, String entryName, DynamicObject entry, String path) {
        Object value = obj;
        for (String name : path.split("\\.")) {
            if (!(value instanceof DynamicObject)) {
                return null;
            }
            value = value == obj && name.equals(entryName) ? entry : ((DynamicObject) value).get(name);
        }
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }
}
