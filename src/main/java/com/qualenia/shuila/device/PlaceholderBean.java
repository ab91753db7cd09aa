/*
 * Empty class with only a public no-argument constructor and no fields.
 */
package com.qualenia.shuila.device;

public class PlaceholderBean {
    public PlaceholderBean() {

    }
}
