/*
 * Keeps a crash count in a file under the app's files directory, stored together with the
 * installed version code so that a count from another version reads back as zero. The constructor
 * looks up the version and makes sure the file exists. increment reads the count and writes it
 * back plus one, getCount parses the file, and reset writes zero and stops further increments on
 * that instance. All file access is serialized on one static lock. Whenever $ipChange is set, each
 * method passes its call to ipc$dispatch and skips its own body.
 */
package me.ele.safemode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.safemode.util.SafeFileStore;

public class CrashCounter implements CrashCounterApi {
    static {
        ReportUtil.addClassCallTime(1270467852);
        ReportUtil.addClassCallTime(1716298469);
    }

    public static transient volatile IpChange $ipChange;
    private static final String separator = "";
    /**
     * Static, so read-modify-write sequences from different instances also exclude each other.
     */
    private static final Object lock = new Object();
    /**
     * Static, so each constructor call overwrites it for every instance; it holds -1 when the
     * version cannot be read.
     */
    private static int versionCode = 0;
    private AtomicBoolean active = new AtomicBoolean();
    private File countFile;

    public CrashCounter(Context context) {
        countFile = new File(context.getFilesDir(), "");
        versionCode = readVersionCode(context);
        active.set(true);
        try {
            if (!countFile.exists()) {
                countFile.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void increment() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!active.get()) {
                return;
            }
            synchronized (lock) {
                // getCount takes the same monitor again, which Java allows; holding the monitor
                // across both the read and the write keeps two concurrent increments from writing
                // the same value.
                this.writeCount(this.getCount() + 1);
            }
        } else {
            ipChange.ipc$dispatch("", new Object[]{this});
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (lock) {
                try {
                    String data = SafeFileStore.read(countFile);
                    if (TextUtils.isEmpty(data)) {
                        return 0;
                    }
                    final String[] counts = data.split("");
                    // Fewer than four pieces, or a stored version that differs from the current
                    // one, both count as zero, so a new app version starts the count fresh.
                    if (counts.length <= 3 || Integer.parseInt(counts[1]) != versionCode) {
                        return 0;
                    } else {
                        return Integer.parseInt(counts[3]);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("", new Object[]{this})).intValue();
        }
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            active.set(false);
            synchronized (lock) {
                writeCount(0);
            }
        } else {
            ipChange.ipc$dispatch("", new Object[]{this});
        }
    }

    private void writeCount(int count) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, count});
            return;
        }
        try {
            // The version is written ahead of the count so that getCount can check it; an I/O
            // failure is only printed.
            SafeFileStore.write(countFile, versionCode + "" + String.valueOf(count));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int readVersionCode(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stays -1 when context is null or the package lookup throws.
            int versionCode = -1;
            if (context != null) {
                final PackageManager pm = context.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    versionCode = pi.versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return versionCode;
        } else {
            return ((Number) ipChange.ipc$dispatch("", new Object[]{this, context})).intValue();
        }
    }
}
