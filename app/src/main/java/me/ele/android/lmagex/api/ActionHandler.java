package me.ele.android.lmagex.api;

/**
 * The page action contract of me.ele.android.lmagex.action.ActionHandler, under the name these
 * actions implement; it is the same type, so the action registry holds them alike.
 */
public interface ActionHandler<T> extends me.ele.android.lmagex.action.ActionHandler<T> {
}
