/*
 * Declares no members; it only ties BasePresenter to RemindWayCustomView.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.BasePresenter;

/**
 * Declares no members; it only ties BasePresenter to RemindWayCustomView.
 */
public class ScheduleEditPresenter extends BasePresenter<RemindWayCustomView> {
}
