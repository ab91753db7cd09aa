/*
 * Loads build.prop from the system root directory into a Properties object once, through load().
 * Every query method passes straight through to that object.
 */
package com.qualenia.shuila.util.a;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {
    private final Properties buildProperties;

    private BuildProperties() throws IOException {
        buildProperties = new Properties();
        // try-with-resources closes the stream even when loading fails. A missing or unreadable
        // file makes load() throw IOException.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            buildProperties.load(in);
        }
    }

    public boolean hasKey(final Object key) {
        return buildProperties.containsKey(key);
    }

    public boolean hasValue(final Object value) {
        return buildProperties.containsValue(value);
    }

    /**
     * These are the Properties object's own backing views, so changes made through them alter the
     * loaded data.
     */
    public Set<Map.Entry<Object, Object>> getEntries() {
        return buildProperties.entrySet();
    }

    public String getProperty(final String name) {
        return buildProperties.getProperty(name);
    }

    public String getPropertyOrDefault(String name, String defaultValue) {
        // defaultValue is returned only when name is absent from the file.
        return buildProperties.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        return buildProperties.isEmpty();
    }

    public Enumeration<Object> getKeys() {
        return buildProperties.keys();
    }

    public Set<Object> getKeySet() {
        return buildProperties.keySet();
    }

    public int size() {
        return buildProperties.size();
    }

    public Collection<Object> getValues() {
        return buildProperties.values();
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }
}
