/*
 * Request helper for local music with no members of its own; everything comes from BaseLoggable.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.BaseLoggable;

public class LocalMusicRequest extends BaseLoggable {

}
