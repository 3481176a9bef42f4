package com.taobao.android.weex_uikit.pool.mount;

import android.content.Context;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Plain stand-in for the engine's view pool (the JS rendering engine is not rebuilt): keeps the
 * MUSViews handed back by their users and gives one out again to an instance of the same UI
 * context, else makes a new view for the instance. Use it on the main thread.
 */
public class MUSViewPool {

    private static final List<MUSView> POOL = new ArrayList<>();

    private MUSViewPool() {
    }

    public static MUSView acquireMUSView(MUSDKInstance instance) {
        Context context = instance.getUIContext();
        Iterator<MUSView> it = POOL.iterator();
        while (it.hasNext()) {
            MUSView view = it.next();
            if (view.getContext() == context) {
                it.remove();
                view.setInstance(instance);
                return view;
            }
        }
        return new MUSView(instance);
    }

    /** Takes a view back: its tree and children are dropped before it waits for reuse. */
    public static void releaseMUSView(MUSView view) {
        if (view == null || POOL.contains(view)) {
            return;
        }
        view.setUiNodeTree(null);
        view.release(true);
        view.setInstance(null);
        POOL.add(view);
    }
}
