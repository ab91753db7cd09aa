/*
 * Ties BasePresenter to RemindWayView without adding any members.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.BasePresenter;

/**
 * Ties BasePresenter to RemindWayView without adding any members.
 */
public class TemplateTimePresenter extends BasePresenter<RemindWayView> {
}
