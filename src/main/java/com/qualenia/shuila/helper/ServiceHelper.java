/*
 * Bridge lifecycle component that needs no setup or teardown; process returns
 * TextConverter.convert applied to the given message.
 */
package com.qualenia.shuila.helper;

import android.content.Context;

import com.qualenia.shuila.bridge.BridgeLifecycle;
import com.qualenia.shuila.capabilities.text.TextConverter;

public class ServiceHelper implements BridgeLifecycle {

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    public String process(String message) {
        return TextConverter.convert(message);
    }
}
