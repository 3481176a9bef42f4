/*
 * Holds a view's pause, attach and destroy flags, a size clamped at zero, and a version counter
 * that invalidates deferred jobs. isActive needs a positive size, attachment and no pause, and
 * destroy is one-way because resume and attach refuse afterwards.
 */
package me.ele.taobao.flash.sale.elemap.weather.particle;

public final class LifecycleState {
    private boolean paused = true;
    private boolean attached;
    private boolean destroyed;
    private int width;
    private int height;
    private long version;

    LifecycleState() {}

    // Version 0 is never current, so jobs created after destroy are ignored.
    long nextVersion() {
        return destroyed ? 0 : ++version;
    }

    boolean isCurrentVersion(long value) {
        return !destroyed && value != 0 && value == version;
    }

    /**
     * Invalidates the outstanding version without handing out a new one.
     */
    void advanceVersion() {
        version++;
    }

    /**
     * Negative sizes become 0, so hasSize reports false for them.
     */
    void setSize(int width, int height) {
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
    }

    int getWidth() { return width; }
    int getHeight() { return height; }
    boolean hasSize() { return !destroyed && width > 0 && height > 0; }

    boolean isActive() {
        return hasSize() && attached && !paused;
    }

    void pause() { paused = true; }

    void resume() {
        if (!destroyed) paused = false;
    }

    void attach() {
        if (!destroyed) attached = true;
    }

    void detach() {
        attached = false;
    }

    void destroy() {
        destroyed = true;
        paused = true;
        attached = false;
        version++;
    }
}
