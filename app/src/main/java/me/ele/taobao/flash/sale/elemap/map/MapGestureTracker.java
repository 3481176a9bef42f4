/*
 * Turns raw press, move and scale callbacks into a sequence of begin, change and end gesture
 * events. Press and move record the start point and decide against slop whether the pointer moved.
 * advance is called on each update and emits begin, then change; finish emits end and resets every
 * flag. The scaling state latches once movement is seen during an active gesture and is carried in
 * each later event.
 */
package me.ele.taobao.flash.sale.elemap.map;

public final class MapGestureTracker {

    private final float slop;

    private boolean pressed;

    private boolean moved;

    private boolean active;

    private boolean scaling;

    private boolean scaleMoved;

    private float downX;

    private float downY;

    MapGestureTracker(float slop) {
        this.slop = slop;
    }

    void onPress(float x, float y) {
        pressed = true;
        moved = false;
        downX = x;
        downY = y;
    }

    void onMove(float x, float y) {
        if (!pressed) {
            return;
        }
        // Each axis is compared on its own and strictly, e.g. with slop 8 an 8-unit drag does not
        // count as movement but 9 does.
        if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) {
            moved = true;
        }
    }

    void onRelease() {
        pressed = false;
    }

    void markMoved() {
        moved = true;
    }

    void clearMoved() {
        // During an active gesture the movement flag is kept, so the next advance still sees it.
        if (!active) {
            moved = false;
        }
    }

    void onScaleBegin() {
        scaleMoved = true;
        moved = false;
    }

    void onScaleEnd() {
        scaleMoved = false;
    }

    boolean isActive() {
        return active;
    }

    GestureEvent advance() {
        // Computed before the flags below change, so it can be true at most once per active
        // gesture: on the first movement after onScaleBegin.
        boolean fromDoubleTap = moved && !scaling && scaleMoved;
        if (moved) {
            scaling = true;
            scaleMoved = false;
        }
        String eventType = active ? "change" : "begin";
        active = true;
        return new GestureEvent(eventType, scaling, fromDoubleTap);
    }

    GestureEvent finish() {
        // With no active gesture no event is returned, but movement state is still cleared unless
        // the pointer is down.
        if (!active) {
            scaleMoved = false;
            if (!pressed) {
                moved = false;
            }
            return null;
        }
        GestureEvent event = new GestureEvent("end", scaling, false);
        active = false;
        scaling = false;
        scaleMoved = false;
        moved = false;
        return event;
    }

    static final class GestureEvent {

        final String type;

        final boolean active;

        final boolean moving;

        GestureEvent(String type, boolean active, boolean moving) {
            this.type = type;
            this.active = active;
            this.moving = moving;
        }
    }
}
