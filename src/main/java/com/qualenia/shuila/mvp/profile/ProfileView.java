/*
 * View contract for the profile screen, adding nothing to EditView.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.EditView;

public interface ProfileView extends EditView {

}
