/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.yunos.datadriverplugin.config;

class ConfigHolder {
}
