/*
 * Returns the value of the last operand that evaluates to non-null, scanning from the end of the
 * list toward the start. Operands before the first hit, counting from the end, are never
 * evaluated. With no operands, or only null results, the result is null.
 */
package org.gardavan.funcx.value;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * lastNonNull(a, b, ...): the value of the last parameter that is not null, or null if all are.
 */
public class LastNonNull extends AbstractFuncx {

    public static final String FUNCTION_NAME = "lastNonNull";

    public LastNonNull(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        // Values (1, null, 3) give 3 after one evaluation. Values (1, null, null) give 1 after all
        // three are evaluated.
        for (int i = parameters.size() - 1; i >= 0; i--) {
            Object obj = parameters.get(i).operate(entityMap);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        for (int i = parameters.size() - 1; i >= 0; i--) {
            Object obj = parameters.get(i).operate(entityArray);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.OBJECT_TYPE;
    }
}
