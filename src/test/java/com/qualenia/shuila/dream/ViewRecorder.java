package com.qualenia.shuila.dream;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A view for a presenter that records the calls made on it, in order. */
final class ViewRecorder implements InvocationHandler {
    private final Map<String, List<Object[]>> calls = new LinkedHashMap<>();

    <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
        }
        calls.computeIfAbsent(method.getName(), k -> new ArrayList<>()).add(args == null ? new Object[0] : args);
        return null;
    }

    /**
     * Runs the main looper (the answers come on OkHttp's threads) until one of the names is called,
     * forgets the calls so far and returns the name that came with its arguments.
     */
    Call await(String... names) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (this) {
                for (String name : names) {
                    if (calls.containsKey(name)) {
                        Call call = new Call(name, calls.get(name).get(0));
                        calls.clear();
                        return call;
                    }
                }
            }
            Thread.sleep(20);
        }
        fail(String.join("/", names) + " never came; calls: " + calls.keySet());
        return null;
    }

    static final class Call {
        final String name;
        final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @SuppressWarnings("unchecked")
        <T> T arg(int i) {
            return (T) args[i];
        }
    }
}
