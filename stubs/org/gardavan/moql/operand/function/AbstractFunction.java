// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.function;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Checks the parameter count (-1 takes any number) and hands evaluation to innerOperate.
 */
public abstract class AbstractFunction implements Function {

    protected final String name;
    protected final List<Operand> parameters;
    protected boolean constantReturn = false;

    protected AbstractFunction(String functionName, int parameterCount, List<Operand> parameters) {
        this.name = functionName;
        this.parameters = parameters == null ? Collections.emptyList() : parameters;
        if (parameterCount != -1 && parameterCount != this.parameters.size()) {
            throw new IllegalArgumentException(String.format("Function %s takes %d parameters, not %d!",
                    functionName, parameterCount, this.parameters.size()));
        }
    }

    @Override
    public Object operate(EntityMap entityMap) {
        return innerOperate(entityMap);
    }

    @Override
    public Object operate(Object[] entityArray) {
        return innerOperate(entityArray);
    }

    @Override
    public boolean booleanOperate(EntityMap entityMap) {
        return Boolean.TRUE.equals(operate(entityMap));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return parameters.stream().map(String::valueOf).collect(Collectors.joining(", ", name + "(", ")"));
    }

    protected abstract Object innerOperate(EntityMap entityMap);

    protected abstract Object innerOperate(Object[] entityArray);
}
