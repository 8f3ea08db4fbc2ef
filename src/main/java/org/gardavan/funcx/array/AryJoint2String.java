/*
 * Joins the elements of an array field into one string, using a separator evaluated from the
 * second parameter on each call. Null elements are skipped, strings are appended as they are and
 * any other value is written as Gson JSON.
 */
package org.gardavan.funcx.array;

import com.google.gson.Gson;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.StringType;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将数组拼接成字符串
 * 参数1：required field
 * 参数2：required seperator
 */
public class AryJoint2String extends AbstractFuncx {

    public static final String FUNCTION_NAME = "aryJoint2String";
    private static final Logger logger = LoggerFactory.getLogger(AryJoint2String.class);

    private final Operand seperatorOperand;
    private Operand field;
    /**
     * One Gson instance per function, reused for every non-string element.
     */
    private Gson gson = new Gson();

    public AryJoint2String(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);
        field = parameters.get(0);
        seperatorOperand = parameters.get(1);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        StringBuilder sb = new StringBuilder();
        // The separator is evaluated against the same input as the field, so it need not be a
        // constant.
        String separator = (String) seperatorOperand.operate(entityMap);
        Object object = field.operate(entityMap);
        // A non-null value that is not an array yields an empty string.
        if (object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            for (int i = 0; i < objects.length; i++) {
                Object value = objects[i];
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    // A separator is added only once the builder holds text, so a leading empty
                    // string leaves no separator: ["", "a"] gives "a", while ["a", "", "b"] with
                    // "," gives "a,,b".
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(value);
                } else {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    // Strings bypass Gson so they are not quoted; a number 5 becomes "5" and a map
                    // becomes its JSON object text.
                    sb.append(gson.toJson(value));
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected Object innerOperate(Object[] objects) {
        StringBuilder sb = new StringBuilder();
        String separator = (String) seperatorOperand.operate(objects);
        Object object = field.operate(objects);
        if (object.getClass().isArray()) {
            Object[] values = (Object[]) object;
            for (int i = 0; i < values.length; i++) {
                Object value = values[i];
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(value);
                } else {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(gson.toJson(value));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public DataType getReturnType() {
        return new StringType();
    }

}
