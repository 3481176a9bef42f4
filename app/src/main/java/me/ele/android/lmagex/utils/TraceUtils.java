package me.ele.android.lmagex.utils;

/** Performance trace events under the name some callers use; see {@link TraceUtil2}. */
public class TraceUtils extends TraceUtil2 {
}
