package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.ResultView;

/**
 * 账户中心页（TabMainAccountCenterFragment）
 */
public interface AccountCenterView extends ResultView {
}
