/*
 * Holds event types for web child pages; the drag event is one shared instance that each reuse
 * call refills.
 */
package com.taobao.android.searchbaseframe.business.srp.web.event;

/**
 * Events related to web child pages
 */
public class WebChildPageEvent {
 
    public static class DragWebContainer { 
        private static final DragWebContainer INSTANCE = new DragWebContainer();
        public int delta;
        public float velocity;
        public int scrollPosition;

        /**
         * Each call overwrites the one instance's fields, so a caller that keeps the returned
         * object sees the values of later calls.
         */
        public static DragWebContainer reuse(int delta, float velocity, int scrollPosition) {
            INSTANCE.delta = delta;
            INSTANCE.velocity = velocity;
            INSTANCE.scrollPosition = scrollPosition;
            return INSTANCE;
        }
    }


}
