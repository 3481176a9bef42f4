/*
 * Event that carries an integer type, for which FINISH_EVENT (1) and Next_EVENT (2) are defined.
 * The constructor accepts any int without checking it.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util;

public class SegmentGenPaiEvent {
    public static int FINISH_EVENT = 1;
    public static int Next_EVENT = 2;
    public int mEventType;

    public SegmentGenPaiEvent(int eventType) {
        mEventType = eventType;
    }
}
