/*
 * A model with no fields or methods beyond BaseLoggable.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BaseLoggable;

public class EmptyModel extends BaseLoggable {

    public EmptyModel() {}
}
