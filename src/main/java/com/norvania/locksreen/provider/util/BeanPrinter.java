/*
 * Builds text such as Name{a=1, b=x, } from the bean's own non-static fields, opening private ones
 * with setAccessible; inherited fields are left out.
 */
package com.norvania.locksreen.provider.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Prints a bean as its class name and the values of its own fields.
 */
public final class BeanPrinter {

    public static String print(Object bean) {
        StringBuilder sb = new StringBuilder(bean.getClass().getSimpleName()).append('{');
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                sb.append(field.getName()).append('=').append(field.get(bean)).append(", ");
            } catch (IllegalAccessException e) {
                // A field that still cannot be read is skipped after its stack trace is printed.
                e.printStackTrace();
            }
        }
        return sb.append('}').toString();
    }
}
