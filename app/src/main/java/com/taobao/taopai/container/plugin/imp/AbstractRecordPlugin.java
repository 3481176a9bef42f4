/*
 * Base for recording plugins: initData stores the context, recorder model, parameters, session and
 * module manager that subclasses read in excute, so it must run before excute. The constants are
 * the shared payload keys and action values that PluginCompat writes and plugins read, plus the
 * plugin names that subclasses return from getName.
 */
package com.taobao.taopai.container.plugin.imp;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;

import java.lang.ref.WeakReference;

public abstract class AbstractRecordPlugin implements IPlugin {

    /**
     * Held weakly so the plugin does not keep the context alive; get() can return null once it is
     * collected, and subclasses cast it to Activity.
     */
    protected WeakReference<Context> mContext;
    protected RecorderModel mRecorderModel;
    protected TaopaiParams mParams;
    protected SessionClient mSession;
    protected CustomModuleManager mModuleManager;

    /**
     * Map keys and action values shared by command senders and plugins.
     */
    public static final String ACTION = "action";
    public static final String SHOWCUSTOMMODULE = "showCustomModule";
    public static final String CLOSECUSTOMMODULE = "closeCustomModule";

    public static final String MODULE_NAME = "module_name";
    public static final String MODULE_BUNDLE = "module_bundle";

    /**
     * Names that subclasses return from getName to identify themselves.
     */
    public static final String PLUGIN_CALLACTIVITY = "plugin_callactivity";
    public static final String PLUGIN_CHECKPERMISION = "plugin_checkpermision";
    public static final String PLUGIN_MODULE = "plugin_module";

    /**
     * Overwrites all five fields on each call, so calling it again rebinds the plugin to new
     * collaborators.
     */
    public void initData(Context context, RecorderModel recordModel, TaopaiParams params, SessionClient session, CustomModuleManager moduleManager) {
        mContext = new WeakReference<>(context);
        mRecorderModel = recordModel;
        mParams = params;
        mSession = session;
        mModuleManager = moduleManager;
    }
}
