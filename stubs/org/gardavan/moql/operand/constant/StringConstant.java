// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.constant;

public class StringConstant extends Constant {

    public StringConstant(String value) {
        super(value);
    }

    @Override
    public String toString() {
        return "'" + value + "'";
    }
}
