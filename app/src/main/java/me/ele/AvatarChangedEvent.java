package me.ele;

import android.graphics.drawable.Drawable;

/**
 * Posted on the event bus once the logged-in user's avatar image has loaded.
 */
public class AvatarChangedEvent {

    private final Drawable drawable;

    public AvatarChangedEvent(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
