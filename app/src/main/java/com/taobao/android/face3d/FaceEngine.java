/*
 * Loads the facebeauty native library for the face classes that share it. loadLibrary is
 * synchronized and guards on the static instance field. That field is set before the load is
 * tried, so later calls do nothing even when the first load threw. useAddSo appends
 * libfacebeauty.so to the name array through Face3d.updateblackSoMap just before
 * System.loadLibrary runs.
 */
package com.taobao.android.face3d;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class FaceEngine {
    private static transient IpChange $ipChange;
    /**
     * Marks only that loading was attempted; nothing is read from the object.
     */
    private static FaceEngine instance;

    private FaceEngine() {
    }

    public static synchronized void loadLibrary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147436")) {
            ipChange.ipc$dispatch("147436", new Object[0]);
        } else if (instance == null) {
            try {
                instance = new FaceEngine();
                useAddSo();
                // Errors below are caught and printed, so the caller is never told the load
                // failed.
                System.loadLibrary("facebeauty");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
        }
    }

    private static void useAddSo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147461")) {
            ipChange.ipc$dispatch("147461", new Object[0]);
            return;
        }
        List<String> list = new ArrayList<>();
        list.add("libfacebeauty.so");
        Face3d.updateblackSoMap(list);
    }
}
