package me.ele.paganini.guard.device;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

import java.io.RandomAccessFile;

public class MemoryProbe implements Collector2 {

    /**
     * Stays null unless a hot patch sets it, and then the normal body below is skipped.
     */
    private static transient IpChange $ipChange;

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public MemoryProbe() {

    }

    public static native int a(Context context);

    public static native float b();

    public static native float c();

    // total memory in MB, taken from the first line of /proc/meminfo
    public static int readTotalMemoryMb() {
        IpChange change = $ipChange;
        int totalNum = 0;
        // a hot patch, when installed, replaces this method body
        if (AndroidInstantRuntime.support(change, "147231")) {
            return (Integer) change.ipc$dispatch("147231", new Object[0]);
        } else {
            try {
                RandomAccessFile r = new RandomAccessFile("/proc/meminfo", "r");
                String load = r.readLine();
                // Expects a first line like "MemTotal:   3849088 kB". Cutting at " kB" and then
                // splitting on spaces leaves the number as the last token.
                String[] split1 = load.split(" kB");
                String[] split2 = split1[0].split(" ");
                String total = split2[split2.length - 1];
                // Integer division by 1024 truncates, so 3849088 kB gives 3758 MB.
                totalNum = Math.round(Integer.parseInt(total) / 1024);
                r.close();
            } catch (Exception e) {
                // keeps whatever value was read so far
            }
            // This is 0 when the file cannot be opened or the line does not parse, because
            // totalNum is assigned only after parsing succeeds.
            return totalNum;
        }
    }

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore dataStore);
}
