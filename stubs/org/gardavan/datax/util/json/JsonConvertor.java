// Stand-in for the org.gardavan.datax library, which can't be had: only what funcx calls.
package org.gardavan.datax.util.json;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * JSON text to plain objects: objects as Map (LinkedHashMap), arrays as Object[], integral numbers
 * Long, other numbers Double, strings, booleans and null.
 */
public class JsonConvertor {

    public static Object fromJson(String json) {
        return convert(JsonParser.parseString(json));
    }

    protected static Object convert(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            Object[] objects = new Object[array.size()];
            for (int i = 0; i < objects.length; i++) {
                objects[i] = convert(array.get(i));
            }
            return objects;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        try {
            return Long.valueOf(primitive.getAsString());
        } catch (NumberFormatException e) {
            return primitive.getAsDouble();
        }
    }
}
