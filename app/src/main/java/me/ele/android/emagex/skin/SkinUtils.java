/*
 * Connects SkinManager to LMageX's remote Mist resources and to local broadcasts. init() installs
 * a SkinResProvider through which SkinManager subscribes scenes to resource-update messages, drops
 * those subscriptions, lists the known remote resources and loads a scene's package as a
 * SkinResModel. SkinManager.init() runs after the provider is set, and the shared
 * skinChangeReceiver is registered after that. The receiver always handles the global skin-changed
 * action and, in debug mode only, the dev skin-updated action. It either forces one scene's styles
 * to re-render or turns the change into a global LMageX message.
 */
package me.ele.android.emagex.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.unifyui.SkinManager;
import me.ele.unifyui.model.SkinResModel;
import me.ele.unifyui.model.SkinResProvider;

public class SkinUtils {
    /**
     * Shared by the methods of this class: when AndroidInstantRuntime reports support for a
     * method's key, the call is forwarded through this object and the local body returns early.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "SkinUtils";
    /**
     * Local-broadcast actions routed by skinChangeReceiver; the dev action is registered only when
     * LMageX runs in debug mode.
     */
    private static final String ACTION_DEV_SKIN_UPDATED = "On-Dev-Skin-Updated";
    private static final String ACTION_GLOBAL_SKIN_CHANGED = "eleme_global_skin_changed";

    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64237")) {
            change.ipc$dispatch("64237", new Object[0]);
            return;
        }
        SkinManager.getInstance().setSkinResProvider(new SkinResProvider() {
            private static transient IpChange $ipChange;
            // Keyed by scene code, so each scene has at most one subscribed listener; a
            // ConcurrentHashMap lets lookups and removals run without external locking.
            Map<String, MistResListener> pageListeners = new ConcurrentHashMap<>();

            @Override
            public void fetchSkinPath(final String sceneCode, ValueCallback<String> callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64284")) {
                    change.ipc$dispatch("64284", new Object[]{this, sceneCode, callback});
                    return;
                }
                // Only the first call for a scene subscribes; a later call for the same scene,
                // even with a different callback, changes nothing, and the first callback keeps
                // receiving updates until removeSkin.
                MistResListener listener = pageListeners.get(sceneCode);
                if (listener == null) {
                    listener = new MistResListener(sceneCode, callback);
                    pageListeners.put(sceneCode, listener);
                    LMagexInitializer.getServiceManager().subscribe("mist-page-remote-res-updated", listener);
                }
            }

            @Override
            public void removeSkin(String sceneCode) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64290")) {
                    change.ipc$dispatch("64290", new Object[]{this, sceneCode});
                    return;
                }
                // remove returns null for a scene that was never fetched, and then there is
                // nothing to unsubscribe.
                MistResListener listener = pageListeners.remove(sceneCode);
                if (listener != null) {
                    LMagexInitializer.getServiceManager().unsubscribe("mist-page-remote-res-updated", listener);
                }
            }

            @Override
            public List<String> getSkinList() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64264")) {
                    return (List) change.ipc$dispatch("64264", new Object[]{this});
                }
                // The key set is copied into a new list, so the caller gets a snapshot rather than
                // a live view of the remote resource map.
                return new ArrayList<>(MistPageResController.getRemoteResMap().keySet());
            }

            @Override
            public void querySkinRes(final String sceneCode, ValueCallback<SkinResModel> callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64269")) {
                    change.ipc$dispatch("64269", new Object[]{this, sceneCode, callback});
                    return;
                }
                // The callback can fire from two places: at once when loadResBySceneName returns a
                // non-null model, or later from the success consumer after a download. On
                // LMagexException or a download error it is never called; those cases are only
                // logged.
                try {
                    final TemplateModel2 model = MistPageResController.getInstance().loadResBySceneName(sceneCode,
                        new Consumer<TemplateModel2>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void accept(TemplateModel2 downloaded) throws Exception {
                                IpChange innerChange = $ipChange;
                                if (AndroidInstantRuntime.support(innerChange, "64306")) {
                                    innerChange.ipc$dispatch("64306", new Object[]{this, downloaded});
                                    return;
                                }
                                // A second load with no consumers checks that the downloaded
                                // package is now present; a throw there is logged and treated like
                                // a null result, so the callback is skipped.
                                TemplateModel2 unzipped = null;
                                try {
                                    unzipped = MistPageResController.getInstance().loadResBySceneName(sceneCode, null, null, null, null);
                                } catch (Throwable t) {
                                    MagexLogger.logDebugThrowable(TAG, "同步下载后没有获取到解压的皮肤包异常", t);
                                }
                                if (unzipped != null) {
                                    callback.onReceiveValue(toSkinResModel(downloaded));
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void accept(Throwable e) throws Exception {
                                IpChange innerChange = $ipChange;
                                if (AndroidInstantRuntime.support(innerChange, "64315")) {
                                    innerChange.ipc$dispatch("64315", new Object[]{this, e});
                                    return;
                                }
                                // Only logs; the caller's callback gets no value for a failed
                                // download.
                                MagexLogger.logDebugThrowable(TAG, "SkinUtils.init getSkinRes sync download error, sceneCode = " + sceneCode, e);
                            }
                        }, null, null);
                    if (model != null) {
                        callback.onReceiveValue(toSkinResModel(model));
                    }
                } catch (LMagexException e) {
                    MagexLogger.logDebugThrowable(TAG, "SkinUtils.init getSkinRes error, sceneCode = " + sceneCode, e);
                }
            }
        });
        SkinManager.getInstance().init();
        if (LMagexInitializer.isDebugMode()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_DEV_SKIN_UPDATED);
            LocalBroadcastManager.getInstance(LMagexInitializer.getContext()).registerReceiver(
                skinChangeReceiver, intentFilter);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GLOBAL_SKIN_CHANGED);
        LocalBroadcastManager.getInstance(LMagexInitializer.getContext()).registerReceiver(skinChangeReceiver,
            intentFilter);
    }

    /**
     * Maps a loaded template to what SkinManager expects: the int fileVersion becomes a decimal
     * string (12 becomes "12"), packagePath is the unzipped directory, and resFrom marks the
     * source as "LMageX".
     */
    private static SkinResModel toSkinResModel(TemplateModel2 model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64220")) {
            return (SkinResModel) change.ipc$dispatch("64220", new Object[]{model});
        }
        SkinResModel resModel = new SkinResModel();
        resModel.resFrom = "LMageX";
        resModel.version = Integer.toString(model.fileVersion);
        resModel.packagePath = model.unZipedDirPath;
        return resModel;
    }

    /**
     * Returns SkinManager's style map directly, so the caller sees whatever map SkinManager holds.
     */
    public static Map<String, Object> getSkinConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64228")) {
            return (Map) change.ipc$dispatch("64228", new Object[0]);
        }
        return SkinManager.getInstance().getStyles();
    }

    /**
     * Each instance receives every "mist-page-remote-res-updated" message; onMessage passes on
     * only the ones whose resource name matches its own scene code.
     */
    public static class MistResListener implements MessageListener {
        private static transient IpChange $ipChange;
        private final String sceneCode;

        private final ValueCallback<String> callback;

        public MistResListener(String sceneCode, ValueCallback<String> callback) {
            this.sceneCode = sceneCode;
            this.callback = callback;
        }

        @Override
        public void onMessage(PageContext2 pageContext, Message2 message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64311")) {
                change.ipc$dispatch("64311", new Object[]{this, pageContext, message});
                return;
            }
            // The payload is expected to be a Map with a ResModel under "res". TextUtils.equals is
            // null-safe, and the callback receives the resource name, which at that point equals
            // the scene code.
            Map<String, Object> map = (Map<String, Object>) message.getPayload();
            final ResModel resModel = (ResModel) map.get("res");
            if (TextUtils.equals(sceneCode, resModel.name)) {
                callback.onReceiveValue(resModel.name);
            }
        }
    }

    /**
     * One static receiver serves both actions registered in init; the action string selects the
     * handling.
     */
    private static final BroadcastReceiver skinChangeReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64299")) {
                change.ipc$dispatch("64299", new Object[]{this, context, intent});
                return;
            }
            switch (intent.getAction()) {
                case ACTION_DEV_SKIN_UPDATED: {
                    // The dev broadcast carries the scene to refresh in the "sceneCode" extra, and
                    // SkinManager re-renders that scene's styles.
                    String sceneCode = intent.getStringExtra("sceneCode");
                    SkinManager.getInstance().forceRenderStyle(sceneCode);
                    break;
                }
                case ACTION_GLOBAL_SKIN_CHANGED: {
                    // 全局通知变化
                    LMagexInitializer.getServiceManager().dispatch(Message2.createGlobal("on-skin_changed"));
                    break;
                }
            }
        }
    };
}
