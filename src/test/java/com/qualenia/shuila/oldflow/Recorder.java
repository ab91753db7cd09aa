package com.qualenia.shuila.oldflow;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A view that records the calls a presenter makes on it (old-flow tests). */
final class Recorder implements InvocationHandler {
    private final List<Object[]> calls = new ArrayList<>();

    <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
        }
        Object[] call = new Object[(args == null ? 0 : args.length) + 1];
        call[0] = method.getName();
        if (args != null) {
            System.arraycopy(args, 0, call, 1, args.length);
        }
        calls.add(call);
        return null;
    }

    /** Idles the main looper (network replies come from other threads) until name is called. */
    Object[] await(String name) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (this) {
                for (int c = 0; c < calls.size(); c++) {
                    if (calls.get(c)[0].equals(name)) {
                        Object[] call = calls.remove(c);
                        Object[] args = new Object[call.length - 1];
                        System.arraycopy(call, 1, args, 0, args.length);
                        return args;
                    }
                }
            }
            Thread.sleep(10);
        }
        fail(name + " never came; calls: " + names());
        return null;
    }

    synchronized List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] call : calls) {
            names.add((String) call[0]);
        }
        return names;
    }
}
