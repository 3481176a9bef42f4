/*
 * Creates Weex MUS rendering instances inside Android containers and keeps each one it attaches in
 * a single set, so the host can pause, resume and destroy them together. renderInstance and
 * createInstance both build a non-incremental instance, register a listener, replace the
 * container's children with the render root and record the instance. Only renderInstance prepares
 * the instance with script bytes. destroyAndClear destroys every recorded instance and then
 * empties the set.
 */
package me.ele.newretail.shop.xsl.muise;

import android.view.ViewGroup;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;

import java.util.HashSet;
import java.util.Set;

import me.ele.m.scope.PerModuleScope;

@PerModuleScope
public class MuiseInstanceManager {


    /**
     * Supplies no-op defaults so subclasses override only what they need; both exception callbacks
     * call onRenderError with true as the last argument.
     */
    public abstract static class RenderListenerAdapter implements IMUSRenderListener {
        @Override
        public void onPrepareSuccess(MUSInstance instance) {

        }

        @Override
        public void onJSException(MUSInstance instance, int errCode, String msg) {
            onRenderError(instance, errCode, msg, true);
        }

        /**
         * JS exceptions and fatal exceptions both end up here.
         */
        public void onRenderError(MUSInstance instance, int errCode, String msg, boolean slam) {
        }

        @Override
        public void onFatalException(MUSInstance instance, int errCode, String msg) {
            onRenderError(instance, errCode, msg, true);
        }

        @Override
        public void onForeground(MUSInstance instance) {

        }
    }

    /**
     * Holds attached instances; renderInstance skips this set when its script is null.
     */
    private Set<MUSInstance> instances = new HashSet<MUSInstance>();


    public MUSInstance renderInstance(ViewGroup containerView, byte[] script, RenderListenerAdapter listenerAdapter) {
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(containerView.getContext(), new MUSInstanceConfig().setIncremental(false));
        // With no script, the instance comes back without a listener, outside the container and
        // untracked, so pauseAll, resumeAll and destroyAll never reach it.
        if (script == null) {
            return instance;
        }

        instance.registerRenderListener(listenerAdapter);

        instance.prepare(script, null);


        containerView.removeAllViews();
        // -1 for width and height is MATCH_PARENT, so the render root fills the container.
        containerView.addView(instance.getRenderRoot(), -1, -1);
        addInstance(instance);
        return instance;
    }


    /**
     * Nothing is prepared here, so the instance is attached with no script loaded.
     */
    public MUSInstance createInstance(ViewGroup containerView, IMUSRenderListener listenerAdapter) {
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(containerView.getContext(), new MUSInstanceConfig().setIncremental(false));

        instance.registerRenderListener(listenerAdapter);
        containerView.removeAllViews();
        containerView.addView(instance.getRenderRoot(), -1, -1);
        addInstance(instance);
        return instance;
    }

    public void addInstance(MUSInstance instance) {
        instances.add(instance);
    }


    public void destroyInstance(MUSInstance instance) {
        instance.destroy();
        instances.remove(instance);
    }

    public void destroyAndClear() {
        destroyAll();
        instances.clear();
    }

    public Set<MUSInstance> getInstances() {
        return instances;
    }

    public void resumeAll() {
        for (MUSInstance instance : instances) {
            if (instance != null) {
                instance.onActivityResume();
            }
        }
    }

    public void pauseAll() {
        for (MUSInstance instance : instances) {
            if (instance != null) {
                instance.onActivityPause();
            }
        }
    }

    /**
     * Destroyed instances stay in the set, so a later resumeAll still reaches them;
     * destroyAndClear also empties it.
     */
    public void destroyAll() {
        for (MUSInstance instance : instances) {
            if (instance != null) {
                instance.destroy();
            }
        }
    }

}
