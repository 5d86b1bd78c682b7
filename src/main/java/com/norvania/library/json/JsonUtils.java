/*
 * Converts between beans and JSON by reflection over each class's own declared fields, keyed by
 * each field's @JsonField name, so inherited fields are never visited. fromJson builds the bean
 * with its no-argument constructor and fills each field by its declared type, recursing into
 * nested objects and list items. toJsonObject walks the same fields the other way, turning lists
 * into arrays and other values that are neither strings nor numbers into nested objects.
 */
package com.norvania.library.json;

import com.norvania.library.json.reflect.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps beans to JSON and back by their @JsonField names; fields without the annotation are skipped.
 */
public final class JsonUtils {

    public static String toJson(Object bean) throws Exception {
        return toJsonObject(bean).toString();
    }

    /**
     * Only the raw class of type is passed on, so type arguments of the top-level type are not
     * consulted.
     */
    public static <T> T fromJson(String json, Type type) throws Exception {
        return (T) fromJson(new JSONObject(json), TypeUtils.getRawType(type));
    }

    /**
     * Keys missing from the JSON or null there leave the field at its default.
     */
    public static <T> T fromJson(JSONObject json, Class<T> type) throws Exception {
        T bean = type.newInstance();
        for (Field field : type.getDeclaredFields()) {
            JsonField jsonField = field.getAnnotation(JsonField.class);
            if (jsonField == null || json.isNull(jsonField.name())) {
                continue;
            }
            String name = jsonField.name();
            Class<?> fieldType = field.getType();
            if (fieldType == Integer.class || fieldType == int.class) {
                field.set(bean, json.getInt(name));
            } else if (fieldType == Long.class || fieldType == long.class) {
                field.set(bean, json.getLong(name));
            } else if (fieldType == Float.class || fieldType == float.class) {
                // The value is read as a double and narrowed, so digits beyond float precision are
                // lost.
                field.set(bean, (float) json.getDouble(name));
            } else if (fieldType == String.class) {
                field.set(bean, json.getString(name));
            } else if (fieldType == List.class) {
                // The element type comes from the field's generic signature, e.g. List<StatusBean>
                // gives StatusBean.
                Type itemType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray array = json.getJSONArray(name);
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    if (itemType == String.class) {
                        list.add(array.getString(i));
                    } else {
                        list.add(fromJson(array.getJSONObject(i), TypeUtils.getRawType(itemType)));
                    }
                }
                field.set(bean, list);
            } else {
                // Any other field type is read as a nested bean from its own JSON object,
                // recursively.
                field.set(bean, fromJson(json.getJSONObject(name), fieldType));
            }
        }
        return bean;
    }

    private static JSONObject toJsonObject(Object bean) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : bean.getClass().getDeclaredFields()) {
            JsonField jsonField = field.getAnnotation(JsonField.class);
            if (jsonField == null) {
                continue;
            }
            // A null value reaches JSONObject.put, which removes the key, so null fields produce
            // no key.
            Object value = field.get(bean);
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    array.put(item instanceof String ? item : toJsonObject(item));
                }
                value = array;
            } else if (value != null && !(value instanceof String) && !(value instanceof Number)) {
                value = toJsonObject(value);
            }
            json.put(jsonField.name(), value);
        }
        return json;
    }
}
