/*
 * Turns page entries into scene switches and passes resource calls to a ResourceInteractor picked
 * from the device manufacturer. initWithContext must run first: it records the package name and
 * builds HResourceEnv, which feeds the on/off switch back through onStatusChanged. enterPage asks
 * HResourceEnv to resolve a whitelisted activity to its scene id, then enterScene formats a JSON
 * message and submit forwards it. enterScene needs both init and the switch, submit needs the
 * switch, and the remaining interactor methods delegate directly.
 */
package com.taobao.android.hresource;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.interactors.ResourceInteractor;
import com.taobao.android.hresource.interactors.ResourceInteractors;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;

public class HResourceManager implements HResourceEnv.StatusListener, ResourceInteractor {

    private static transient IpChange $ipChange;

    /**
     * Shared log tag, also used by ActionLogger and IdlePageLogger.
     */
    static final String TAG = HResourceManager.class.getSimpleName();

    private static final boolean DEBUG = false;
    /**
     * JSON sent by enterScene, holding the scene id, the apply flag, the package name and the time
     * in milliseconds.
     */
    private static final String INFO_FORMAT = "{\"sceneId\": %d,\"apply\": %d,\"pkg\": \"%s\",\"timestamp\": %d}";
    private static final String DETAIL_INFO_FORMAT = "{\"sceneId\": %d,\"apply\": %d,\"pkg\": \"%s\",\"detail\": \"%s\",\"timestamp\": %d}";

    /**
     * Set once by the first initWithContext and never cleared.
     */
    private final AtomicBoolean initStatus = new AtomicBoolean(false);
    /**
     * Mirror of the persisted switch, written only by onStatusChanged; it stays false until
     * HResourceEnv reports.
     */
    private final AtomicBoolean openStatus = new AtomicBoolean(false);
    /**
     * Scene last sent; it starts at 0, so enterScene(0) is refused until another scene has been
     * entered.
     */
    private final AtomicInteger currentScene = new AtomicInteger(0);

    /**
     * Null until initWithContext; enterPage checks this before use.
     */
    private HResourceEnv hResourceEnv;
    private final ResourceInteractor resourceInteractor;
    private String packageName;

    /**
     * Private so that Holder.INSTANCE is the only instance; the interactor is fixed for its
     * lifetime.
     */
    private HResourceManager() {
        resourceInteractor = ResourceInteractors.create(Build.MANUFACTURER);
    }

    @Override
    public void onStatusChanged(boolean status) {
        // When AndroidInstantRuntime.support reports a replacement for this id, the call goes to
        // $ipChange and the body is skipped; the other methods here use the same guard.
        if (AndroidInstantRuntime.support($ipChange, "153393")) {
            $ipChange.ipc$dispatch("153393", new Object[]{this, status});
            return;
        }

        // getAndSet returns the previous value for the log line in the same step as the update.
        boolean old = openStatus.getAndSet(status);
        LogUtil2.e(TAG, "onStatusChanged, old=" + old + ", new=" + status);
    }

    /**
     * Holder-class idiom: INSTANCE is built on the first getInstance call, and class
     * initialisation guarantees that happens once even across threads.
     */
    private static class Holder {
        private static final HResourceManager INSTANCE = new HResourceManager();
    }

    public static HResourceManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "153369")) {
            return (HResourceManager) $ipChange.ipc$dispatch("153369", new Object[]{});
        }

        return Holder.INSTANCE;
    }

    public void initWithContext(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "153386")) {
            $ipChange.ipc$dispatch("153386", new Object[]{this, context});
            return;
        }

        LogUtil2.d(TAG, "initWithContext");
        // compareAndSet lets only the first call through; later calls, even with another Context,
        // change nothing.
        if (initStatus.compareAndSet(false, true)) {
            packageName = context.getPackageName();
            LogUtil2.d(TAG, "packageName: " + packageName);
            hResourceEnv = new HResourceEnv(context);
            // Registering itself makes HResourceEnv push the stored switch into openStatus right
            // away.
            hResourceEnv.setListener(this);
        }
    }

    /**
     * 进入页面
     */
    public void enterPage(String activity, long timestamp) {
        if (AndroidInstantRuntime.support($ipChange, "153340")) {
            $ipChange.ipc$dispatch("153340", new Object[]{this, activity, new Long(timestamp)});
            return;
        }

        // Before initWithContext this does nothing.
        if (hResourceEnv != null) {
            hResourceEnv.enterPage(activity, new PageRunnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run(String activity) {
                    if (AndroidInstantRuntime.support($ipChange, "153463")) {
                        $ipChange.ipc$dispatch("153463", new Object[]{this, activity});
                        return;
                    }

                    // The value comes from the whitelist, so "18|首页" gives scene 18 and a page
                    // name that is passed on as detail.
                    String[] pair = activity.split(HResourceEnv.SPLIT_PATTERN);
                    int scene = Integer.parseInt(pair[0]);
                    String name = pair[1];
                    enterScene(scene, "进入 " + name);
                }
            });
        }
    }

    public void idlePage(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "153382")) {
            $ipChange.ipc$dispatch("153382", new Object[]{this, activity});
            return;
        }
    }

    public void report(String activity, String action, String message) {
        if (AndroidInstantRuntime.support($ipChange, "153407")) {
            $ipChange.ipc$dispatch("153407", new Object[]{this, activity, action, message});
            return;
        }
    }

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "153402")) {
            $ipChange.ipc$dispatch("153402", new Object[]{this, callback});
            return;
        }

        // This method and the three delegating ones below check neither init nor the switch.
        resourceInteractor.querySystemStatus(callback);
    }

    @Override
    public void updateSceneStatus(SceneStatus status) {
        if (AndroidInstantRuntime.support($ipChange, "153415")) {
            $ipChange.ipc$dispatch("153415", new Object[]{this, status});
            return;
        }

        resourceInteractor.updateSceneStatus(status);
    }

    @Override
    public boolean applyResource(ResourceInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "153337")) {
            return ((Boolean) $ipChange.ipc$dispatch("153337", new Object[]{this, info})).booleanValue();
        }

        return resourceInteractor.applyResource(info);
    }

    @Override
    public String getVersion() {
        if (AndroidInstantRuntime.support($ipChange, "153374")) {
            return (String) $ipChange.ipc$dispatch("153374", new Object[]{this});
        }

        return resourceInteractor.getVersion();
    }

    /**
     * 进入场景
     */
    public boolean enterScene(int scene) {
        if (AndroidInstantRuntime.support($ipChange, "153350")) {
            return ((Boolean) $ipChange.ipc$dispatch("153350", new Object[]{this, new Integer(scene)})).booleanValue();
        }

        // Equivalent to entering with no detail.
        return enterScene(scene, null);
    }

    /**
     * 进入场景
     *
     * @param scene 场景
     * @param detail 进入原因
     */
    public boolean enterScene(int scene, String detail) {
        if (AndroidInstantRuntime.support($ipChange, "153357")) {
            return ((Boolean) $ipChange.ipc$dispatch("153357", new Object[]{this, new Integer(scene), detail})).booleanValue();
        }

        // Both flags must hold, so init alone is not enough while the switch is off.
        if (initStatus.get() && openStatus.get()) {

            // do something by scene
            if (currentScene.get() != scene) {

                currentScene.getAndSet(scene);
                long timestamp = System.currentTimeMillis();

                // With scene 18, package p and timestamp 1234 this gives {"sceneId": 18,"apply":
                // 1,"pkg": "p","timestamp": 1234}; Locale.US keeps the digits ASCII whatever the
                // device locale.
                String json = String.format(Locale.US, INFO_FORMAT, scene, 1, packageName, timestamp);

                submit(json);

                // true means the message was passed to submit, not that the interactor acted on
                // it.
                return true;
            } else {
                LogUtil2.warn(TAG, "enterScene failed, current scene=" + currentScene.get() + ", new scene=" + scene);
            }
        } else {
            LogUtil2.warn(TAG, "enterScene failed, openStatus=" + openStatus.get());
        }

        return false;
    }

    @Override
    public void submit(String message) {
        if (AndroidInstantRuntime.support($ipChange, "153412")) {
            $ipChange.ipc$dispatch("153412", new Object[]{this, message});
            return;
        }

        // Checked again here because submit can also be called directly; while the switch is off
        // the message is dropped.
        if (openStatus.get()) resourceInteractor.submit(message);
    }
}
