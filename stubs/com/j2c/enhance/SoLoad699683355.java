package com.j2c.enhance;

/**
 * Stand-in for the native-library loader. The library is not shipped, so this loads nothing; the
 * classes that call it have Java bodies for the methods the plug-in uses.
 */
public class SoLoad699683355 {
    public static void loadJ2CSo(String libName, Class<?> owner) {
    }
}
