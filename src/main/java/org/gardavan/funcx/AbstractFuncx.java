/*
 * Base for funcx functions: hands the name, parameter count and operands to AbstractFunction and
 * adds the Funcx return-type contract.
 */
package org.gardavan.funcx;

import java.util.List;

import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.function.AbstractFunction;

public abstract class AbstractFuncx extends AbstractFunction implements Funcx {

    protected AbstractFuncx(String functionName, int parameterCount,
                            List<Operand> parameters) {
        super(functionName, parameterCount, parameters);
    }

}
