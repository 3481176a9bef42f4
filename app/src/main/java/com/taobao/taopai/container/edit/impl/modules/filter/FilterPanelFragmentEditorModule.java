/*
 * Supplies the filter panel fragment to the module container, with a popup enter animation and a
 * closing popup hide animation, both built with 300.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.edit.util.Utils;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class FilterPanelFragmentEditorModule extends CustomModule {
    @Override
    protected CustomFragment createFragment() {
        return new FilterPanelFragment();
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300);
    }

    @Override
    public Size getCandidateSize(int widthOfScreen, int heightOfScreen) {
        return new Size(widthOfScreen, Utils.dip2px(130));
    }
}
