/*
 * Owns a single extension panel for the chat screen and exposes it to the rest of the screen
 * through a small set of calls. setup builds the panel once, wiring in the result delegate and the
 * launching intent; attach and detach then place it in, or take it out of, a FrameLayout. galley,
 * camera and location forward straight to the panel's gallery, camera and location actions, while
 * setSessionid and UTExposureExtension forward only when the panel exists.
 */
package me.ele.im.limoo.activity.extension;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.uikit.internal.ActivityResultDelegate;

public class ExtensionPanelController {
    /**
     * Null until setup runs, and never replaced after that, since setup returns early once it is
     * set.
     */
    private ExtensionPanelViewPager extensionPanel;
    private static transient /* synthetic */ IpChange $ipChange;

    public void setup(Context context, ActivityResultDelegate delegate, Intent intent) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20090")) {
            // Repeated setup calls are ignored, so the first context, delegate and intent are the
            // ones the panel keeps.
            if (extensionPanel != null) {
                return;
            }
            extensionPanel = new ExtensionPanelViewPager(context);
            extensionPanel.setDelegate(delegate);
            extensionPanel.init(context, intent);
        } else {
            ipChange.ipc$dispatch("20090", new Object[]{this, context, delegate, intent});
        }
    }

    /**
     * Does nothing before setup, because there is no panel to attach yet.
     */
    public void attach(FrameLayout parent) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20076")) {
            if (extensionPanel != null) {
                extensionPanel.attachToParent(parent);
            }
        } else {
            ipChange.ipc$dispatch("20076", new Object[]{this, parent});
        }
    }

    public void detach() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20080")) {
            if (extensionPanel != null) {
                extensionPanel.detachFromParent();
            }
        } else {
            ipChange.ipc$dispatch("20080", new Object[]{this});
        }
    }

    /**
     * Has no null check, so setup must have run before this is called.
     */
    public void galley(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20084")) {
            // Passes null as the first argument and uses only the given context.
            extensionPanel.onClickGallery(null, context);
        } else {
            ipChange.ipc$dispatch("20084", new Object[]{this, context});
        }
    }

    /**
     * Like galley, this depends on setup having created the panel.
     */
    public void camera(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20079")) {
            extensionPanel.onClickCamera(context);
        } else {
            ipChange.ipc$dispatch("20079", new Object[]{this, context});
        }
    }

    /**
     * Like galley, this depends on setup having created the panel.
     */
    public void location(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20087")) {
            extensionPanel.onClickLocation(context);
        } else {
            ipChange.ipc$dispatch("20087", new Object[]{this, context});
        }
    }


    /**
     * A session id given before setup is dropped rather than stored for later use.
     */
    public void setSessionid(String cid) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20089")) {
            if (extensionPanel != null) {
                extensionPanel.setSessionid(cid);
            }
        } else {
            ipChange.ipc$dispatch("20089", new Object[]{this, cid});
        }
    }


    /**
     * Forwards the exposure tracking call only once the panel exists; before setup it does
     * nothing.
     */
    public void UTExposureExtension() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20075")) {
            if (extensionPanel != null) {
                extensionPanel.UTExposureExtension();
            }
        } else {
            ipChange.ipc$dispatch("20075", new Object[]{this});
        }
    }
}
