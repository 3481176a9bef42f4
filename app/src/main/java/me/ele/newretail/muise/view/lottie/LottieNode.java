/*
 * A UI node that stores a Lottie animation's "path", "loop", "scaleType" and "state" as node
 * attributes and uses a LottieLayout as its mount content. Each recognised attribute update is
 * parsed, stored and pushed at once to the mounted layout, which re-reads all four values. Mount
 * and unmount calls are passed on to the layout's own mount and unmount.
 */
package me.ele.newretail.muise.view.lottie;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_uikit.ui.UINode;

public class LottieNode extends UINode {
    private static transient IpChange $ipChange;

    public LottieNode(int id) {
        super(id);
    }

    @Override
    protected boolean onUpdateAttr(String key, @Nullable MUSValue value) {
        // When AndroidInstantRuntime.support accepts the static hook with the method key, the call
        // goes to ipc$dispatch and the method body is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12295")) {
            return (Boolean) change.ipc$dispatch("12295", new Object[]{this, key, value});
        }

        // Keys match without regard to case, but values are stored under the fixed names
        // LottieLayout reads.
        if (key.equalsIgnoreCase("path")) {
            String path = (String) MUSUtils.parseArgument(getInstance(), null, String.class, value);
            setAttribute("path", path);
            refreshMountContent(this);
            return true;

        }else if (key.equalsIgnoreCase("loop")) {
            Boolean loop = (Boolean) MUSUtils.parseArgument(getInstance(), null, Boolean.class, value);
            // Stored as true or false only, so a null or unparsable loop value becomes false.
            setAttribute("loop", Boolean.TRUE.equals(loop));
            refreshMountContent(this);
            return true;

        }else if (key.equalsIgnoreCase("scaleType")) {
            String scaleType = (String) MUSUtils.parseArgument(getInstance(), null, String.class, value);
            setAttribute("scaleType", scaleType);
            refreshMountContent(this);
            return true;
        }else if (key.equalsIgnoreCase("state")) {
            String state = (String) MUSUtils.parseArgument(getInstance(), null, String.class, value);
            setAttribute("state", state);
            refreshMountContent(this);
            return true;
        }

        // Any other key is left to UINode.
        return super.onUpdateAttr(key, value);
    }

    private void refreshMountContent(LottieNode component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12314")) {
            change.ipc$dispatch("12314", new Object[]{this, component});
            return;

        }

        // Before mount content exists nothing is refreshed; LottieLayout.mount later applies the
        // stored attributes through updateAttr.
        Object content = this.getMountContent();
        if ((content instanceof LottieLayout)) {
            LottieLayout layout = (LottieLayout) content;
            layout.updateAttr(component);
        }
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12269")) {
            return (Object) change.ipc$dispatch("12269", new Object[]{this, context});
        }

        // Each call creates a new LottieLayout.
        return new LottieLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12278")) {
            change.ipc$dispatch("12278", new Object[]{this, instance, container});
            return;

        }

        // The base mount runs first, then the layout takes this node and the instance.
        super.onMount(instance, container);
        if (container instanceof LottieLayout) {
            LottieLayout layout = (LottieLayout) container;
            layout.mount(this, instance);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12286")) {
            change.ipc$dispatch("12286", new Object[]{this, instance, container});
            return;

        }

        super.onUnmount(instance, container);
        if (container instanceof LottieLayout) {
            LottieLayout layout = (LottieLayout) container;
            // The layout cancels any running animation and drops its animation view and instance.
            layout.unmount(instance);
        }
    }

}
