// Stand-in for the on-device script engine's per-thread state (com.taobao.android.alinnpython.AliNNPythonThreadState).
package com.taobao.android.alinnpython;

/** The state that one engine keeps for the thread it runs on. */
public class AliNNPythonThreadState {
}
