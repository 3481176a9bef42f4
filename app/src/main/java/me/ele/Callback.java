package me.ele;

/** A {@link Callback2} under the name the account, marketing and message code use. */
public class Callback<T> extends Callback2<T> {
}
