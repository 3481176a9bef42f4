package me.ele.base.utils;

/** Event tracking under the name some views use; see {@link TrackUtils}. */
public class TrackUtils2 extends TrackUtils {

    protected TrackUtils2() {
    }
}
