// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.types;

/**
 * An array whose elements are of one type.
 */
public class ArrayType implements DataType {

    protected final DataType element;

    public ArrayType(DataType element) {
        this.element = element;
    }

    @Override
    public String getName() {
        return "array<" + element.getName() + ">";
    }
}
