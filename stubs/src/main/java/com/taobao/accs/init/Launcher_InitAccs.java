// Stand-in for the push channel's start-up step (com.taobao.accs.init.Launcher_InitAccs).
package com.taobao.accs.init;

/** Whether the push channel finished registering. */
public class Launcher_InitAccs {
    public static volatile boolean mIsInited;
}
