/*
 * A frame layout that acts as a player host: it returns itself as the host view, applies requested
 * sizes through its layout parameters and ignores container events. It offers no surface holder of
 * its own.
 */
package com.lorradex.lottie;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.meta.VersionInfo;
import com.lorradex.player.ContainerEvent;
import com.lorradex.player.PlayerHost;

@VersionInfo(value = {0, 1, 318, 1492})
public class TTLottieVideoContainer extends FrameLayout implements PlayerHost {


    public TTLottieVideoContainer(Context context) {
        super(context);
    }

    @Override
    public void resize(int width, int height) {
        // Reuses the existing layout parameters, so the view must already have them, usually from
        // being added to a parent; setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public WindowVisibilityListener windowVisibilityListener;

    public void setWindowVisibilityChangedListener(WindowVisibilityListener listener) {
        this.windowVisibilityListener = listener;
    }

    // Callers get null here rather than a surface holder.
    public SurfaceHolder getHolder() {
        return null;
    }

    @Override
    public View getView() {
        // Hosts receive the container itself, so resize changes the view they display.
        return this;
    }

    @Override
    public void onEvent(ContainerEvent event) {
    }
}
