package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BaseLoggable;

/**
 * Declares nothing of its own; everything comes from BaseLoggable.
 */
public class EmptyApi extends BaseLoggable {
}
