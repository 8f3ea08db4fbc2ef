/*
 * Evaluates its single parameter and returns the file-name part of that value's string form, as
 * PathUtils computes it. The EntityMap and Object[] overloads use the same logic and differ only
 * in how the parameter is read.
 */
package org.gardavan.funcx.file;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.util.io.PathUtils;

/**
 * 返回文件或文件路径的文件名部分
 *
 */
public class GetFileName extends AbstractFuncx {

    public static final String FUNCTION_NAME = "getFileName";

    public GetFileName(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        // A null value yields null without calling PathUtils. Any other value, string or not, is
        // passed on in its toString form.
        if (obj == null) {
            return null;
        } else {
            String fileName = obj.toString();
            return PathUtils.getFileName(fileName);
        }
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        if (obj == null) {
            return null;
        } else {
            String fileName = obj.toString();
            return PathUtils.getFileName(fileName);
        }
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
