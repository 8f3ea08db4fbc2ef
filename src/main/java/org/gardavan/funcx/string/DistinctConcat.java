/*
 * Joins string operands with a fixed separator like a concat that also drops repeats. The
 * constructor takes a string constant separator and either a null constant or a comma-separated
 * string constant of excluded values from the first two operands. Each innerOperate overload then
 * splits every later operand on the separator, trims the pieces and writes each distinct piece
 * once, in first-seen order.
 */
package org.gardavan.funcx.string;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.NullConstant;
import org.gardavan.moql.operand.constant.StringConstant;

public class DistinctConcat extends AbstractFuncx {
    public static final String FUNCTION_NAME = "distinctConcat";
    protected String separator;
    protected List<String> excludes;

    public DistinctConcat(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);

        if (!(parameters.get(0) instanceof StringConstant)) {
            throw new UnsupportedOperationException(
                    "The separator parameter should be a string constant in concat function!");
        }

        // Evaluated with no entity because constants need none; at least two operands must be
        // present for the get(1) below.
        separator = (String) parameters.get(0).operate((EntityMap) null);

        if (!(parameters.get(1) instanceof NullConstant)) {
            if (!(parameters.get(1) instanceof StringConstant)) {
                throw new UnsupportedOperationException(
                        "The exceptor parameter should be a string constant in concat function!");
            }

            // Entries keep their spaces, and split drops trailing empty entries.
            excludes = Arrays
                    .asList(((String) parameters.get(1)
                            .operate((EntityMap) null)).split(","));
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        // Holds the trimmed pieces seen so far; it is rebuilt on every call.
        Set<String> valuesSet = new HashSet<>();
        for (Operand param : parameters) {
            if (i > 1) {
                Object object = param.operate(entityMap);
                // Exclusion and the whole-value repeat check use the untrimmed value. So "a" is
                // skipped after the piece a, but " a" goes on to be split and then dropped piece
                // by piece.
                if (object == null || (excludes != null && excludes.contains(object)) || valuesSet.contains(object)) {
                    continue;
                }

                String value = (String) object;
                // Pattern.quote makes the separator literal, so a separator such as "|" or "." is
                // not read as a regex. With separator "," the values "a, b", "b,c", "a" give
                // "a,b,c": b is dropped as a repeat and the last value is skipped whole.
                String[] values = value.split(Pattern.quote(separator));
                for (int j = 0; j < values.length; j++) {
                    // An empty piece, as in "a,,b", is kept once like any other piece.
                    String s = values[j].trim();
                    if (valuesSet.contains(s)) {
                        continue;
                    }
                    valuesSet.add(s);
                    // A separator goes in only before a piece that is written.
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(s);
                }
            }
            i++;
        }
        return sb.toString();
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        // Same steps as the entity map overload, over an entity array.
        Set<String> valuesSet = new HashSet<>();
        for (Operand param : parameters) {
            if (i > 1) {
                Object object = param.operate(entityArray);
                if (object == null || (excludes != null && excludes.contains(object)) || valuesSet.contains(object)) {
                    continue;
                }
                String value = (String) object;
                String[] values = value.split(Pattern.quote(separator));
                for (int j = 0; j < values.length; j++) {
                    String s = values[j].trim();
                    if (valuesSet.contains(s)) {
                        continue;
                    }
                    valuesSet.add(s);
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(s);
                }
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
