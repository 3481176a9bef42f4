/*
 * Abstract base for Weex platform views whose two fireEvent overloads pass the event type and
 * optional data unchanged to WeexPlatformView; MuiseWidget dispatches events here when it has no
 * node set.
 */
package me.ele.muise.widget.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.unicorn.plugin.platform.WeexPlatformView;

/**
 * <p>WeexPlatformView 抽象类，提供了 fireEvent 的默认实现</p>
 */

public abstract class WeexPlatformWidget extends WeexPlatformView {

    /**
     * Subclasses supply the context and view index, forwarded as-is to the superclass.
     */
    public WeexPlatformWidget(Context context, int index) {
        super(context, index);
    }

    @Override
    public void fireEvent(@NonNull String eventType) {
        super.fireEvent(eventType);
    }

    @Override
    public void fireEvent(@NonNull String eventType, @Nullable Object data) {
        super.fireEvent(eventType, data);
    }
}
