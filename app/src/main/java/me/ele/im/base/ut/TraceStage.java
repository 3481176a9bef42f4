/*
 * Screen life stages, from creation to destruction, reported through trackStage.
 */
package me.ele.im.base.ut;

public enum TraceStage {
    ON_CREATE, ON_FIRST_FOCUS, FETCH_FIRST_MESSAGE, ON_DESTROY,
    ;
}
