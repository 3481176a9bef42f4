/*
 * Module that hosts the cut panel: it creates CutPanelFragment, asks the container for a
 * full-width strip of fixed height, and supplies popup animations for showing and hiding it.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.edit.util.Utils;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class CutPanelFragmentEditorModule extends CustomModule {


    @Override
    protected CustomFragment createFragment() {
        return new CutPanelFragment();
    }

    @Override
    public Size getCandidateSize(int screenWidth, int screenHeight) {
        // screenHeight is not used; the height is 130 dip converted to pixels.
        int height = Utils.dip2px(130);
        return new Size(screenWidth, height);
    }

    @Override
    public Animation getEnterAnimation() {
        // Enter and hide animations use the same length of 300, so opening and closing match.
        return new PopupAnimation(300);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300);
    }
}
