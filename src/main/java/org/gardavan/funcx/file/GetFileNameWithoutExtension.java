/*
 * Evaluates its single parameter and returns the file name of that path without its extension,
 * passing the string work to PathUtils. The EntityMap and Object[] overloads share one sequence of
 * null check, toString and delegation, and the result is declared as a string.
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
 * 返回一个文件路径的不带扩展名的文件名
 *
 */
public class GetFileNameWithoutExtension extends AbstractFuncx {
    public static final String FUNCTION_NAME = "getFileNameWithoutExtension";

    public GetFileNameWithoutExtension(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        // Null stays null and never reaches PathUtils, while a non-null value of any type is first
        // turned into text with toString.
        if (obj == null) {
            return null;
        } else {
            String fileName = obj.toString();
            return PathUtils.getFileNameWithoutExtension(fileName);
        }
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        if (obj == null) {
            return null;
        } else {
            String fileName = obj.toString();
            return PathUtils.getFileNameWithoutExtension(fileName);
        }
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
