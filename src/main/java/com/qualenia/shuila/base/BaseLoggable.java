/*
 * Tags each subclass with its simple class name; cancelByTag forwards to a new NetworkClient.
 */
package com.qualenia.shuila.base;

import com.qualenia.shuila.request.NetworkClient;

public abstract class BaseLoggable {
    public final String tag = getClass().getSimpleName();

    public void cancelByTag(String tag) {
        new NetworkClient().cancelByTag(tag);
    }
}
