/*
 * Chooses, loads and serves the customizer provider for the current scene through one shared
 * instance. setTaopaiParameters works out a scene key from the parameters and compares it with the
 * key of the previous parameters. When the key changes, or no provider is held, it instantiates
 * the provider class registered for that key by reflection and loads it together with a fresh
 * default provider. getCustomizer and getResourceId then read these providers under one lock, with
 * the default provider as fallback.
 */
package com.taobao.taopai.custom;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class CustomManager {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String DEFAULT = "default";
    /**
     * Created lazily by getInstance; the constructor fills the scene table before any caller can
     * register more entries.
     */
    private static CustomManager mInstance;
    private final ReentrantLock mLock;
    /**
     * Maps a scene key to the class name of its provider; put replaces the class name of a key
     * that is already present.
     */
    private final HashMap<String, String> mCustomizerProviderClassTable;
    /**
     * Last parameters passed to setTaopaiParameters, stored even when no reload follows; their key
     * is what the next call compares against.
     */
    private TaopaiParams mTaopaiParameters;
    private AbstractCustomizerProvider mCustomizerProvider;
    /**
     * Fallback provider, created anew on every load and consulted when the scene provider has no
     * customizer for a feature.
     */
    private AbstractCustomizerProvider mDefaultCustomizerProvider;

    static {
        ReportUtil.addClassCallTime(-992083612);
    }

    private CustomManager() {
        mLock = new ReentrantLock();
        mCustomizerProviderClassTable = new HashMap<>();
        // These three scene keys share one provider class; any key not in the table resolves to
        // the DEFAULT entry.
        registerCustomizerProvider("tbonion", "com.taobao.ugcvision.onion.OnionCustomizerProvider");
        registerCustomizerProvider("tbonion_fitting_room", "com.taobao.ugcvision.onion.OnionCustomizerProvider");
        registerCustomizerProvider("tbonion_rate","com.taobao.ugcvision.onion.OnionCustomizerProvider");

        registerCustomizerProvider(DEFAULT, "com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider");
    }

    public static CustomManager getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call is forwarded to ipc$dispatch and
        // its result is returned instead of running the body; every method below starts the same
        // way.
        if (AndroidInstantRuntime.support(ipChange, "141086")) {
            return (CustomManager) ipChange.ipc$dispatch("141086", new Object[0]);
        }
        // Locking on the class makes concurrent first calls share one instance.
        synchronized (CustomManager.class) {
            if (mInstance == null) {
                mInstance = new CustomManager();
            }
            return mInstance;
        }
    }

    public void registerCustomizerProvider(String scene, String classname) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141110")) {
            ipChange.ipc$dispatch("141110", new Object[]{this, scene, classname});
        } else {
            mCustomizerProviderClassTable.put(scene, classname);
        }
    }

    public final void setTaopaiParameters(TaopaiParams parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141116")) {
            ipChange.ipc$dispatch("141116", new Object[]{this, parameters});
            return;
        }
        // isNeedToLoadCustomizerProvider must run first, because it releases stale providers and
        // stores the new parameters, which the table lookup then reads. With null parameters after
        // a scene, it releases both providers and returns false, but the null provider still
        // triggers a load whose empty key falls back to DEFAULT.
        if (this.isNeedToLoadCustomizerProvider(parameters) || mCustomizerProvider == null) {
            AbstractCustomizerProvider customizerProvider = this.loadCustomizerProviderFromTable();
            if (customizerProvider != null) {
                this.doCustomizerProviderLoaded(customizerProvider);
            } else {
                // Runs only when reflection yields no provider, passing this manager to the task.
                new LoadCustomizerProviderTask().execute(this);
            }
        } else {
            if (mCustomizerProvider != null) {
                // mTaopaiParameters already holds the new parameters here, set by
                // isNeedToLoadCustomizerProvider, so both providers get the latest values without
                // a reload.
                mCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            }
            if (mDefaultCustomizerProvider != null) {
                mDefaultCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            }
        }
    }

    public int getResourceId(String assetName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141089")) {
            return (Integer) ipChange.ipc$dispatch("141089", new Object[]{this, assetName});
        }
        this.mLock.lock();
        try {
            if (mCustomizerProvider == null) {
                // Returned when no provider has been loaded, for example after destoryCustomizer.
                return AbstractCustomizerProvider.INVALIED_RESID;
            }
            return mCustomizerProvider.getResourceId(assetName);
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * The scene provider answers first; the default provider is asked only when the scene provider
     * is absent or returns null for the feature.
     */
    public final TaopaiCustomizer getCustomizer(@TaopaiCustomizer.CustomFeature int feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141079")) {
            return (TaopaiCustomizer) ipChange.ipc$dispatch("141079", new Object[]{this, feature});
        }
        this.mLock.lock();
        try {
            TaopaiCustomizer customizer = null;
            if (mCustomizerProvider != null) {
                customizer = mCustomizerProvider.getCustomizer(feature);
            }
            if (customizer != null) {
                return customizer;
            }

            return mDefaultCustomizerProvider.getCustomizer(feature);
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * Returns true only when the scene key changed and the new parameters are non-null; on any key
     * change it also releases and clears both providers. For example, moving from bizScene "a" to
     * "b" releases both and returns true.
     */
    private boolean isNeedToLoadCustomizerProvider(TaopaiParams parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141092")) {
            return (Boolean) ipChange.ipc$dispatch("141092", new Object[]{this, parameters});
        }
        boolean needed = false;

        this.mLock.lock();
        try {
            String newKey = getCustomizerProviderKey(parameters);
            String oldKey = getCustomizerProviderKey(this.mTaopaiParameters);
            if (!isStringEqual(newKey, oldKey)) {
                if (this.mCustomizerProvider != null) {
                    this.mCustomizerProvider.release();
                    this.mCustomizerProvider = null;
                }
                if (this.mDefaultCustomizerProvider != null) {
                    this.mDefaultCustomizerProvider.release();
                    this.mDefaultCustomizerProvider = null;
                }

                if (parameters != null) {
                    needed = true;
                }
            }
            return needed;
        } finally {
            // Runs in finally, so the stored parameters are replaced even when the keys match.
            this.mTaopaiParameters = parameters;
            this.mLock.unlock();
        }
    }

    private void doCustomizerProviderLoaded(
            AbstractCustomizerProvider customizerProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141070")) {
            ipChange.ipc$dispatch("141070", new Object[]{this, customizerProvider});
            return;
        }
        this.mLock.lock();
        try {
            // Set under the lock so readers never see the scene provider without its parameters
            // applied.
            mCustomizerProvider = customizerProvider;
            mCustomizerProvider.setTaopaiParameters(this.mTaopaiParameters);
            mCustomizerProvider.load();

            // A new default provider is built on each load to replace the one released when the
            // key changed.
            mDefaultCustomizerProvider = new DefaultCustomizerProvider();
            mDefaultCustomizerProvider.setTaopaiParameters(this.mTaopaiParameters);
            mDefaultCustomizerProvider.load();

        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * Releases only the scene provider; the default provider stays set, so getCustomizer keeps
     * falling back to it.
     */
    public void destoryCustomizer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141064")) {
            ipChange.ipc$dispatch("141064", new Object[]{this});
            return;
        }
        if (this.mCustomizerProvider != null) {
            this.mCustomizerProvider.release();
            this.mCustomizerProvider = null;
        }
    }

    private AbstractCustomizerProvider loadCustomizerProviderFromTable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141102")) {
            return (AbstractCustomizerProvider) ipChange.ipc$dispatch("141102", new Object[]{this});
        }
        String classname;
        // With extensionScene "x" not in the table, sceneKey becomes "default" and the default
        // provider class is chosen.
        String sceneKey = getCustomizerProviderKey(this.mTaopaiParameters);
        if (!mCustomizerProviderClassTable.containsKey(sceneKey)) {
            sceneKey = DEFAULT;
        }

        classname = mCustomizerProviderClassTable.get(sceneKey);
        ClassLoader cl = this.getClass().getClassLoader();

        if (cl == null) {
            return null;
        }

        try {
            Class<?> cls = cl.loadClass(classname);
            // newInstance needs an accessible no-argument constructor; otherwise an exception is
            // caught below and null is returned.
            Object o = cls.newInstance();
            // An object of any other type is dropped and null is returned.
            if (o != null && (o instanceof AbstractCustomizerProvider)) {
                return (AbstractCustomizerProvider) o;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Null parameters give the empty key. For example, an empty extensionScene and bizScene
     * "tbonion" give "tbonion", while a non-empty extensionScene always takes precedence over
     * bizScene.
     */
    private static String getCustomizerProviderKey(TaopaiParams parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141084")) {
            return (String) ipChange.ipc$dispatch("141084", new Object[]{parameters});
        }
        if (parameters == null) {
            return "";
        }
        return TextUtils.isEmpty(parameters.extensionScene) ? parameters.bizScene : parameters.extensionScene;
    }

    /**
     * Null or empty strings never count as equal, even to each other, so ("", "") gives false and
     * counts as a scene change, while ("a", "a") gives true.
     */
    private static boolean isStringEqual(String oldString, String newString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141099")) {
            return (Boolean) ipChange.ipc$dispatch("141099", new Object[]{oldString, newString});
        }
        boolean isEqual = false;

        if (oldString != null && newString != null &&
                oldString.length() != 0 &&
                newString.length() != 0) {
            isEqual = oldString.equals(newString);
        }
        return isEqual;
    }

    /**
     * Holds no fields and is only created inside CustomManager, with the manager as its single
     * argument.
     */
    public static final class LoadCustomizerProviderTask extends AsyncTask<CustomManager, Void, Void> {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-866739925);
        }

        private LoadCustomizerProviderTask() {
        }

        @Override
        protected Void doInBackground(CustomManager... manager) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141128")) {
                return (Void) ipChange.ipc$dispatch("141128", new Object[]{this, manager});
            }
            // No background loading is performed.
            return null;
        }
    }
}
