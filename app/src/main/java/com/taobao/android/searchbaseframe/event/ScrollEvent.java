/*
 * Defines scroll event payloads for the search page. Scrolled, LastVisibleItemPositionChanged and
 * ScrollBeforeTriggerOffset return one shared static instance from create. BackToTop, ScrollStart,
 * ScrollStop and ScrollAfterTriggerOffset build a new object on every call. Offsets and positions
 * are stored as given, without checks.
 */
package com.taobao.android.searchbaseframe.event;

/**
 * Search搜索页Scroll事件
 */

public class ScrollEvent {
    public static class BackToTop {
        public static BackToTop create() {
            return new BackToTop();
        }
    }

    public static class Scrolled {
        /**
         * create returns this same object on every call, so no per-event state can be attached to
         * it.
         */
        public static Scrolled INSTANCE = new Scrolled();

        public static Scrolled create() {
            return INSTANCE;
        }
    }

    public static class ScrollStart {
        public int offset;

        private ScrollStart(int offset) {
            this.offset = offset;
        }

        public static ScrollStart create(int offset) {
            return new ScrollStart(offset);
        }
    }

    public static class ScrollStop {
        public int offset;

        private ScrollStop(int offset) {
            this.offset = offset;
        }

        public static ScrollStop create(int offset) {
            return new ScrollStop(offset);
        }
    }

    public static class LastVisibleItemPositionChanged {
        public int position;

        public static LastVisibleItemPositionChanged INSTANCE = new LastVisibleItemPositionChanged();

        /**
         * Every call overwrites position on the one shared object, so after create(3) then
         * create(8), a holder of the first result also reads 8.
         */
        public static LastVisibleItemPositionChanged create(int position) {
            INSTANCE.position = position;
            return INSTANCE;
        }
    }
    /**
     * Unlike ScrollStart and ScrollStop, the offset here is a float and the constructor is public.
     */
    public static class ScrollAfterTriggerOffset {
        public float offset;

        public ScrollAfterTriggerOffset(float offset) {
            this.offset = offset;
        }

        public static ScrollAfterTriggerOffset create(float offset) {
            return new ScrollAfterTriggerOffset(offset);
        }
    }
    public static class ScrollBeforeTriggerOffset  {
        /**
         * create hands out this single shared instance; it has no fields, so sharing it loses
         * nothing.
         */
        public static ScrollBeforeTriggerOffset INSTANCE = new ScrollBeforeTriggerOffset();

        public static ScrollBeforeTriggerOffset create() {
            return INSTANCE;
        }
    }

}
