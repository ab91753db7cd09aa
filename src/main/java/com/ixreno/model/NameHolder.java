/*
 * Holds one name string in a final field set at construction.
 */
package com.ixreno.model;

public class NameHolder {
    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
