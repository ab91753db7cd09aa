/*
 * View contract for the local music screen that adds nothing to ResultView.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.ResultView;

public interface LocalMusicView extends ResultView {

}
