// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.types;

public class StringType implements DataType {

    @Override
    public String getName() {
        return "string";
    }
}
