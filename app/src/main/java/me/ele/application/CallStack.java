/*
 * Formats frames of the current thread's stack as lines, each starting with "=>  ", covering
 * either the whole stack or a fixed three-frame window.
 */
package me.ele.application;

import androidx.annotation.NonNull;

public final class CallStack {

  private CallStack() {
    throw new AssertionError("No Callstack instances for you!");
  }

  static String getCurrentStack() {
    StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
    return formatStackTrace(stacks, 0, stacks.length);
  }

  static String getCallerStack() {
    StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
    // Takes frames 6 to 8; with fewer than 9 frames on the stack, the range check returns
    // "__bad__".
    return formatStackTrace(stacks, 6, 9);
  }

  private static String formatStackTrace(@NonNull StackTraceElement[] stacks, int begin, int end) {
    // Out-of-range or empty ranges return the marker "__bad__" instead of throwing.
    if (begin < 0 || begin >= stacks.length || end <= 0 || end > stacks.length) {
      return "__bad__";
    }
    if (begin >= end) {
      return "__bad__";
    }
    StringBuilder sb = new StringBuilder();
    for (int i = begin; i < end; i++) {
      sb.append("\n=>  ").append(stacks[i]);
    }
    return sb.toString();
  }
}
