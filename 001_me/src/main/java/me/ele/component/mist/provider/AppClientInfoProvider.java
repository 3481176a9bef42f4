/*
 * Supplies the Mist library's Config.ClientInfoProvider with app-level answers. It returns the
 * application context from BaseApplication and this class's own class loader, and it loads native
 * libraries through ReLinker. URL execution, client version, current activity, dex optimizer, page
 * opening and config lookup return fixed values of false, an empty string or null. Every method
 * first reads the static $ipChange hook. When AndroidInstantRuntime.support accepts it for that
 * method's id string, the arguments (with this first) go to ipc$dispatch and its result replaces
 * the local body. MistConfig installs this class when no other client info provider was set.
 */
package me.ele.component.mist.provider;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.getkeepsafe.relinker.ReLinker;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistDexOptimizer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.BaseApplication;

public class AppClientInfoProvider implements Config.ClientInfoProvider {
    /**
     * Static hook shared by all instances and read at the start of every method; transient keeps
     * it out of serialized state.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with the ReportUtil tracking helper once, when the class is loaded;
        // the numbers are passed as given.
        ReportUtil.addClassCallTime(1595169724);
        ReportUtil.addClassCallTime(-1744411375);
    }

    @Override
    public Context getApplicationContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48532")) {
            return (Context) change.ipc$dispatch("48532", new Object[]{this});
        }
        return BaseApplication.get();
    }

    @Override
    public ClassLoader getClassLoader(Env env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48537")) {
            return (ClassLoader) change.ipc$dispatch("48537", new Object[]{this, env});
        }
        // The Env argument is not consulted: every environment gets the loader that loaded this
        // class.
        return this.getClass().getClassLoader();
    }

    public void loadNativeLibrary(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48566")) {
            change.ipc$dispatch("48566", new Object[]{this, name});
            return;
        }
        // ReLinker is handed the application context together with the library name to load.
        ReLinker.loadLibrary(me.ele.base.BaseApplication.get(), name);
    }

    @Override
    public boolean executeUrl(Context context, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48524")) {
            return (Boolean) change.ipc$dispatch("48524", new Object[]{this, context, url});
        }
        // Without the dispatch hook no URL is executed here and false is returned to the caller.
        return false;
    }

    @Override
    public String getClientVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48544")) {
            return (String) change.ipc$dispatch("48544", new Object[]{this});
        }
        return "";
    }

    @Override
    public Context getCurrentActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48551")) {
            return (Context) change.ipc$dispatch("48551", new Object[]{this});
        }
        return null;
    }

    @Override
    public MistDexOptimizer getMistDexOptimizer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48556")) {
            return (MistDexOptimizer) change.ipc$dispatch("48556", new Object[]{this});
        }
        return null;
    }

    @Override
    public void openPage(Context context, String url, Map params, Object extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48572")) {
            // No return follows this dispatch, unlike the other void method, but the local body is
            // empty so nothing further runs either way.
            change.ipc$dispatch("48572", new Object[]{this, context, url, params, extra});
        }
    }

    @Override
    public Object readConfigByKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48583")) {
            return change.ipc$dispatch("48583", new Object[]{this, key});
        }
        return null;
    }
}
