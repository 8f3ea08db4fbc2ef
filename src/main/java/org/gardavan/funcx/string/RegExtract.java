/*
 * Extracts one capture group from the first regex match in an operand's text. The constructor
 * compiles the constant pattern once and fixes the group number. Each evaluation then only runs
 * find on a new Matcher and reads that group. Text that does not match, and null input, both give
 * null.
 */
package org.gardavan.funcx.string;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.Constant;
import org.gardavan.moql.operand.constant.StringConstant;

/**
 * regExtract(text, 'regex'[, group]): the given group (default 1 when the pattern has groups,
 * else 0) of the first match of a constant regex in the text; null when nothing matches.
 */
public class RegExtract extends AbstractFuncx {

    public static final String FUNCTION_NAME = "regExtract";

    protected Pattern pattern;
    protected int group;

    public RegExtract(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        if (!(parameters.get(1) instanceof StringConstant)) {
            throw new IllegalArgumentException(
                    "The second parameter should be a string constant in regExtract function!");
        }
        // Operating a constant without a record gives its literal. A malformed regex throws
        // PatternSyntaxException here, at construction rather than on each row.
        pattern = Pattern.compile((String) parameters.get(1).operate((EntityMap) null));
        if (parameters.size() > 2) {
            Object g = parameters.get(2) instanceof Constant
                    ? parameters.get(2).operate((EntityMap) null) : null;
            if (!(g instanceof Number)) {
                throw new IllegalArgumentException(
                        "The third parameter should be a number constant in regExtract function!");
            }
            // The number is not checked against the pattern's groupCount, so a group the pattern
            // lacks makes matcher.group throw IndexOutOfBoundsException during evaluation.
            group = ((Number) g).intValue();
        } else {
            // Matching against an empty input is only a way to read groupCount. "id=(\\d+)" has
            // one group, so group 1 is chosen; "\\d+" has none, so group 0, the whole match, is
            // used.
            group = pattern.matcher("").groupCount() > 0 ? 1 : 0;
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return extract(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return extract(parameters.get(0).operate(entityArray));
    }

    protected String extract(Object text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(text.toString());
        // matcher.group returns null when the chosen group took no part in the match, such as an
        // optional group that was skipped.
        return matcher.find() ? matcher.group(group) : null;
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
