/*
 * Finds a declared field, forces it accessible and reads or writes it, wrapping every checked
 * reflection failure in IllegalStateException.
 */
package com.miui.mihome;

import java.lang.reflect.Field;

/**
 * Reads and writes a field that a class declares, whatever its access.
 */
public class ReflectionUtils {

    public static void setField(Class<?> clazz, String name, Object target, Object value) {
        try {
            // A value of the wrong type throws IllegalArgumentException, which is not wrapped.
            field(clazz, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object getField(Class<?> clazz, String name, Object target) {
        try {
            return field(clazz, name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        try {
            // Only fields declared by clazz itself are found, not inherited ones; pass null as
            // target for a static field.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
