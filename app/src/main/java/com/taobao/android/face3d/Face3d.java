/*
 * Loads the face-3D native libraries and exposes a head-pose estimate computed in native code.
 * initialize first appends the three library file names to a string array held in a static field
 * of another class, found by reflection, and then loads the libraries. estimateHeadPose can only
 * run after that load succeeds, since its native method lives in those libraries. Every method
 * first asks AndroidInstantRuntime whether its id is supported; if so, it hands the call and its
 * arguments to the dispatcher instead of running its own body.
 */
package com.taobao.android.face3d;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Face3d implements Serializable {
    /**
     * Static dispatcher checked at the top of every method; static fields are never serialized, so
     * it is no part of an instance's state.
     */
    private static transient IpChange $ipChange;
    private static void useAddSo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147567")) {
            ipChange.ipc$dispatch("147567", new Object[0]);
            return;
        }
        // These names are the files System.loadLibrary resolves for "AliCVKit", "Face3D" and
        // "face3d_jni" in initialize: the same names with "lib" in front and ".so" after.
        List<String> list = new ArrayList<>();
        list.add("libAliCVKit.so");
        list.add("libFace3D.so");
        list.add("libface3d_jni.so");
        updateblackSoMap(list);
    }

    /**
     * Appends soList after the existing entries of the String[] field blackSoMap of
     * com.ali.mobisecenhance.Library and leaves the order of both unchanged. Names are not checked
     * against entries already present, so each call grows the array by soList.size(). Example: a
     * 2-entry array plus a 3-name list gives a 5-entry array with the list at indices 2 to 4.
     */
    public static void updateblackSoMap(List<String> soList){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147559")) {
            ipChange.ipc$dispatch("147559", new Object[]{soList});
            return;
        }
        // Any failure is caught and only printed, so the caller carries on and the field keeps its
        // old array. This covers a missing class or field, a value of the wrong type, or a null
        // array or list.
        try {
            Class<?> cls = Class.forName("com.ali.mobisecenhance.Library");
            Field bLackSoField = cls.getField("blackSoMap");
            bLackSoField.setAccessible(true);
            String[] blacklistIds = (String[])bLackSoField.get(bLackSoField);

            String[] newblacklistIds = new String[blacklistIds.length + soList.size()];

            for (int i=0;i<blacklistIds.length;i++){
                newblacklistIds[i] = blacklistIds[i];
            }

            // i walks the new slots from the first free index while j counts through soList from
            // 0, so both reach their ends together.
            for (int i=blacklistIds.length,j=0;i<newblacklistIds.length;i++,j++){
                newblacklistIds[i] = soList.get(j);
            }
            // Puts a new array into the field rather than writing into the old one.
            bLackSoField.set(bLackSoField,newblacklistIds);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Libraries load in the order shown, and a failure stops the ones after it.
     * UnsatisfiedLinkError and any other Error are caught and printed, so the method returns
     * normally, and a failed load only shows up later when a native method is called.
     */
    public static void initialize() throws UnsatisfiedLinkError {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147539")) {
            ipChange.ipc$dispatch("147539", new Object[0]);
            return;
        }
        try {
            // Name registration runs before any loadLibrary call, so the array already holds the
            // names when the libraries load.
            useAddSo();
            useAddSo();
            System.loadLibrary("AliCVKit");
            System.loadLibrary("Face3D");
            System.loadLibrary("face3d_jni");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Native call into a library loaded by initialize; it writes into headPose and returns an int.
     */
    private static native int nEstimateHeadPose(
            @NonNull ByteBuffer imageBuffer,
            int imageWidth,
            int imageHeight,
            @NonNull float[] headPose);

    /**
     * imageBuffer must be direct so native code can reach its memory, and headPose must hold
     * exactly 3 floats. rotation is not sent to native code; it only decides the sign change
     * below. The native int is returned unchanged.
     */
    public static int estimateHeadPose(
            @NonNull ByteBuffer imageBuffer,
            int imageWidth,
            int rotation,
            @NonNull float[] headPose) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147474")) {
            return ((Number) ipChange.ipc$dispatch("147474", new Object[]{imageBuffer, new Integer(imageWidth), new Integer(rotation), headPose})).intValue();
        }
        if (imageBuffer == null) {
            throw new NullPointerException();
        }
        if (!imageBuffer.isDirect()) {
            throw new IllegalArgumentException();
        }
        if (headPose == null) {
            throw new NullPointerException();
        }
        if (3 != headPose.length) {
            throw new IllegalArgumentException();
        }

        int consumedTimeMS = nEstimateHeadPose(imageBuffer, imageWidth, 212, headPose);
        // Example: for rotation 270 a native result {a, b, c} becomes {-a, -b, c}. For 0, 90 or
        // any other value the array stays as native code wrote it.
        if (rotation == 180 || rotation == 270) {
            /* negate the first two pose angles for these rotations */
            headPose[0] = -headPose[0];
            headPose[1] = -headPose[1];
        }
        return consumedTimeMS;
    }

    public static int eyesBlinkDetector(ByteBuffer imageBuffer, int sampleCount){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147495")) {
            return ((Number) ipChange.ipc$dispatch("147495", new Object[]{imageBuffer, new Integer(sampleCount)})).intValue();
        }
        return 0;
    }

    public static int headShakeDetector(ByteBuffer imageBuffer, int sampleCount){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147520")) {
            return ((Number) ipChange.ipc$dispatch("147520", new Object[]{imageBuffer, new Integer(sampleCount)})).intValue();
        }
        return 0;
    }

    public static int kissDetector(ByteBuffer imageBuffer, int sampleCount){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147547")) {
            return ((Number) ipChange.ipc$dispatch("147547", new Object[]{imageBuffer, new Integer(sampleCount)})).intValue();
        }
        return 0;
    }

    public static int mouthOpenDetector(ByteBuffer imageBuffer, int sampleCount){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147553")) {
            return ((Number) ipChange.ipc$dispatch("147553", new Object[]{imageBuffer, new Integer(sampleCount)})).intValue();
        }
        return 0;
    }
}
