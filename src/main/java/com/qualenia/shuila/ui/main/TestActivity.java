/*
 * Scratch activity that displays a CircularSeekBar set to 300 out of a maximum of 1000. Every
 * other lifecycle and view callback is left empty.
 */
package com.qualenia.shuila.ui.main;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.view.CircularSeekBar;

public class TestActivity extends BaseActivity {
    @Override
    public void initParams() {
        // Inflating with a null parent means the layout_ attributes on the root of fragment_test2
        // are not applied. The inflated view then becomes the whole content, and findViewById
        // below searches it for the seek bar.
        RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_test2, null);
        setContentView(mainView);
        CircularSeekBar circularSeekBar = (CircularSeekBar) findViewById(R.id.circularSeekBar1);
        circularSeekBar.setMax(1000);
        circularSeekBar.setProgress(300);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {

    }

    @Override
    public void showAvatar(String screenImage, String animationImage) {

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
    public void showResult(SMSBean result) {

    }
}
