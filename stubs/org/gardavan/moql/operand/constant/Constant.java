// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.constant;

import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * A fixed value: operate returns it in both forms, whatever the entity.
 */
public class Constant implements Operand {

    protected final Object value;

    public Constant(Object value) {
        this.value = value;
    }

    @Override
    public Object operate(EntityMap entityMap) {
        return value;
    }

    @Override
    public Object operate(Object[] entityArray) {
        return value;
    }

    @Override
    public boolean booleanOperate(EntityMap entityMap) {
        return Boolean.TRUE.equals(value);
    }

    @Override
    public String getName() {
        return toString();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
