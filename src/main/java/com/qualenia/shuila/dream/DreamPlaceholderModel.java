/*
 * Empty model type; it only inherits what BaseLoggable provides.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.BaseLoggable;

public class DreamPlaceholderModel extends BaseLoggable {
}
