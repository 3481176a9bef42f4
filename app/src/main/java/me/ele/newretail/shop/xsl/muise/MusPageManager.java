/*
 * Creates MUSInstance objects from the weex framework, mounts each one's render root as the only
 * child of a container, and keeps mounted instances in a set so that activity lifecycle events can
 * be sent to all of them. render prepares a template before mounting, while attach mounts without
 * preparing; both register the caller's listener first. resumeAll and pauseAll forward lifecycle
 * calls, destroyAll destroys without forgetting, and clear destroys and then empties the set.
 * MusRenderListenerAdapter routes both exception callbacks into a single notifyError hook. Each
 * method first defers to a static IpChange hook whenever that hook supports the method's key.
 */
package me.ele.newretail.shop.xsl.muise;

import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class MusPageManager {
    /**
     * While this is null or does not support a method's key, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * A HashSet, so adding the same instance twice tracks it once, and the lifecycle loops visit
     * instances in no fixed order.
     */
    private Set<MUSInstance> instances;

    static {
        ReportUtil.addClassCallTime(-2076434833);
    }

    public MusPageManager() {
        this.instances = new HashSet<>();
    }


    public MUSInstance render(ViewGroup container, byte[] template, MusRenderListenerAdapter listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17703")) {
            return (MUSInstance) change.ipc$dispatch("17703", new Object[]{this, container, template, listener});
        }
        // The instance uses the container's context, so it belongs to the same activity as the
        // view it draws into.
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(container.getContext(), new MUSInstanceConfig().setIncremental(false));
        // A null template returns the new instance with no listener, not mounted and not tracked,
        // so the lifecycle methods and clear never reach it.
        if (template == null) {
            return instance;
        }

        // The listener is registered before prepare so that callbacks raised while preparing can
        // reach it.
        instance.registerRenderListener(listener);
        instance.prepare(template, null);
        //保证是最后一个
        container.removeAllViews();
        // After the earlier children are removed, the render root is the container's only child
        // and fills it in both directions; instances whose roots were removed stay tracked and are
        // not destroyed.
        container.addView(instance.getRenderRoot(), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addInstance(instance);
        return instance;
    }

    public MUSInstance attach(ViewGroup container, MusRenderListenerAdapter listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17728")) {
            return (MUSInstance) change.ipc$dispatch("17728", new Object[]{this, container, listener});
        }
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(container.getContext(), new MUSInstanceConfig().setIncremental(false));
        // No template is prepared here, so preparing the returned instance is left to the caller.
        instance.registerRenderListener(listener);

        //保证是最后一个
        container.removeAllViews();
        // As in render, any previous children, including roots of earlier instances, are removed
        // first.
        container.addView(instance.getRenderRoot(), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addInstance(instance);
        return instance;
    }

    public void addInstance(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17689")) {
            change.ipc$dispatch("17689", new Object[]{this, instance});
            return;
        }
        // Adding an instance already present changes nothing; a null can be stored, and the
        // lifecycle loops skip it.
        instances.add(instance);
    }

    public void removeInstance(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17773")) {
            change.ipc$dispatch("17773", new Object[]{this, instance});
            return;
        }
        // The instance is destroyed before removal, so it is destroyed even when it was never in
        // the set.
        instance.destroy();
        instances.remove(instance);
    }


    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17693")) {
            change.ipc$dispatch("17693", new Object[]{this});
            return;
        }
        // destroyAll leaves the set intact, so it must run before the clear; emptying the set
        // first would leave nothing to destroy.
        destroyAll();
        instances.clear();
    }

    public Set<MUSInstance> getInstances() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17743")) {
            return (Set<MUSInstance>) change.ipc$dispatch("17743", new Object[]{this});
        }
        // Returns the live set rather than a copy, so changes the caller makes alter what the
        // lifecycle methods reach.
        return instances;
    }

    public void resumeAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17765")) {
            change.ipc$dispatch("17765", new Object[]{this});
            return;
        }
        for (MUSInstance instance : instances) {
            // Guards against a null that was stored through addInstance.
            if (instance != null) {
                instance.onActivityResume();
            }
        }
    }

    public void pauseAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17754")) {
            change.ipc$dispatch("17754", new Object[]{this});
            return;
        }
        for (MUSInstance instance : instances) {
            if (instance != null) {
                instance.onActivityPause();
            }
        }
    }

    public void destroyAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17748")) {
            change.ipc$dispatch("17748", new Object[]{this});
            return;
        }
        // Destroyed instances stay in the set until clear or removeInstance drops them, so a later
        // resumeAll or pauseAll still visits them.
        for (MUSInstance instance : instances) {
            if (instance != null) {
                instance.destroy();
            }
        }
    }

    /**
     * Abstract base listener whose foreground and prepare-success callbacks, and notifyError
     * itself, have no body beyond the hook check.
     */
    public abstract static class MusRenderListenerAdapter implements IMUSRenderListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-469286156);
            ReportUtil.addClassCallTime(-311268728);
        }

        @Override
        public void onJSException(MUSInstance instance, int errorCode, String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17663")) {
                change.ipc$dispatch("17663", new Object[]{this, instance, errorCode, message});
                return;
            }
            // Both exception callbacks pass fatal as true, so the flag never tells them apart; an
            // override has to use errorCode or message.
            notifyError(instance, errorCode, message, true);
        }

        @Override
        public void onFatalException(MUSInstance instance, int errorCode, String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17649")) {
                change.ipc$dispatch("17649", new Object[]{this, instance, errorCode, message});
                return;
            }
            notifyError(instance, errorCode, message, true);
        }

        /**
         * This is the single place where an override can react to either kind of exception.
         */
        public void notifyError(MUSInstance instance, int errorCode, String message, boolean fatal) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17632")) {
                change.ipc$dispatch("17632", new Object[]{this, instance, errorCode, message, fatal});
            }
        }

        @Override
        public void onForeground(MUSInstance instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17656")) {
                change.ipc$dispatch("17656", new Object[]{this, instance});
            }
        }

        @Override
        public void onPrepareSuccess(MUSInstance instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17677")) {
                change.ipc$dispatch("17677", new Object[]{this, instance});
            }
        }

    }
}
