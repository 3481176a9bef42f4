package me.ele.base.utils;

/** A click listener that takes one click at a time, under the name some views use; see {@link SingleClickListener}. */
public abstract class OnSingleClickListener extends SingleClickListener {
}
