package me.ele;

/** Event tracking under the name most of the program's views use. */
public class TrackUtils extends me.ele.base.utils.TrackUtils {

    protected TrackUtils() {
    }
}
