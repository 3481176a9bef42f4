/*
 * Turns a view's touch events into callback calls. A press is reported on down. A release reports
 * whether the finger stayed within 20 pixels of where it went down. Moves are reported once a drag
 * passes a 20-pixel threshold. The down, move, up and cancel branches share state through public
 * fields, which each branch reads and resets. Callers construct it with a callback, attach it to a
 * view and set enabled. The active field has no setter and is read directly.
 */
package com.lorradex.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.app.AppGlobals;
import com.lorradex.util.ScreenUtils;

@VersionInfo(version = {0, 1, 113, 101})
public class TouchHandler2 {
    public final TouchHandler2.TouchCallback callback;
    public boolean active = false;
    public boolean enabled = false;
    public boolean inside = true;
    public boolean dragging = false;
    // Set on down when the touch starts in the screen-edge band. While set, move events are
    // ignored.
    public boolean canceled;
    public int downX;
    public int downY;
    public float lastX;
    public float lastY;
    // The return value consumes the event when active or when not enabled. A disabled handler
    // swallows touches, while an enabled, inactive one lets the view handle them.
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View v, MotionEvent event) {
            if (TouchHandler2.this.callback.isBlocked()) {
                return TouchHandler2.this.active || !TouchHandler2.this.enabled;
            } else {
                float x = event.getX();
                float y = event.getY();
                // Cases 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL. Because
                // getAction is unmasked, pointer actions carrying an index match no case.
                switch(event.getAction()) {
                    case 0:
                        TouchHandler2.this.canceled = TouchHandler2.this.isEdgeTouch(event);
                        TouchHandler2.this.lastX = x;
                        TouchHandler2.this.lastY = y;
                        TouchHandler2.this.downX = (int)x;
                        TouchHandler2.this.downY = (int)y;
                        TouchHandler2.this.inside = true;
                        // The press callback fires only when enabled and not active.
                        if (TouchHandler2.this.callback != null && TouchHandler2.this.enabled && !TouchHandler2.this.active) {
                            TouchHandler2.this.callback.onTouched(v, true);
                        }
                        break;
                    case 1:
                        float absX = Math.abs(x - (float)TouchHandler2.this.downX);
                        float absY = Math.abs(y - (float)TouchHandler2.this.downY);
                        // Example: down at (100,100) and up at (125,110) gives absX 25, so inside
                        // becomes false. When not active, the next step restores it to true.
                        if (absX > 20.0F || absY > 20.0F) {
                            TouchHandler2.this.inside = false;
                        }
                        if (!TouchHandler2.this.active) {
                            TouchHandler2.this.inside = true;
                        }

                        TouchHandler2.this.dragging = false;
                        TouchHandler2.this.lastX = 0.0F;
                        TouchHandler2.this.lastY = 0.0F;
                        TouchHandler2.this.downX = 0;
                        if (TouchHandler2.this.callback != null) {
                            TouchHandler2.this.callback.onTouched(v, TouchHandler2.this.inside);
                        }

                        // Clears the edge flag so the next gesture starts fresh.
                        TouchHandler2.this.canceled = false;
                        break;
                    case 2:
                        if (TouchHandler2.this.active && !TouchHandler2.this.canceled) {
                            float deltaX = x - TouchHandler2.this.lastX;
                            float deltaY = y - TouchHandler2.this.lastY;
                            float absDeltaX = Math.abs(deltaX);
                            float absDeltaY = Math.abs(deltaY);
                            if (!TouchHandler2.this.dragging) {
                                // Until a drag starts, lastX and lastY stay at the down point, so
                                // the distance accumulates. For example, a move to x 115 returns
                                // early, and a move to 121 passes 20 and begins dragging.
                                if (!(absDeltaX > 20.0F) && !(absDeltaY > 20.0F)) {
                                    return true;
                                }

                                TouchHandler2.this.dragging = true;
                            }

                            if (TouchHandler2.this.callback != null) {
                                TouchHandler2.this.callback.onMove();
                            }

                            // Once dragging, every later move calls onMove with no threshold.
                            TouchHandler2.this.lastX = x;
                            TouchHandler2.this.lastY = y;
                        }
                        break;
                    case 3:
                        // Cancel only clears canceled. Dragging keeps its value until the next up.
                        TouchHandler2.this.canceled = false;
                }

                return TouchHandler2.this.active || !TouchHandler2.this.enabled;
            }
        }
    };

    public TouchHandler2(TouchHandler2.TouchCallback callback) {
        this.callback = callback;
    }

    public void attach(View view) {
        // A null view is ignored. Otherwise this listener replaces any touch listener already on
        // the view.
        if (view != null) {
            view.setOnTouchListener(this.touchListener);
        }

    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    // True when a down event starts within 1% of any screen edge.
    private boolean isEdgeTouch(MotionEvent event) {
        // Only down events are measured, using raw screen coordinates. On a 1080-pixel-wide
        // screen, x at or below 10.8 or at or above 1069.2 counts as edge.
        if (event.getActionMasked() == 0) {
            int screenWidthPixels = ScreenUtils.getScreenWidth(AppGlobals.getContext().getApplicationContext());
            int screenHeightPixels = ScreenUtils.getScreenHeight(AppGlobals.getContext().getApplicationContext());
            float x = event.getRawX();
            float y = event.getRawY();
            return x <= 0.01F * (float)screenWidthPixels || x >= 0.99F * (float)screenWidthPixels || y <= 0.01F * (float)screenHeightPixels || y >= 0.99F * (float)screenHeightPixels;
        } else {
            return false;
        }
    }

    public interface TouchCallback {
        void onTouched(View view, boolean inside);

        void onMove();

        boolean isBlocked();
    }
}
