// Stands in for the Kingdee Cosmic platform.
package kd.bos.algo;

public enum DataType {
    LongType, StringType, DateType, IntegerType, BigDecimalType
}
