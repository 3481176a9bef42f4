/*
 * Provides one shared MemAnalyManager through getInstance. Its onApplicationCreate and watch hooks
 * act only when InstantFixClassMap returns a handler, in which case the call and its arguments are
 * forwarded to it. Otherwise both methods return without doing anything.
 */
package me.ele.star.common.waimaihostutils.manager;

import android.app.Application;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class MemAnalyManager {
    /**
     * The private constructor limits construction to the static memAnalyManager field, which is
     * created at class load.
     */
    private MemAnalyManager() {
        InstantFixClassMap.get(14032, 69357);
    }

    public static MemAnalyManager memAnalyManager = new MemAnalyManager();


    public static MemAnalyManager getInstance() {
        IncrementalChange ipChange = InstantFixClassMap.get(14032, 69356);
        return ipChange != null ? (MemAnalyManager) ipChange._access$dispatch(69356, new Object[0]) : memAnalyManager;
    }


    public void onApplicationCreate(Application application) {
        IncrementalChange ipChange = InstantFixClassMap.get(14032, 69358);
        if (ipChange != null) {//判断是否为空
            ipChange._access$dispatch(69358, new Object[]{this, application});
        }
    }


    /**
     * The view argument is used only when forwarding to the handler.
     */
    public void watch(Object view) {
        IncrementalChange ipChange = InstantFixClassMap.get(14032, 69359);
        if (ipChange != null) {
            ipChange._access$dispatch(69359, new Object[]{this, view});
        }
    }
}
