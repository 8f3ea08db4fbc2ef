/*
 * Turns a JSON string into comma-separated text in which object members become key=value pairs.
 * The optional second parameter, fixed at construction, turns on flat mode: nested objects are
 * then expanded into dotted keys and arrays into quoted lists, instead of each value being written
 * as raw JSON. parseJsonElement, parseJsonArray and parseJsonObject all append recursively to one
 * StringBuilder, and the text of that shared buffer is the result.
 */
package org.gardavan.funcx.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.BooleanConstant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 把json对象转换为csv
 *
 */
public class Json2CSV extends AbstractFuncx {
    private static Logger logger = LoggerFactory.getLogger(Json2CSV.class);

    public static final String FUNCTION_NAME = "json2CSV";

    protected Operand field;
    /**
     * Set only from a BooleanConstant second parameter, and false when that parameter is absent.
     */
    protected boolean flat = false;

    public Json2CSV(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        field = parameters.get(0);
        if (parameters.size() > 1) {
            if (!(parameters.get(1) instanceof BooleanConstant)) {
                throw new IllegalArgumentException("The flat parameter should be a boolean constant in JsonParse function!");
            }
            // Evaluated once without row data, which is why a constant is required above.
            flat = (Boolean) parameters.get(1).operate((EntityMap) null);
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object o = field.operate(entityMap);
        if (o == null) {
            return null;
        }
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = null;
        // Any failure, including a non-string value failing the cast or invalid JSON, returns the
        // original value unchanged.
        try {
            jsonElement = jsonParser
                    .parse(String.class.cast(o));

            StringBuilder sb = new StringBuilder();
            return parseJsonElement(jsonElement, sb, "");
        } catch (Exception e) {
            return o;
        }
    }

    @Override
    protected Object innerOperate(Object[] objects) {
        Object o = field.operate(objects);
        if (o == null) {
            return null;
        }
        JsonParser jsonParser = new JsonParser();
        // Unlike in the EntityMap overload, cast and parse errors here are not caught and reach
        // the caller.
        JsonElement jsonElement = jsonParser
                .parse(String.class.cast(o));

        StringBuilder sb = new StringBuilder();
        return parseJsonElement(jsonElement, sb, "");
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }

    /**
     * Dispatches on the element kind. Primitives and nulls become prefix=value, or just the value
     * when the prefix is empty, and string primitives lose their quotes and surrounding spaces, so
     * the JSON " x " gives x.
     */
    protected String parseJsonElement(JsonElement jsonElement, StringBuilder sb, String prefix) {
        if (jsonElement instanceof JsonArray) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            return parseJsonArray(jsonArray, sb, prefix);
        } else if (jsonElement instanceof JsonNull) {
            if (!prefix.isEmpty())
                sb.append(prefix).append("=");
            sb.append(jsonElement.getAsJsonNull().toString());
            return sb.toString();
        } else if (jsonElement instanceof JsonPrimitive) {
            if (!prefix.isEmpty())
                sb.append(prefix).append("=");
            sb.append(jsonElement.getAsJsonPrimitive().getAsString().trim());
            return sb.toString();
        } else {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            parseJsonObject(jsonObject, sb, prefix);
            return sb.toString();
        }
    }

    /**
     * When a prefix exists, this writes prefix= followed by a quoted list, so tags [1,"a"] becomes
     * tags= "1,a", with a space after the equals sign. Nested objects or arrays inside the list
     * are written as raw JSON.
     */
    protected String parseJsonArray(JsonArray jsonArray, StringBuilder sb, String prefix) {
        if (!prefix.isEmpty())
            sb.append(prefix).append("= \"");
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonElement = jsonArray.get(i);
            if (jsonElement instanceof JsonPrimitive) {
                sb.append(jsonElement.getAsJsonPrimitive().getAsString().trim());
            } else if (jsonElement instanceof JsonNull) {
                sb.append(jsonElement.getAsJsonNull().toString());
            } else {
                sb.append(jsonElement.toString());
            }
            if (i != jsonArray.size() - 1) {
                sb.append(",");
            }
        }
        if (!prefix.isEmpty())
            sb.append("\"");
        return sb.toString();
    }

    protected String parseJsonObject(JsonObject jsonObject, StringBuilder sb, String prefix) {
        int i = 0;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            JsonElement jsonElement = entry.getValue();
            // Non-flat mode writes each value as compact JSON, so {"a":"x","b":{"c":1}} gives
            // a="x",b={"c":1}, while flat mode recurses and gives a=x,b.c=1.
            if (!flat) {
                sb.append(entry.getKey()).append("=").append(entry.getValue().toString());
            } else {
                parseJsonElement(jsonElement, sb, prefix.isEmpty() ? entry.getKey() : prefix + "." + entry.getKey());
            }
            // The index counter keeps the comma off the last entry.
            if (i != jsonObject.entrySet().size() - 1) {
                sb.append(",");
            }
            i++;
        }
        return sb.toString();
    }
}
