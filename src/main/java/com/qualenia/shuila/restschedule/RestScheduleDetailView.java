/*
 * Contract for the schedule detail screen: it shows the loaded entries or a failure text, and
 * inherits loading and result display from EditView.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;

import java.util.List;

public interface RestScheduleDetailView extends EditView {
    void showRestSchedules(List<RestScheduleDetailInfo.InfoBean> list);
    void showError(String message);
}
