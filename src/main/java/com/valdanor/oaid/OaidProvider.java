/*
 * Obtains a device OAID by reflectively loading MdidSdk, handing its InitSdk a dynamic proxy of
 * whichever IIdentifierListener interface is present, and keeping the value that arrives through
 * the proxy's OnSupport callback. The handler writes back through setOaid, so getOaid returns only
 * what that callback has stored.
 */
package com.valdanor.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.valdanor.sdk.base.device.id.BaseIdProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidProvider extends BaseIdProvider {
    private static final String TAG = OaidProvider.class.getSimpleName();

    /**
     * Tries the core package first, then the supplier package; if neither loads, one
     * ClassNotFoundException is thrown, which init catches.
     */
    private Class<?> loadListenerClass() throws ClassNotFoundException {
        try {
            return Class.forName("com.bun.miitmdid.core.IIdentifierListener");
        } catch (ClassNotFoundException e) {
            try {
                return Class.forName("com.bun.supplier.IIdentifierListener");
            } catch (ClassNotFoundException e1) {
                throw new ClassNotFoundException("Didn't find class IIdentifierListener");
            }
        }
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public void init() {
        try {
            InvocationHandler handler = new OaidInvocationHandler(this);
            Class<?> MdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdk");
            Class<?> sdkListenerClass = loadListenerClass();
            // 实例化IIdentifierListener接口
            Object milistener = Proxy.newProxyInstance(sdkListenerClass.getClassLoader(), new Class[]{sdkListenerClass},  handler);
            // 反射调用MdidSdk.InitSdk
            Method MdidSdkinitSdkFuc = MdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, sdkListenerClass);
            MdidSdkinitSdkFuc.setAccessible(true);
            // The OAID is not returned here; it reaches this provider later through the proxy
            // handler.
            MdidSdkinitSdkFuc.invoke(MdidSdkHelper.newInstance(), context, milistener);
        } catch (Throwable e) {
        }

        // Set even when a reflective step failed, so it means init ran, not that an OAID exists.
        initialized = true;
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    private static class OaidInvocationHandler implements InvocationHandler {
        private final OaidProvider owner;

        private OaidInvocationHandler(OaidProvider owner) {
            this.owner = owner;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            String methodName = method.getName();
            if (methodName.equals("OnSupport")) {
                // getOAID is looked up on the declared second parameter type of OnSupport, not on
                // the runtime class of args[1].
                Class<?> supplier = method.getParameterTypes()[1];
                Object support = args[1];
                Method getOAID = supplier.getDeclaredMethod("getOAID");
                String oaid = "";
                if (support != null) {
                    getOAID.setAccessible(true);
                    oaid = (String) getOAID.invoke(support);
                }
                // A null supplier leaves oaid as "", so it is rejected the same way as an empty
                // result.
                if (!TextUtils.isEmpty(oaid)) {
                    owner.setOaid(oaid);
                } else {
                    throw new Exception();
                }
            } else {
                // Every other proxied call, including Object methods such as hashCode, reaches
                // here; the checked exception surfaces to the caller as
                // UndeclaredThrowableException.
                throw new Exception();
            }

            return null;
        }

    }
}
