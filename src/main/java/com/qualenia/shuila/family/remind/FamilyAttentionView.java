/*
 * The view contract FamilyAttentionPresenter drives: showing the grouped list, load and delete
 * errors, and a delete success with its row position.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel0Bean;

import java.util.List;

public interface FamilyAttentionView extends ResultView {

    void showError(String msg);

    void showDeleted(String msg, int position);

    void showDeleteError(String msg);

    void showAttentionList(List<FamilyAttentionItemLevel0Bean> mBeanList);
}
