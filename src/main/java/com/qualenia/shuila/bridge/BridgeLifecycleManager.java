/*
 * Process-wide singleton that passes lifecycle calls on to the bridge components registered with
 * it, and implements the same interface itself. BridgeRegistry adds components through register.
 * onInit hands the Context to each component in registration order. onDestroy calls each
 * component's onDestroy and removes it, leaving the list empty for a new round of registration.
 */
package com.qualenia.shuila.bridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BridgeLifecycleManager implements BridgeLifecycle {

    /**
     * Keeps registration order, which sets the order of the onInit and onDestroy calls.
     */
    private List<BridgeLifecycle> listeners = Collections.synchronizedList(new ArrayList<BridgeLifecycle>());
    private static BridgeLifecycleManager instance;

    private BridgeLifecycleManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static BridgeLifecycleManager getInstance() {
        if (instance == null) {
            instance = new BridgeLifecycleManager();
        }

        return instance;
    }

    /**
     * 注册桥接口组件
     */
    public void register(BridgeLifecycle listener) {

        // contains uses equals, so registering the same component twice keeps one entry and it
        // gets a single onInit and a single onDestroy.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 组件初始化方法
     */
    @Override
    public void onInit(Context context) {
        for (BridgeLifecycle listener : listeners) {
            listener.onInit(context);
        }
    }

    @Override
    public void onDestroy() {
        if (listeners != null) {
            Iterator<BridgeLifecycle> iter = listeners.iterator();
            while (iter.hasNext()) {
                iter.next().onDestroy();
                // Removing through the iterator after each onDestroy empties the list without a
                // ConcurrentModificationException, so a second onDestroy does nothing.
                iter.remove();
            }
        }
    }

}
