/*
 * Computes statistics from sensor readings: average orientation in degrees from paired
 * accelerometer and magnetometer samples, per-axis histograms of three-element "val" arrays, and
 * counts of timestamped entries per hour back from the newest. buildAxisHistograms pulls the three
 * axes out of the JSON points and passes each to histogram. Each method first tries the static
 * $ipChange dispatch hook.
 */
package com.lorradex.sensor2;

import android.hardware.SensorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 976, 23})
public class SensorStats {
    private static transient IpChange $ipChange;

    public static float[] averageOrientation(
            List<Float> accelX, List<Float> accelY, List<Float> accelZ,
            List<Float> magX, List<Float> magY, List<Float> magZ){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221208")) {
            return (float[])
                    change.ipc$dispatch("221208",new Object[]{accelX,accelY, accelZ,magX, magY, magZ});}
        // Only the X lists set the count, so the Y and Z lists must be at least as long or get
        // throws IndexOutOfBoundsException.
        int count = Math.min(accelX.size(), magX.size());
        float sumX = 0, sumY = 0, sumZ = 0;
        for (int i = 0; i < count; i++) {
            Float ax = accelX.get(i), ay = accelY.get(i), az = accelZ.get(i);
            Float mx = magX.get(i),   my = magY.get(i),   mz = magZ.get(i);
            // The loop stops at the first sample with any null component.
            if (ax == null || ay == null || az == null || mx == null || my == null || mz == null) {
                break;
            }
            float[] accel = {ax, ay, az};
            float[] mag   = {mx, my, mz};
            float[] R    = new float[9];
            float[] oris = new float[3];
            SensorManager.getRotationMatrix(R, null, accel, mag);
            SensorManager.getOrientation(R, oris);
            // toDegrees yields a signed angle; adding 360 and taking the remainder maps it into
            // [0, 360), e.g. -90 becomes 270 and 45 stays 45.
            sumX += ((float) Math.toDegrees(oris[0]) + 360) % 360;
            sumY += ((float) Math.toDegrees(oris[1]) + 360) % 360;
            sumZ += ((float) Math.toDegrees(oris[2]) + 360) % 360;
        }
        // With no samples this returns zeros instead of dividing by zero.
        if (count == 0) {
            return new float[]{0, 0, 0};
        }
        return new float[]{
                sumX / count,
                sumY / count,
                sumZ / count
        };
    }

    public static int[][] buildAxisHistograms(List<JSONObject> points,
                                                     long buginx,
                                                     long bugin3x) throws JSONException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221218")) {
            return (int[][])
                    change.ipc$dispatch("221218",new Object[]{points,buginx,bugin3x});}
        int n = points.size();
        double[] vx = new double[n];
        double[] vy = new double[n];
        double[] vz = new double[n];

        for (int i = 0; i < n; i++) {
            JSONArray arr = points.get(i).optJSONArray("val");
            // Points without a three-element "val" array leave 0 in their slot, so they still
            // count in bin 0.
            if (arr != null && arr.length() == 3) {
                vx[i] = arr.getDouble(0);
                vy[i] = arr.getDouble(1);
                vz[i] = arr.getDouble(2);
            }
        }

        int[] binsX = histogram(vx, buginx);
        // X uses its own bin width, while Y and Z share bugin3x.
        int[] binsY = histogram(vy, bugin3x);
        int[] binsZ = histogram(vz, bugin3x);

        return new int[][]{ binsX, binsY, binsZ };
    }

    public static int[] histogram(double[] vals, long binx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221224")) {
            return (int[])
                    change.ipc$dispatch("221224",new Object[]{vals,binx});}
        // Widths outside 1 to 360 give an empty array.
        if (binx <= 0 || binx > 360) return new int[0];
        // For example binx 45 gives 8 bins, and a value of 100 lands at index 2.
        int bins = (int) (360 / binx);
        int[] counts = new int[bins];
        for (double v : vals) {
            // Each value must be non-negative and below bins times binx, or the increment throws
            // ArrayIndexOutOfBoundsException.
            int idx = (int) (v / binx);
            counts[idx]++;
        }
        return counts;
    }

    /** Counts entries per hour, index 0 being the hour of the last entry. */
    public static int[] hourlyCounts(LinkedList<JSONObject> data, int hours) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221230")) {
            return (int[])
                    change.ipc$dispatch("221230",new Object[]{data,hours});}
        int[] counts = new int[hours];
        if (data == null || data.isEmpty()) return counts;
        // "t" is read in milliseconds and reduced to whole hours; a missing "t" counts as 0.
        long lastTs = data.get(data.size() - 1).optLong("t", 0) / 1000;
        long lastHour = lastTs / 60 / 60;

        for (JSONObject p : data) {
            long t = p.optLong("t", 0) / 1000;
            // A last "t" of 7,200,000 gives hour 2, so an entry at 3,600,000 (hour 1) lands at
            // index 1.
            int idx = (int) (lastHour - (t / 60 / 60));
            // Entries newer than the last one or more than hours-1 hours older are dropped.
            if (idx >= 0 && idx < hours) {
                counts[idx]++;
            }
        }
        return counts;
    }
}
