/*
 * Wires the reconnect text view of WifiConnectFailActivity. bind looks the view up in source,
 * stores it in the activity's field and sends debounced clicks to onViewClicked. unbind clears the
 * field again.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class WifiConnectFailActivity$$ViewBinder<T extends WifiConnectFailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the inflated layout lacks the id, so the
        // activity's layout must contain it.
        view = finder.findRequiredView(source, R.id.wifi_config_connect_fail_tv_reconnect, "field 'wifiConfigConnectFailTvReconnect' and method 'onViewClicked'");
        target.wifiConfigConnectFailTvReconnect = finder.castView(view, R.id.wifi_config_connect_fail_tv_reconnect, "field 'wifiConfigConnectFailTvReconnect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clickedView
            ) {
                target.onViewClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target.wifiConfigConnectFailTvReconnect = null;
    }
}
