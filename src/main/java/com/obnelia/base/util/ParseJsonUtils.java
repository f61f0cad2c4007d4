/*
 * Parses JSON array text and converts each element into the given class with a fresh Gson,
 * returning null on any failure.
 */
package com.obnelia.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON数组转成对象列表(Gson)
 */
public class ParseJsonUtils {

    /**
     * @param json  JSON数组的文本, 例如 "[{...},{...}]"
     * @param clazz 元素的类型
     * @return 按数组顺序的对象列表, "[]"得到空列表; json为null, 不是数组, 或者元素不能转成clazz时返回null
     */
    public static <T> List<T> parseJson2List(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // An object such as "{}" is valid JSON but not an array, so it gives null.
            if (!root.isJsonArray()) {
                return null;
            }
            JsonArray array = root.getAsJsonArray();
            Gson gson = new Gson();
            List<T> list = new ArrayList<T>(array.size());
            for (JsonElement element : array) {
                // The list keeps the array order, and a JSON null element becomes a null entry.
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (RuntimeException e) {
            // JsonParseException(格式错误)和类型不匹配都在这里
            return null;
        }
    }
}
