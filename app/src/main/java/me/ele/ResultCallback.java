package me.ele;

/** A {@link Callback2} that the screens subclass for the result of one request. */
public abstract class ResultCallback<T> extends Callback2<T> {
}
