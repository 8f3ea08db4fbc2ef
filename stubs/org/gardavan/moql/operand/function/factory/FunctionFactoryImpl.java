// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.function.factory;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.function.Function;

public class FunctionFactoryImpl implements FunctionFactory {

    protected final Map<String, String> functions = new HashMap<>();

    @Override
    public void forceRegistFunction(String functionName, String className) {
        functions.put(functionName, className);
    }

    @Override
    public void unregistFunction(String functionName) {
        functions.remove(functionName);
    }

    @Override
    public String getFunction(String functionName) {
        return functions.get(functionName);
    }

    @Override
    public Map<String, String> getAllFunctions() {
        return functions;
    }

    @Override
    public Function createFunction(String functionName, List<Operand> parameters) {
        String className = functions.get(functionName);
        if (className == null) {
            throw new IllegalArgumentException(String.format("Unknown function %s!", functionName));
        }
        try {
            return (Function) Class.forName(className).getConstructor(List.class).newInstance(parameters);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalArgumentException(String.format("Can't create function %s!", functionName), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(String.format("Can't create function %s!", functionName), e);
        }
    }
}
