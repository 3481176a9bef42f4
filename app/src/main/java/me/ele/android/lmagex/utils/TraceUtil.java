package me.ele.android.lmagex.utils;

/** Performance trace switches and events under the name some callers use; see {@link TraceUtil2}. */
public class TraceUtil extends TraceUtil2 {
}
