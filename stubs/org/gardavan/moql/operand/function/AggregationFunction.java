// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.function;

import java.util.List;

import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * A function over many records: each is given to increment, and getValue gives the result so far.
 */
public abstract class AggregationFunction extends AbstractFunction {

    protected AggregationFunction(String functionName, int parameterCount, List<Operand> parameters) {
        super(functionName, parameterCount, parameters);
    }

    public abstract void increment(EntityMap entityMap);

    public abstract void increment(Object[] entityArray);

    public abstract Object getValue();

    public abstract void clear();

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return getValue();
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return getValue();
    }
}
