/*
 * Declares no members of its own, so everything comes from BaseLoggable.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BaseLoggable;

public class SmsStore extends BaseLoggable {
}
