/*
 * Reduces a reflective Type to a Class: a parameterized type gives its raw class, and any other
 * type is cast directly.
 */
package com.norvania.library.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

    /**
     * Callback&lt;StatusBean&gt; gives Callback, StatusBean gives StatusBean.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return (Class<?>) type;
    }
}
