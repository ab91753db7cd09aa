/*
 * Inflates one guide page from the index, count and layoutId arguments that
 * PageFrameLayout.setupPages puts in its Bundle. Only the last page gets a click handler, which
 * records that the guide was shown, starts LoginActivity and finishes the host activity.
 */
package com.qualenia.shuila.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.login.LoginActivity;

public class PageFragment extends Fragment {
    public String TAG = PageFragment.class.getSimpleName();
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the Bundle from setupPages; a fragment made without arguments gets null here and
        // fails on getInt.
        Bundle bundle = getArguments();
        int index = bundle.getInt("index");
        int layoutId = bundle.getInt("layoutId");
        int count = bundle.getInt("count");
        rootView = inflater.inflate(layoutId, null);
        // With count 5, only index 4 matches, so earlier pages need no guide_btn_ok view.
        if (index == count - 1) {
            rootView.findViewById(R.id.guide_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsHolder.getInstance().getUserPrefs().setShowGuide(true);
                    getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                }
            });
        }
        MyLog.c(TAG, "rootView:" + rootView + ",layoutId," + layoutId);
        return rootView;
    }
}
