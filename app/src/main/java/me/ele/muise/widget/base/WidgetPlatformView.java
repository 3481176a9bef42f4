/*
 * Abstract WeexPlatformView base whose two fireEvent overrides only forward to the parent;
 * BaseWidget dispatches its events through the two-argument one.
 */
package me.ele.muise.widget.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.unicorn.plugin.platform.WeexPlatformView;

public abstract class WidgetPlatformView extends WeexPlatformView {

    public WidgetPlatformView(Context context, int viewId) {
        super(context, viewId);
    }

    @Override
    public void fireEvent(@NonNull String type) {
        super.fireEvent(type);
    }

    @Override
    public void fireEvent(@NonNull String type, @Nullable Object params) {
        super.fireEvent(type, params);
    }
}
