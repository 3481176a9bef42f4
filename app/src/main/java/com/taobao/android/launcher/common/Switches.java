package com.taobao.android.launcher.common;

import java.io.File;

/**
 * Developer switches for the launch code: a switch is on while a file of its name exists in
 * /data/local/tmp (placed there with adb), e.g. ".dag_altriax_local".
 */
public class Switches {

    private static final String SWITCH_DIR = "/data/local/tmp/";

    public static boolean isSwitchOn(String name) {
        return name != null && new File(SWITCH_DIR, name).exists();
    }
}
