/*
 * A placeholder fragment that inflates R.layout.layout and leaves every view and loading callback
 * empty; setIndex only stores the value it is given.
 */
package com.qualenia.shuila.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseFragment;

public class FragmentTest extends BaseFragment {
    private int index;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Passing false gives the view the container's layout params without adding it to the
        // container here.
        return inflater.inflate(R.layout.layout, container, false);
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData3() {

    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void showAvatar(String message, String flag) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showResult(SMSBean smsBean) {
    }

    public void handleBackIntercept() {

    }
}
