// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.constant;

public class NullConstant extends Constant {

    public NullConstant() {
        super(null);
    }
}
