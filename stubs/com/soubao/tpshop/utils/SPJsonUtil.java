/*
 * Small working replacement for the SPJsonUtil class of the com.soubao.tpshop.utils library (not
 * served), written from this app's calls: the responses' parseJson fill model objects and model
 * lists from org.json values by matching each field's name with a JSON key.
 *
 * A model may rename keys with a method String[] replaceKeyFromPropertyName(), read as pairs of
 * property name followed by its JSON key; such a property is filled from that key, and every other
 * field from the key of its own name. Static and final fields are left alone. A key that is absent
 * or JSON null, or a value that does not fit the field's type, leaves the field as the model's
 * constructor set it. List fields are filled element by element from a JSON array, using the
 * list's element type (a model class, String or a number type; any other element type keeps the
 * raw JSON values).
 */
package com.soubao.tpshop.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPJsonUtil {

    /**
     * One element per array entry, in the array's order; a JSON null entry, or one that does not
     * fit the class, gives a null element.
     */
    public static <T> List<T> fromJsonArrayToList(JSONArray jsonArray, Class<T> cls) throws Exception {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(cls.cast(convert(jsonArray.opt(i), cls, cls)));
        }
        return list;
    }

    /**
     * A new instance of the class (through its no-argument constructor) whose fields are filled
     * from the object's keys.
     */
    public static <T> T fromJsonToModel(JSONObject jsonObject, Class<T> cls) throws Exception {
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();

        Map<String, String> renamed = new HashMap<String, String>();
        Method replaceKey = null;
        try {
            replaceKey = cls.getMethod("replaceKeyFromPropertyName");
        } catch (NoSuchMethodException e) {
            // the model renames no key
        }
        if (replaceKey != null) {
            String[] pairs = (String[]) replaceKey.invoke(model);
            if (pairs != null) {
                for (int i = 0; i + 1 < pairs.length; i += 2) {
                    renamed.put(pairs[i], pairs[i + 1]);
                }
            }
        }

        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String key = renamed.containsKey(field.getName()) ? renamed.get(field.getName()) : field.getName();
                Object value = convert(jsonObject.opt(key), field.getType(), field.getGenericType());
                if (value != null) {
                    field.setAccessible(true);
                    field.set(model, value);
                }
            }
        }
        return model;
    }

    /** The value as the given type, or null when it is absent, JSON null or does not fit. */
    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            Double number = toNumber(value);
            return number == null ? null : Integer.valueOf(number.intValue());
        }
        if (type == long.class || type == Long.class) {
            if (value instanceof Number) {
                return Long.valueOf(((Number) value).longValue());
            }
            Double number = toNumber(value);
            return number == null ? null : Long.valueOf(number.longValue());
        }
        if (type == double.class || type == Double.class) {
            return toNumber(value);
        }
        if (type == float.class || type == Float.class) {
            Double number = toNumber(value);
            return number == null ? null : Float.valueOf(number.floatValue());
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return Boolean.valueOf(((Number) value).intValue() != 0);
            }
            String text = value.toString();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return Boolean.FALSE;
            }
            return null;
        }
        if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray) || !type.isAssignableFrom(ArrayList.class)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            Type elementType = null;
            if (genericType instanceof ParameterizedType) {
                elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                Object element = array.opt(i);
                if (elementType instanceof Class) {
                    list.add(convert(element, (Class<?>) elementType, elementType));
                } else {
                    list.add(element == JSONObject.NULL ? null : element);
                }
            }
            return list;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof JSONObject && !type.isPrimitive() && !type.isArray()) {
            return fromJsonToModel((JSONObject) value, type);
        }
        return null;
    }

    private static Double toNumber(Object value) {
        if (value instanceof Number) {
            return Double.valueOf(((Number) value).doubleValue());
        }
        try {
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
