package com.zentezo.lizhimobileshop.utils;

import com.soubao.tpshop.utils.SPJsonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON text to model and back. Keys are the models' field names, or the names a model gives in
 * replaceKeyFromPropertyName, as SPJsonUtil reads them.
 */
public class JsonUtils {

    /**
     * A new cls filled from the JSON object text; text that is not a JSON object throws
     * IllegalArgumentException.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return SPJsonUtil.fromJsonToModel(new JSONObject(json), cls);
        } catch (Exception e) {
            // Parse errors and model errors alike become IllegalArgumentException, so callers
            // catch one unchecked type.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * JSON object text of the model's fields; fromJson reads it back into the same model.
     */
    public static String toJson(Object model) {
        try {
            return toJsonObject(model).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject toJsonObject(Object model) throws Exception {
        Map<String, String> renamed = new HashMap<String, String>();
        try {
            // The renames are read as flat pairs {field, key, field, key, ...}, and an odd last
            // entry is ignored. Other reflection failures propagate to toJson.
            String[] pairs = (String[]) model.getClass().getMethod("replaceKeyFromPropertyName").invoke(model);
            for (int i = 0; pairs != null && i + 1 < pairs.length; i += 2) {
                renamed.put(pairs[i], pairs[i + 1]);
            }
        } catch (NoSuchMethodException e) {
            // the model renames no key
        }
        JSONObject json = new JSONObject();
        // Subclass fields are written first. A superclass field whose key is already present is
        // skipped, so the subclass value wins.
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, final and synthetic fields are skipped. Synthetic fields include an
                // inner class's hidden reference to its outer object.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String key = renamed.containsKey(field.getName()) ? renamed.get(field.getName()) : field.getName();
                field.setAccessible(true);
                Object value = field.get(model);
                // Null fields are left out, so fromJson leaves them at their defaults.
                if (value != null && !json.has(key)) {
                    json.put(key, toJsonValue(value));
                }
            }
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws Exception {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object element : (List<?>) value) {
                // Null elements stay as JSON null so later elements keep their indexes.
                array.put(element == null ? JSONObject.NULL : toJsonValue(element));
            }
            return array;
        }
        // Any other java.* value, such as a Date or Map, is written as its toString text. Anything
        // else becomes a nested object.
        if (value.getClass().getName().startsWith("java.")) {
            return value.toString();
        }
        return toJsonObject(value);
    }
}
