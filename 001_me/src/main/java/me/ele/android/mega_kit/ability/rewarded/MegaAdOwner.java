/*
 * Ties an ad client's host to the lifecycle of one Activity. The constructor registers this object
 * for the Application's activity lifecycle callbacks. The resume, pause and destroy callbacks
 * change its flags only for its own Activity, and alive() and visible() combine those flags with
 * that Activity's finishing and destroyed state. The Activity is held through a weak reference, so
 * the owner does not keep it from being collected. destroy() is the single teardown path: it runs
 * when called directly or when the tracked Activity is destroyed, unregisters the callbacks and
 * flushes the client for this host.
 */
package me.ele.android.mega_kit.ability.rewarded;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.UUID;

import me.ele.ads.AdManager;

public final class MegaAdOwner implements Application.ActivityLifecycleCallbacks, AdManager.Host {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * A new random UUID for each instance, so two owners built for the same Activity still report
     * different identities.
     */
    private final String identity = UUID.randomUUID().toString();

    private final WeakReference<Activity> activity;

    /**
     * Records whether an Activity was given, because the weak reference alone cannot tell an owner
     * built with null from one whose Activity was collected.
     */
    private final boolean hadActivity;

    private final AdManager client;

    private final Application application;

    private boolean alive = true;

    private boolean resumed;

    public MegaAdOwner(Activity activity, AdManager client) {
        this.activity = new WeakReference<>(activity);
        this.hadActivity = activity != null;
        this.client = client;
        // Taken from window focus because an owner created after the Activity's onResume gets no
        // resume callback and would otherwise stay not-resumed until the next resume.
        this.resumed = activity != null && activity.hasWindowFocus();
        // With a null Activity there is no Application, so no callbacks are registered and the
        // flags change only through destroy().
        this.application = activity == null ? null : activity.getApplication();
        if (this.application != null) {
            this.application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public Object identity() {
        // When AndroidInstantRuntime reports support for this key, the call goes to $ipChange and
        // the body below is skipped; every method here except the constructor begins this way.
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73255")) {
            return MegaAdOwner.$ipChange.ipc$dispatch("73255", new Object[]{this});
        }
        return identity;
    }

    @Override
    public Activity activity() {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73215")) {
            return (Activity) MegaAdOwner.$ipChange.ipc$dispatch("73215", new Object[]{this});
        }
        return activity.get();
    }

    @Override
    public boolean alive() {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73233")) {
            return ((Boolean)MegaAdOwner.$ipChange.ipc$dispatch("73233", new Object[]{this})).booleanValue();
        }
        Activity a = activity.get();
        // Example: built with null, hadActivity is false and only the alive flag counts; built
        // with an Activity that was later collected, a is null and the result is false.
        return alive && (!hadActivity || a != null && !a.isFinishing() && !a.isDestroyed());
    }

    @Override
    public boolean visible() {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73324")) {
            return ((Boolean)MegaAdOwner.$ipChange.ipc$dispatch("73324", new Object[]{this})).booleanValue();
        }
        Activity a = activity.get();
        // Calling alive() makes this false after destroy(), even if the Activity is still on
        // screen.
        return alive() && resumed && a != null && !a.isFinishing();
    }

    public void destroy() {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73246")) {
            MegaAdOwner.$ipChange.ipc$dispatch("73246", new Object[]{this});
            return;
        }
        // The guard makes destroy idempotent, so a later onActivityDestroyed after a manual
        // destroy does nothing.
        if (!alive) {
            return;
        }
        alive = false;
        resumed = false;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        // flush runs before the weak reference is cleared, so the client can still read activity()
        // here, although alive() already returns false.
        client.flush(this);
        this.activity.clear();
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73303")) {
            MegaAdOwner.$ipChange.ipc$dispatch("73303", new Object[]{this, a});
            return;
        }
        // Reference comparison: events for other Activities, and any event after the reference is
        // cleared, leave the flag unchanged.
        if (a == this.activity.get()) {
            resumed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73293")) {
            MegaAdOwner.$ipChange.ipc$dispatch("73293", new Object[]{this, a});
            return;
        }
        if (a == this.activity.get()) {
            resumed = false;
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73285")) {
            MegaAdOwner.$ipChange.ipc$dispatch("73285", new Object[]{this, a});
            return;
        }
        if (a == this.activity.get()) {
            destroy();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73264")) {
            // Created, save-state, started and stopped events change no state here; only the patch
            // dispatch is present.
            MegaAdOwner.$ipChange.ipc$dispatch("73264", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73311")) {
            MegaAdOwner.$ipChange.ipc$dispatch("73311", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73317")) {
            MegaAdOwner.$ipChange.ipc$dispatch("73317", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (AndroidInstantRuntime.support(MegaAdOwner.$ipChange, "73321")) {
            MegaAdOwner.$ipChange.ipc$dispatch("73321", new Object[]{this, activity});
        }
    }
}
