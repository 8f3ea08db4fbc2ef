/*
 * Joins the trimmed string values of its operands with a fixed separator, skipping nulls and
 * listed values. The constructor reads the first two operands as settings: a string constant
 * separator, and either a null constant or a comma-separated string constant of excluded values.
 * Both innerOperate overloads join only the operands from the third on.
 */
package org.gardavan.funcx.string;

import java.util.Arrays;
import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.NullConstant;
import org.gardavan.moql.operand.constant.StringConstant;

public class Concat extends AbstractFuncx {

    public static final String FUNCTION_NAME = "concat";
    protected String separator;
    protected List<String> excludes;

    public Concat(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);

        if (!(parameters.get(0) instanceof StringConstant)) {
            throw new UnsupportedOperationException(
                    "The separator parameter should be a string constant in concat function!");
        }

        // Constants are evaluated with no entity, and the cast picks the EntityMap overload. At
        // least two operands are needed, or the get(1) call below fails.
        separator = (String) parameters.get(0).operate((EntityMap) null);

        if (!(parameters.get(1) instanceof NullConstant)) {
            if (!(parameters.get(1) instanceof StringConstant)) {
                throw new UnsupportedOperationException(
                        "The exceptor parameter should be a string constant in concat function!");
            }

            // split keeps surrounding spaces and drops trailing empty entries, so "a, b" excludes
            // "a" and " b".
            excludes = Arrays
                    .asList(((String) parameters.get(1)
                            .operate((EntityMap) null)).split(","));
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        for (Operand param : parameters) {
            // Skips the two setting operands; once i passes 1, the i++ skipped by continue no
            // longer matters.
            if (i > 1) {
                Object object = param.operate(entityMap);
                // Exclusion is tested on the untrimmed value. With separator "-" and excludes
                // "N/A", the values " a ", null, "N/A", "b" give "a-b". A first value that trims
                // to empty leaves sb empty, so no separator goes before the next value.
                if (object == null || (excludes != null && excludes.contains(object))) {
                    continue;
                }

                if (sb.length() > 0) {
                    sb.append(separator);
                }
                // Non-null values must be strings, or this cast fails.
                sb.append(((String) object).trim());
            }
            i++;
        }
        return sb.toString();
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        for (Operand param : parameters) {
            if (i > 1) {
                Object object = param.operate(entityArray);
                if (object == null || (excludes != null && excludes.contains(object))) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(((String) object).trim());
            }
            i++;
        }
        return sb.toString();
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }

}
