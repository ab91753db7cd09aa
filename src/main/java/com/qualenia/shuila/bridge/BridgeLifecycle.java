/*
 * Two-step contract for bridge components: onInit receives a Context, and onDestroy releases the
 * component later.
 */
package com.qualenia.shuila.bridge;

import android.content.Context;

public interface BridgeLifecycle {
    /**
     * 组件初始化方法
     */
    void onInit(Context context);

    void onDestroy();

}
