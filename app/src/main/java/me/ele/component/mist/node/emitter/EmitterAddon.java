/*
 * Mist addon that creates MistEmitterView particle views and takes their animation source from the
 * styles "anim" (a local asset path) and "anim-url" (a remote address). It passes the view's play,
 * pause and load callbacks to the template as events. applyAttribute uses whatever handleStyle
 * stored, so styles must be handled before it runs. applyAttribute then registers this addon as
 * the view's listener and starts loading, with the URL taking priority when both styles are set.
 * Each callback fires both the plain event and an "-once" variant, but only while the node's view
 * is still mounted on this node.
 */
package me.ele.component.mist.node.emitter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.KbdLog;

public class EmitterAddon extends AbsAddonStub implements MistEmitterView.EmitterListener {

    private static transient IpChange $ipChange;
    /**
     * Event names returned by eventNames(). The callbacks below also fire "-once" variants of
     * each.
     */
    private static final String[] EVENT_NAMES = {"on-play", "on-pause", "on-load"};
    /**
     * Both are set by handleStyle and read by applyAttribute. Nothing in this class resets them,
     * so each keeps its last String value.
     */
    private String animationUrl, animationPath;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56887")) {
            return (View) ipChange.ipc$dispatch("56887", new Object[]{this, context, displayAddonNode});
        }
        return new MistEmitterView(context);
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayAddonNode) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56974")) {
            return ((Boolean) ipChange.ipc$dispatch("56974", new Object[]{this, displayAddonNode})).booleanValue();
        }
        // Views of this addon may be recycled between nodes. findMountedView guards the callbacks
        // against that.
        return true;
    }

    @Override
    public String[] eventNames() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56911")) {
            return (String[]) ipChange.ipc$dispatch("56911", new Object[]{this});
        }
        return EVENT_NAMES;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56951")) {
            return ((Boolean) ipChange.ipc$dispatch("56951", new Object[]{this, key, value})).booleanValue();
        }
        // Returns false for every attribute, so this addon consumes none of them.
        return false;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56968")) {
            return ((Boolean) ipChange.ipc$dispatch("56968", new Object[]{this, key, value})).booleanValue();
        }
        // Both keys are claimed (return true) even when the value is not a String, and in that
        // case the stored path or URL keeps its old value. For example, handleStyle("anim", 5)
        // returns true and leaves animationPath unchanged.
        if ("anim".equals(key)) {
            //animation local path
            if (value instanceof String) {
                animationPath = (String) value;
            }
            return true;
        } else if ("anim-url".equals(key)) {
            //animation url
            if (value instanceof String) {
                animationUrl = (String) value;
            }
            return true;
        }
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56866")) {
            ipChange.ipc$dispatch("56866", new Object[]{this, view, displayAddonNode});
            return;
        }
        // The cast assumes the view came from createView. Any other view type throws
        // ClassCastException here.
        MistEmitterView emitterView = (MistEmitterView) view;

        // The addon itself receives the view's callbacks and turns them into template events.
        emitterView.setEmitterViewListener(this);

        // When both styles are set, only setAnimationUrl runs. When neither is set, no load is
        // started and the view keeps whatever it had.
        if (!TextUtils.isEmpty(animationUrl)) {
            emitterView.setAnimationUrl(animationUrl);
        } else if (!TextUtils.isEmpty(animationPath)) {
            emitterView.setAnimationLocal(animationPath);
        }
    }

    private View findMountedView(DisplayNode displayNode) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56918")) {
            return (View) ipChange.ipc$dispatch("56918", new Object[]{this, displayNode});
        }
        // A null reference or a view that is not IViewReusable fails the instanceof test, so null
        // is returned.
        View viewRef = displayNode.getViewReference();
        // check if a view is reused by other DisplayNode.
        if (viewRef instanceof IViewReusable && displayNode == ((IViewReusable) viewRef).getMountedNode()) {
            return viewRef;
        }
        return null;
    }

    @Override
    public void onPlay(boolean fromPause) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57008")) {
            ipChange.ipc$dispatch("57008", new Object[]{this, Boolean.valueOf(fromPause)});
            return;
        }
        KbdLog.e("EmitterAddon.on-play >>> resume=" + fromPause);
        // Events are dropped when the view is no longer mounted on this node, so a recycled view
        // does not report to the wrong template.
        View view = findMountedView(getDisplayNode());
        if (view != null) {
            getDisplayNode().triggerTemplateEvent(view, "on-play", null);
            getDisplayNode().triggerTemplateEvent(view, "on-play-once", null);
        }
    }

    @Override
    public void onPause() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56997")) {
            ipChange.ipc$dispatch("56997", new Object[]{this});
            return;
        }
        KbdLog.e("EmitterAddon.on-pause >>> pause");
        // The same mount check applies here, so a pause on a view that now serves another node
        // fires nothing.
        View view = findMountedView(getDisplayNode());
        if (view != null) {
            getDisplayNode().triggerTemplateEvent(view, "on-pause", null);
            getDisplayNode().triggerTemplateEvent(view, "on-pause-once", null);
        }
    }

    @Override
    public void onLoad(boolean success, String errorMsg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56984")) {
            ipChange.ipc$dispatch("56984", new Object[]{this, Boolean.valueOf(success), errorMsg});
            return;
        }
        KbdLog.e("EmitterAddon.on-load >>> success=" + success + " msg=" + errorMsg);
        // Both load events fire for a failed load as well as a successful one, and the success
        // flag and message are only logged.
        View view = findMountedView(getDisplayNode());
        if (view != null) {
            getDisplayNode().triggerTemplateEvent(view, "on-load", null);
            getDisplayNode().triggerTemplateEvent(view, "on-load-once", null);
        }
    }

    @Override
    public void destroy(View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56902")) {
            ipChange.ipc$dispatch("56902", new Object[]{this, view});
            return;
        }
        // After the base cleanup, only the cached animation text is released. The listener stays
        // set on the view.
        super.destroy(view);
        if (view instanceof MistEmitterView) {
            ((MistEmitterView) view).clear();
        }
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56943")) {
            return (Object) ipChange.ipc$dispatch("56943", new Object[]{this, displayAddonNode});
        }
        // A fixed key puts every emitter view under one view type.
        return "emitter";
    }

}
