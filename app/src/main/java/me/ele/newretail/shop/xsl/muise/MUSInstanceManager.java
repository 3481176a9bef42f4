/*
 * Creates MUS rendering instances inside Android containers and keeps a set of them, so a caller
 * can forward activity resume and pause and tear them all down together. renderBundle and
 * attachInstance each create a non-incremental instance, register a listener, replace the
 * container's children with the instance root and add the instance to the set; renderBundle also
 * prepares the given bytes. RenderListenerAdapter sends JS and fatal exceptions to one overridable
 * handleException hook.
 */
package me.ele.newretail.shop.xsl.muise;

import android.view.ViewGroup;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;

import java.util.HashSet;
import java.util.Set;

import me.ele.o.registry.scope.RequestScope;

@RequestScope
public class MUSInstanceManager {
    /**
     * Holds instances created here or passed to trackInstance; adding the same instance twice
     * keeps one entry.
     */
    private Set<MUSInstance> instances = new HashSet<>();

    public MUSInstance renderBundle(ViewGroup container, byte[] source,
                                    RenderListenerAdapter listener) {
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(container
                .getContext(), new MUSInstanceConfig().setIncremental(false));
        // With null source the instance gets no listener, is not attached and is not tracked, so
        // releaseAll will not destroy it and the caller owns it.
        if (source == null) {
            return instance;
        }
        instance.registerRenderListener(listener);
        instance.prepare(source, null);
        container.removeAllViews();
        // -1 is MATCH_PARENT, so the root fills the container in both width and height.
        container.addView(instance.getRenderRoot(), -1, -1);

        trackInstance(instance);
        return instance;
    }

    /**
     * Same setup as renderBundle, but no bundle is prepared; the caller loads content into the
     * returned instance later.
     */
    public MUSInstance attachInstance(ViewGroup container, IMUSRenderListener listener) {
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(container
                .getContext(), new MUSInstanceConfig().setIncremental(false));

        instance.registerRenderListener(listener);

        container.removeAllViews();
        container.addView(instance.getRenderRoot(), -1, -1);

        trackInstance(instance);
        return instance;
    }

    public void trackInstance(MUSInstance instance) {
        instances.add(instance);
    }

    public void releaseInstance(MUSInstance instance){
        instance.destroy();
        instances.remove(instance);
    }

    /**
     * Destroys each instance and then empties the set; destroyAll alone leaves destroyed instances
     * in the set, and resumeAll or pauseAll would still reach them.
     */
    public void releaseAll() {
        destroyAll();
        instances.clear();
    }

    /**
     * Returns the live set, so changes made by the caller change what the manager tracks.
     */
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

    public void destroyAll() {
        for (MUSInstance instance : instances) {
            if (instance != null) {
                instance.destroy();
            }
        }
    }

    /**
     * Subclasses override handleException to react to both JS and fatal errors; the default does
     * nothing, and both callbacks pass true as the last argument.
     */
    public static abstract class RenderListenerAdapter implements IMUSRenderListener {

        @Override
        public void onJSException(MUSInstance instance, int i, String s) {
            handleException(instance, i, s, true);
        }

        @Override
        public void onFatalException(MUSInstance instance, int i, String s) {
            handleException(instance, i, s, true);
        }

        public void handleException(MUSInstance instance, int i, String s, boolean b) {
        }

        @Override
        public void onForeground(MUSInstance instance) {

        }

        @Override
        public void onPrepareSuccess(MUSInstance instance) {

        }
    }
}
