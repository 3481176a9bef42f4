/*
 * Configures the music panel popup. It uses 300 ms popup enter and close animations and takes the
 * full available width at a fixed 205 dp height. It creates a new MusicPanelFragment on each call.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.edit.util.Utils;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.IPlugin;

public final class MusicPanelFragmentModule extends CustomModule {
    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300L);
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300L);
    }

    @Override
    protected CustomFragment createFragment() {
        return new MusicPanelFragment();
    }

    @Override
    public Size getCandidateSize(int limitWidth, int limitHeight) {
        // Only the width follows the limits; limitHeight is not used.
        return new Size(limitWidth, Utils.dip2px(205.0F));
    }

    @Override
    protected CustomFragment createFragment(IPlugin.PluginCallback callback) {
        MusicPanelFragment musicPanelFragment = new MusicPanelFragment();
        // Only this overload sets the plugin callback, which the panel's close arrow invokes.
        musicPanelFragment.setPluginCallback(callback);

        return musicPanelFragment;
    }
}
