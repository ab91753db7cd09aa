/*
 * Forwards every call on a dynamic proxy to a wrapped target object, logging each call first;
 * createProxy builds a proxy implementing the interfaces declared directly by the target's class.
 */
package com.qualenia.shuila.proxy;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 动态代理调用处理器，将调用转发给目标对象
 */
public class ProxyHandler implements InvocationHandler {
    private String tag = ProxyHandler.class.getSimpleName();
    private Object target;
    private static ProxyHandler instance;

    public ProxyHandler(Object object) {
        target = object;
    }

    public static ProxyHandler getInstance() {
        if (instance == null) {
            instance = new ProxyHandler(null);
        }
        return instance;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MyLog.c(tag, "invoke," + target);
        // With a null target, as in the instance from getInstance, calls reach no object and
        // return null; exceptions from the target come back wrapped by reflection.
        return target != null ? method.invoke(target, args) : null;
    }

    /**
     * 创建代理对象
     */
    public Object createProxy() {
        // Needs a non-null target, since the interface list is read from its class.
        return Proxy.newProxyInstance(Thread.currentThread().
                getContextClassLoader(), target.getClass().getInterfaces(), this);
    }
}
