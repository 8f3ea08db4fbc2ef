/*
 * Evaluates its single parameter and returns the extension of the path held in that value's string
 * form, as PathUtils computes it. Both overloads, one for an EntityMap row and one for an Object[]
 * row, follow the same steps and declare a string result.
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
 * 返回一个文件路径的扩展名
 *
 */
public class GetFileNameExtension extends AbstractFuncx {

    public static final String FUNCTION_NAME = "getFileNameExtension";

    public GetFileNameExtension(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        // Null input gives null before PathUtils is reached, and any other value is converted with
        // toString first.
        if (obj == null) {
            return null;
        } else {
            String fileName = obj.toString();
            return PathUtils.getFileNameExtension(fileName);
        }
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        if (obj == null) {
            return null;
        } else {
            String fileName = obj.toString();
            return PathUtils.getFileNameExtension(fileName);
        }
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
