/*
 * Converts a value to an org.json value recursively. Null becomes JSONObject.NULL, and strings,
 * numbers, booleans and org.json values pass through unchanged. Collections and arrays become
 * JSONArrays in iteration or index order, maps become JSONObjects, and any other object becomes a
 * JSONObject built from its public getters.
 */
package com.autonavi.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Turns plain objects into org.json values: collections and arrays become arrays, maps and
 * beans (their public getters) become objects.
 */
public final class JsonUtil {

    public static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            // Array.get boxes primitive elements, so int[] and Object[] take the same path.
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys go through String.valueOf, so a null key becomes "null", and two keys with
                // the same text keep the one put later.
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            // For getName the prefix is 3 and the key is name; for isActive it is 2 and the key is
            // active. A bare get or is, a getter with parameters, a static method, and Object's
            // getClass are skipped.
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                continue;
            }
            try {
                // Only the first letter after the prefix is lower-cased, so getURL gives the key
                // uRL.
                String key = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                object.put(key, toJson(method.invoke(value)));
            } catch (ReflectiveOperationException e) {
                // A getter that cannot be called, or that throws, fails the whole conversion as a
                // JSONException naming the method.
                throw new JSONException(name + ": " + e);
            }
        }
        return object;
    }
}
