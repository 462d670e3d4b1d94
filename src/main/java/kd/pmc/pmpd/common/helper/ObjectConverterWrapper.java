package kd.pmc.pmpd.common.helper;

/**
 * <p>
 * 对象转换工具类
 *
 */
public class ObjectConverterWrapper {

    /**
     * <p>
     * 将对象转换为字符串
     *
     * @param value 对象
     * @return 对象的字符串值，对象为空时返回null
     */
    public static String getString(Object value) {
        return value == null ? null : value.toString();
    }
}
