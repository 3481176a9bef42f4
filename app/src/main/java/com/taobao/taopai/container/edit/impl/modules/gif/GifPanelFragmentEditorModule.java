/*
 * Supplies the parts of a panel editor module: the fragment it shows and a popup-style enter and
 * hide animation, both lasting 300 ms. Each method first asks AndroidInstantRuntime whether
 * $ipChange handles its key and, if it does, returns that handler's result instead.
 */
package com.taobao.taopai.container.edit.impl.modules.gif;

import android.view.animation.Animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class GifPanelFragmentEditorModule extends CustomModule {
    /**
     * Shared by all three methods, each passing only this module to it.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1513883590);
    }

    @Override
    public Animation getHideAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "139373")) {
            return (Animation) $ipChange.ipc$dispatch("139373", new Object[]{this});
        } else {
            // Uses the same 300 ms as the enter animation, so opening and closing take equal time.
            return PopupAnimation.createCloseAnimation(300L);
        }
    }

    @Override
    public Animation getEnterAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "139361")) {
            return (Animation) $ipChange.ipc$dispatch("139361", new Object[]{this});
        } else {
            return new PopupAnimation(300L);
        }
    }

    @Override
    protected CustomFragment createFragment() {
        if (AndroidInstantRuntime.support($ipChange, "139344")) {
            return (CustomFragment) $ipChange.ipc$dispatch("139344", new Object[]{this});
        } else {
            // Each call builds a new GifPanelFragment.
            return new GifPanelFragment();
        }
    }
}
