// Stands in for the Kingdee Cosmic platform.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * loadFromCache ignores selectProperties, does no caching and keys the ORM.find results by primary
 * key.
 */
public class BusinessDataServiceHelper {

    public static DynamicObject loadSingle(Object pk, String entityName) {
        List<DynamicObject> found = ORM.find(entityName, new QFilter[]{new QFilter("id", "=", pk)});
        return found.isEmpty() ? null : found.get(0);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties,
            QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        ORM.find(entityName, filters).forEach(obj -> result.put(obj.getPkValue(), obj));
        return result;
    }
}
