// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.function.factory;

import java.util.List;
import java.util.Map;

import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.function.Function;

/**
 * Maps function names to class names and builds functions through their (List&lt;Operand&gt;) constructor.
 */
public interface FunctionFactory {

    void forceRegistFunction(String functionName, String className);

    void unregistFunction(String functionName);

    String getFunction(String functionName);

    Map<String, String> getAllFunctions();

    Function createFunction(String functionName, List<Operand> parameters);
}
