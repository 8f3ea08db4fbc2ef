// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.types;

/**
 * The common types, and a type by its name.
 */
public abstract class DataTypeUtils {

    public static final DataType OBJECT_TYPE = () -> "object";
    public static final DataType STRING_TYPE = new StringType();
    public static final DataType INTEGER_TYPE = () -> "integer";
    public static final DataType LONG_TYPE = () -> "long";
    public static final DataType FLOAT_TYPE = () -> "float";
    public static final DataType DOUBLE_TYPE = () -> "double";
    public static final DataType BOOLEAN_TYPE = () -> "boolean";
    public static final DataType TIMESTAMP_TYPE = () -> "timestamp";

    public static DataType createDataTypeByTypeString(String typeString) {
        switch (String.valueOf(typeString).toLowerCase()) {
            case "object": return OBJECT_TYPE;
            case "string": return STRING_TYPE;
            case "int":
            case "integer": return INTEGER_TYPE;
            case "long": return LONG_TYPE;
            case "float": return FLOAT_TYPE;
            case "double": return DOUBLE_TYPE;
            case "boolean": return BOOLEAN_TYPE;
            case "timestamp": return TIMESTAMP_TYPE;
            default: throw new IllegalArgumentException(String.format("Unknown data type %s!", typeString));
        }
    }
}
