package org.gardavan.funcx.value;

import java.util.List;
import java.util.Map;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;

/**
 * setValue(target, 'key', value): puts the value under the constant key in the target Map and
 * returns the target.
 */
public class SetValue extends AbstractFuncx {

    public static final String FUNCTION_NAME = "setValue";

    protected Operand target;
    protected String key;
    /**
     * Evaluated anew for each record, unlike the key.
     */
    protected Operand value;

    public SetValue(List<Operand> parameters) {
        super(FUNCTION_NAME, 3, parameters);
        target = parameters.get(0);
        if (!(parameters.get(1) instanceof StringConstant)) {
            throw new IllegalArgumentException(
                    "The second parameter should be a string constant in setValue function!");
        }
        // Fixed at construction, so every record is written under the same key.
        key = (String) parameters.get(1).operate((EntityMap) null);
        value = parameters.get(2);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        // Both operands are evaluated before the put, even when the target turns out null.
        return setValue(target.operate(entityMap), value.operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return setValue(target.operate(entityArray), value.operate(entityArray));
    }

    /**
     * The target must be a Map, as json2Object gives for an object; it is changed in place.
     */
    @SuppressWarnings("unchecked")
    protected Object setValue(Object obj, Object v) {
        // A null target gives null and nothing is put. A target that is not a Map fails with
        // ClassCastException. An existing key is overwritten and its old value dropped. The same
        // Map is returned, so any other holder of it sees the change.
        if (obj == null) {
            return null;
        }
        ((Map<Object, Object>) obj).put(key, v);
        return obj;
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.OBJECT_TYPE;
    }
}
