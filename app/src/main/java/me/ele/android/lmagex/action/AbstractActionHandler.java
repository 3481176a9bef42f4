package me.ele.android.lmagex.action;

/**
 * The same base as BaseAction, under the name some plug-in actions extend.
 */
public abstract class AbstractActionHandler<T> extends BaseAction<T> {
}
