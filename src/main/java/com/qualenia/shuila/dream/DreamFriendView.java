package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.ResultView;

public interface DreamFriendView extends ResultView {
    void showSuccess(String success);

    /**
     * Overloads the no-argument stopLoading() from ResultView, which the presenter calls first.
     */
    void showError(String errorMessage);

}
