// Stand-in for the UI kit's round feature (com.taobao.uikit.feature.features): the UI kit is not had here.
package com.taobao.uikit.feature.features;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** Clips an image view to an oval, a circle for a square view. */
public class RoundFeature extends AbsFeature<ImageView> {
    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        if (host == null) return;
        host.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        host.setClipToOutline(true);
    }
}
