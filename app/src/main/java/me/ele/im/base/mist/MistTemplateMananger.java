/*
 * Keeps a cache of mist card templates keyed by template id plus version and fetches missing ones
 * in the background. getTemplate answers from the cache under mTemplateMapLock. On a miss it
 * returns null and calls startLoad, which marks the key as loading so repeated misses queue one
 * request. On the executor, the task builds a RequestMistBody and hands it to the loader given in
 * setLoadlistener. Either callback clears the loading mark, stores the result (an empty JSONObject
 * on failure) and tells each registered IMistLoadListener, whose loadEnd should call getTemplate
 * again. setLoadlistener must run first; until then, misses start no load.
 */
package me.ele.im.base.mist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.emoji.network.Utils;

/**
 * mist 模版数据管理 如模版缓存 下载
 */
public class MistTemplateMananger {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method
     * forwards its arguments to ipc$dispatch and skips its own body; otherwise the body below
     * runs.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Context mContext;
    private EIMMistLoaderListener mLoadlistener;
    /**
     * Maps the concatenated id+version key to the JSON the loader returned; every get and put
     * shown here holds mTemplateMapLock.
     */
    private FixedSizeLinkedHashMap mTemplateMap = new FixedSizeLinkedHashMap(30);
    private Object mTemplateMapLock = new Object();

    /**
     * Copy-on-write, so refreshListener can iterate while listeners are added or removed from
     * other threads.
     */
    private List<IMistLoadListener> mGroupListeners = new CopyOnWriteArrayList();
    /**
     * Keys with a request in flight: added in startLoad, and removed by both callbacks or by the
     * worker when it finds the loader gone.
     */
    private Set<String> mLoadingSet = new HashSet();
    /**
     * Load tasks go to this executor rather than running on the thread that called getTemplate.
     */
    private Executor threadExecutor = Utils.SingleThreadExecutor(Utils.newThreadFactory("Mist template load Thread"));

    private MistTemplateMananger() {
    }

    /**
     * Lazy singleton through Holder: INSTANCE is built when Holder is first touched, which JVM
     * class initialization runs once.
     */
    public static MistTemplateMananger INT() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22251")) {
            return Holder.INSTANCE;
        }
        return (MistTemplateMananger) ipChange.ipc$dispatch("22251", new Object[0]);
    }

    public static class Holder {
        private static final MistTemplateMananger INSTANCE = new MistTemplateMananger();
    }

    /**
     * startLoad reads both values, and the queued task reads them again. A null for either makes
     * misses skip loading, and a task already queued then clears its flag and exits.
     */
    public void setLoadlistener(Context context, EIMMistLoaderListener loadlistener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22315")) {
            this.mLoadlistener = loadlistener;
            this.mContext = context;
            return;
        }
        ipChange.ipc$dispatch("22315", new Object[]{this, context, loadlistener});
    }

    /**
     * Returns the cached template or null. Null means either an empty id or version, or a miss
     * that has just queued a load, whose result arrives through IMistLoadListener.loadEnd.
     * Example: id "a1" with version "3" looks up key "a13".
     */
    public JSONObject getTemplate(final String mistId, final String mistVersion, final String msgId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22267")) {
            return (JSONObject) ipChange.ipc$dispatch("22267", new Object[]{this, mistId, mistVersion, msgId});
        } else if (TextUtils.isEmpty(mistId) || TextUtils.isEmpty(mistVersion)) {
            return null;
        } else {
            final String key = mistId + mistVersion;
            synchronized (this.mTemplateMapLock) {
                if (this.mTemplateMap.containsKey(key)) {
                    JSONObject jsonObject = (JSONObject) this.mTemplateMap.get(key);
                    LogUtil2.error("MistTemplateCache", "getTemplate.is have ");
                    return jsonObject;
                }
            }
            // Called after the map lock is released, so that lock is not held while the loading
            // set is updated and the task queued.
            startLoad(mistId, mistVersion, msgId);
            return null;
        }
    }

    private void startLoad(final String mistId, final String mistVersion, String msgId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22323")) {
            ipChange.ipc$dispatch("22323", new Object[]{this, mistId, mistVersion, msgId});
            return;
        }
        LogUtil2.error("MistTemplateCache", "getTemplate.startLoad");
        // If the id, version, loader or context is missing, nothing is queued and no flag is set,
        // so a later getTemplate tries again.
        if (!TextUtils.isEmpty(mistId) && !TextUtils.isEmpty(mistVersion) && this.mLoadlistener != null && this.mContext != null) {
            final String key = mistId + mistVersion;
            // A second miss for the same key while its request is in flight returns null without
            // queuing another task.
            if (!isLoading(key)) {
                addLoadingFlag(key);
                this.threadExecutor.execute(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22242")) {
                            ipChange.ipc$dispatch("22242", new Object[]{this});
                        } else if (MistTemplateMananger.this.mLoadlistener == null || MistTemplateMananger.this.mContext == null) {
                            MistTemplateMananger.this.removeFlag(key);
                        } else {
                            final RequestMistBody body = RequestMistBody.createBody(MistTemplateMananger.this.mContext, mistId, mistVersion, msgId);
                            MistTemplateMananger.this.mLoadlistener.load("mtop.alsc.impaas.queryCardTemplate", body, new EIMMistResultCallBack() {
                                private static transient /* synthetic */ IpChange $ipChange;

                                @Override
                                public void onSuccess(JSONObject data) {
                                    IpChange ipChange = $ipChange;
                                    if (!AndroidInstantRuntime.support(ipChange, "22340")) {
                                        // A null payload is stored as an empty object, so the
                                        // cache gets an entry and this key is not fetched again.
                                        JSONObject jSONObject = data == null ? new JSONObject() : data;
                                        // The flag is removed first, then onLoadEnd stores the
                                        // data and notifies listeners.
                                        MistTemplateMananger.this.removeFlag(key);
                                        MistTemplateMananger.this.onLoadEnd(mistId, mistVersion, jSONObject);
                                        return;
                                    }
                                    ipChange.ipc$dispatch("22340", new Object[]{this, data});
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    IpChange ipChange = $ipChange;
                                    if (!AndroidInstantRuntime.support(ipChange, "22335")) {
                                        MistTemplateMananger.this.removeFlag(key);
                                        // Failure also caches an empty JSONObject, so later
                                        // getTemplate calls for this key return that empty object
                                        // instead of retrying; code and msg are unused.
                                        MistTemplateMananger.this.onLoadEnd(mistId, mistVersion, new JSONObject());
                                        return;
                                    }
                                    ipChange.ipc$dispatch("22335", new Object[]{this, Integer.valueOf(code), msg});
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes under mTemplateMapLock and notifies listeners after the lock is released, so a
     * listener calling getTemplate from loadEnd finds the new entry. An exception from the write
     * or from any listener is caught and printed, ending the loop for the remaining listeners.
     */
    private void onLoadEnd(String mistId, String mistVersion, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22283")) {
            ipChange.ipc$dispatch("22283", new Object[]{this, mistId, mistVersion, data});
            return;
        }
        try {
            synchronized (this.mTemplateMapLock) {
                this.mTemplateMap.put(mistId + mistVersion, data);
            }
            refreshListener(mistId, mistVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoading(String key) {
        boolean z;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22272")) {
            synchronized (this) {
                // An empty key or a missing set answers false.
                if (this.mLoadingSet == null || TextUtils.isEmpty(key)) {
                    z = false;
                } else {
                    z = this.mLoadingSet.contains(key);
                }
            }
            return z;
        }
        return ((Boolean) ipChange.ipc$dispatch("22272", new Object[]{this, key})).booleanValue();
    }

    public void addLoadingFlag(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22260")) {
            ipChange.ipc$dispatch("22260", new Object[]{this, key});
            return;
        }
        synchronized (this.mLoadingSet) {
            // Empty keys are ignored, and the contains check keeps each key in the set once.
            if (!TextUtils.isEmpty(key)) {
                if (this.mLoadingSet == null) {
                    this.mLoadingSet = new HashSet();
                }
                if (!this.mLoadingSet.contains(key)) {
                    this.mLoadingSet.add(key);
                }
            }
        }
    }

    private void removeFlag(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22304")) {
            ipChange.ipc$dispatch("22304", new Object[]{this, key});
            return;
        }
        synchronized (this.mLoadingSet) {
            if (this.mLoadingSet != null) {
                this.mLoadingSet.remove(key);
            }
        }
    }

    /**
     * Runs on whatever thread the loader uses for its callback. Listeners receive only the id and
     * version and read the data back through getTemplate.
     */
    private void refreshListener(String mistId, String mistVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22297")) {
            ipChange.ipc$dispatch("22297", new Object[]{this, mistId, mistVersion});
        } else if (this.mGroupListeners != null && this.mGroupListeners.size() != 0) {
            for (IMistLoadListener listener : this.mGroupListeners) {
                listener.loadEnd(mistId, mistVersion);
            }
        }
    }

    /**
     * Null and already registered listeners are ignored, so each listener is told at most once per
     * finished load.
     */
    public synchronized void addLoadListener(IMistLoadListener listener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22256")) {
            if (listener != null) {
                if (!this.mGroupListeners.contains(listener)) {
                    this.mGroupListeners.add(listener);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("22256", new Object[]{this, listener});
    }

    public synchronized void removeLoadListener(IMistLoadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22310")) {
            ipChange.ipc$dispatch("22310", new Object[]{this, listener});
        } else if (listener != null) {
            // Removing a listener that was never added changes nothing.
            this.mGroupListeners.remove(listener);
        }
    }
}
