/*
 * Forwards creation and destruction of chosen fragments, inside chosen activities, to one static
 * FragmentListener. Callers register activity and fragment class names, then call watchActivity
 * for a live Activity; if its class name was registered and it is a FragmentActivity, the shared
 * FragmentLifecycleCallbacks object is attached to its support FragmentManager. Those callbacks
 * compare each fragment's class name with the registered fragment names and pass matches to
 * whatever listener is set when the event fires. unwatchActivity detaches the same callbacks after
 * the same checks. All state is static, so every watched activity shares one pair of name sets,
 * one callbacks object and one listener.
 */
package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.CopyOnWriteArraySet;

@SuppressWarnings("unused")
public class FragmentStrategy {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1348218306);
    }

    /**
     * CopyOnWriteArraySet keeps each name once and lets lookups from lifecycle callbacks run while
     * names are being registered on another thread.
     */
    private static final CopyOnWriteArraySet<String> activityNames = new CopyOnWriteArraySet<>();
    private static final CopyOnWriteArraySet<String> fragmentNames = new CopyOnWriteArraySet<>();
    /**
     * One object is attached to every watched FragmentManager, so unregistering by this same
     * reference detaches it from the manager given.
     */
    private static final FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentLifecycleCallbacks();
    @Nullable
    private static FragmentStrategy.FragmentListener listener;

    /** Same as setListener: the given listener replaces the current one. */
    public static void register(@Nullable FragmentListener listener) {
        setListener(listener);
    }

    public static void setListener(@Nullable FragmentListener listener) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime supports this method's key, the IpChange handler takes the
        // call and the body below does not run.
        if (AndroidInstantRuntime.support(change, "61447")) {
            change.ipc$dispatch("61447", new Object[]{listener});
            return;
        }
        FragmentStrategy.listener = listener;
    }

    public static void registerActivity(@Nullable String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61426")) {
            change.ipc$dispatch("61426", new Object[]{className});
            return;
        }
        // Null and empty names are skipped; a repeated name is stored once by the set.
        if (!TextUtils.isEmpty(className)) {
            activityNames.add(className);
        }
    }

    public static void registerFragment(@Nullable String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61436")) {
            change.ipc$dispatch("61436", new Object[]{className});
            return;
        }
        if (!TextUtils.isEmpty(className)) {
            fragmentNames.add(className);
        }
    }

    public static void watchActivity(@Nullable Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61439")) {
            change.ipc$dispatch("61439", new Object[]{activity});
            return;
        }
        if (activity == null) {
            return;
        }
        // Matched by the fully qualified runtime class name, so a subclass of a registered
        // activity is watched only if its own name is registered.
        String activityName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        // registerActivity must come first: an activity whose name is added after this call stays
        // unwatched until watchActivity runs again.
        if (!activityNames.contains(activityName)) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            // The true argument makes the callbacks also fire for child fragments nested inside
            // this activity's fragments.
            fm.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
        }
    }

    public static void unwatchActivity(@Nullable Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61443")) {
            change.ipc$dispatch("61443", new Object[]{activity});
            return;
        }
        if (activity == null) {
            return;
        }
        String activityName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        // The same checks as watchActivity decide whether to detach, and a non-FragmentActivity is
        // skipped here as it was when watching.
        if (!activityNames.contains(activityName)) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            fm.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Private constructor: every member is static, so no instance is needed.
     */
    private FragmentStrategy() {
    }

    public interface FragmentListener {
        void onFragmentCreated2(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment,
                                @Nullable Bundle savedInstanceState);

        void onFragmentDestroyed2(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment);
    }

    public static class FragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1741762874);
        }

        @Override
        public void onFragmentCreated(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment,
                                      @Nullable Bundle savedInstanceState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "61405")) {
                change.ipc$dispatch("61405", new Object[]{this, fragmentManager, fragment, savedInstanceState});
                return;
            }
            super.onFragmentCreated(fragmentManager, fragment, savedInstanceState);

            // Fragment names are checked when the event fires, so registerFragment can be called
            // after watchActivity and still apply to fragments created later.
            String fragmentName = fragment.getClass().getName();

            if (TextUtils.isEmpty(fragmentName)) {
                return;
            }
            // Fragments of unregistered classes are dropped without reaching the listener.
            if (!fragmentNames.contains(fragmentName)) {
                return;
            }
            if (listener != null) {
                listener.onFragmentCreated2(fragmentManager, fragment, savedInstanceState);
            }
        }


        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "61413")) {
                change.ipc$dispatch("61413", new Object[]{this, fragmentManager, fragment});
                return;
            }
            super.onFragmentDestroyed(fragmentManager, fragment);
            // Filtered the same way as creation, so a fragment whose class was registered after it
            // was created still reports its destruction.
            String fragmentName = fragment.getClass().getName();

            if (TextUtils.isEmpty(fragmentName)) {
                return;
            }
            if (!fragmentNames.contains(fragmentName)) {
                return;
            }
            if (listener != null) {
                listener.onFragmentDestroyed2(fragmentManager, fragment);
            }
        }
    }
}
