package org.gardavan.funcx.value;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * conditional(condition, a, b): the value of a when the condition holds, else the value of b.
 */
public class Conditional extends AbstractFuncx {

    public static final String FUNCTION_NAME = "conditional";

    public Conditional(List<Operand> parameters) {
        super(FUNCTION_NAME, 3, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        // Only the chosen branch is evaluated. The other one may be null, or fail for this record,
        // without effect.
        Operand chosen = parameters.get(0).booleanOperate(entityMap) ? parameters.get(1) : parameters.get(2);
        return chosen.operate(entityMap);
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        // Operand has no booleanOperate for arrays, so only a Boolean true counts as true here.
        Operand chosen = Boolean.TRUE.equals(parameters.get(0).operate(entityArray))
                ? parameters.get(1) : parameters.get(2);
        // Only the chosen branch is evaluated. The text 'true' or the number 1 selects the else
        // branch.
        return chosen.operate(entityArray);
    }

    @Override
    public DataType getReturnType() {
        // The two branches may differ in type.
        return DataTypeUtils.OBJECT_TYPE;
    }
}
