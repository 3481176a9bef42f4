/*
 * Proxies each window's Window.Callback so that any dispatch call carrying an InputEvent first
 * finishes that event in advance on the decor view's ViewRootImpl, then forwards to the original
 * callback. hookGlobalList swaps WindowManagerGlobal's decor view list for one whose add hooks
 * each view. hookInputProcessor reaches the view's window through the DecorView mWindow field,
 * installs the proxy and records the window's hash so each window is proxied once per instance.
 */
package com.taobao.adaemon.anr;

import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.Window;
import android.view.WindowManagerGlobal;

import com.taobao.adaemon.DLog;
import com.taobao.adaemon.Utils;
import com.taobao.atools.StaticHook;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import p.r.o.x.y.PrivacyApi;

/**
 * 通过代理Window.Callback，在dispatch输入事件时提前完成该事件
 */
public class InputHookDefault extends IInputHook {

    private static final String TAG = "InputHookDefault";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds hash codes of windows already proxied and is checked before wrapping, so repeated adds
     * of the same decor view do not stack proxies; entries are only ever added.
     */
    private final ArrayList<Integer> hashList = new ArrayList<>();
    /**
     * Caches the DecorView mWindow field, which is looked up by class name once and shared across
     * instances.
     */
    private static Field mWindowF;

    @Override
    boolean hookGlobalList() {
        try {
            final Field mViewListF = Utils.getGlobalDecorViewListField();
            // Without the decor view list field the hook cannot be installed, so the method
            // returns false.
            if (mViewListF == null) {
                return false;
            }
            ArrayList<View> originList = (ArrayList<View>) mViewListF.get(WindowManagerGlobal.getInstance());
            // Every view added after the swap, and every existing view copied below, is hooked
            // before it is stored; hookInputProcessor gets a null root from here.
            ArrayList<View> list = new ArrayList<View>() {
                @Override
                public boolean add(View o) {
                    hookInputProcessor(null, o);
                    return super.add(o);
                }
            };
            if (originList != null && !originList.isEmpty()) {
                for (View v : originList) {
                    list.add(v);
                }
            }
            mViewListF.set(WindowManagerGlobal.getInstance(), list);
            return true;
        } catch (Throwable e) {
            DLog.e(TAG, "hookGlobalList err", e);
        }
        return false;
    }

    @Override
    public boolean hookInputProcessor(ViewRootImpl viewRootImpl, View decorView) {
        // Only the decor view is used; a null decor view, a missing field or a null window returns
        // false.
        if (decorView == null) {
            return false;
        }

        try {
            if (mWindowF == null) {
                mWindowF = StaticHook.getInstanceField(Class.forName("com.android.internal.policy.DecorView"), "mWindow");
            }
            if (mWindowF == null) {
                return false;
            }
            mWindowF.setAccessible(true);
            Window window = (Window) mWindowF.get(decorView);
            if (window == null) {
                return false;
            }

            int windownHash = window.hashCode();
            if (hashList.contains(windownHash)) {
                return true;
            }

            Window.Callback callback = window.getCallback();
            Window.Callback proxyCallBack = (Window.Callback) Proxy.newProxyInstance(
                    ClassLoader.getSystemClassLoader(),
                    new Class[]{Window.Callback.class},
                    new InputHookDefaultInvocationHandler(callback, decorView));
            window.setCallback(proxyCallBack);
            hashList.add(windownHash);
            // The logged root hash is null when the call comes from the list hook, which passes no
            // root.
            DLog.e(TAG, "hookInputProcessor", "viewRootHash", viewRootImpl == null ? null : viewRootImpl.hashCode());
            return true;
        } catch (Throwable e) {
            DLog.e(TAG, "hookInputProcessor err", e);
        }
        return false;
    }


    public class InputHookDefaultInvocationHandler implements InvocationHandler {
        Object mBase;
        View decorView;
        public InputHookDefaultInvocationHandler(Object base, View decorView) {
            this.mBase = base;
            this.decorView = decorView;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            // Early finishing applies only to methods whose name starts with dispatch and whose
            // first argument is an InputEvent, and only while the decor view's parent is a
            // ViewRootImpl.
            if (args != null && args.length > 0 && args[0] instanceof InputEvent && methodName.startsWith("dispatch")) {
                if (decorView.getParent() instanceof ViewRootImpl) {
                    ViewRootImpl viewRootImpl = (ViewRootImpl) decorView.getParent();
                    finishInputInAdvance(viewRootImpl, (InputEvent) args[0]);
                }
            }
            try {
                // Every call, hooked or not, is then forwarded to the original callback with the
                // same arguments.
                return PrivacyApi.invoke(method, mBase, args);
            } catch (Throwable e) {
                // An InvocationTargetException with a cause is unwrapped, so the caller sees the
                // callback's own exception; any other error is rethrown unchanged.
                DLog.e(TAG, "invoke err", e);
                // 抛出目标异常原因
                if (e instanceof InvocationTargetException && e.getCause() != null) {
                    throw e.getCause();
                } else {
                    throw e;
                }
            }
        }
    }

}
