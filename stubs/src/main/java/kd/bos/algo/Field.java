// Stands in for the Kingdee Cosmic platform.
package kd.bos.algo;

public class Field {

    private final String name;

    public Field(String name, DataType dataType) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
