/*
 * Samples device state: a battery broadcast receiver and a polling worker thread write battery
 * level, temperature, CPU load and memory use into public static fields that other code reads
 * directly. init registers the receiver and starts the worker, and uninit unregisters it, stops
 * the loop and joins the thread, so the two must be paired on the same instance. Static helpers
 * rate the CPU as strong or weak, turn the active network into a label and an integer code, build
 * MD5-based ids, and deflate or inflate byte arrays. Most methods first check $ipChange and, when
 * it is set, pass the call and its arguments to it and return that result instead of running their
 * own body.
 */
package com.taobao.artc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.internal.ArtcWaiter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ArtcDeviceInfo {

    public static transient volatile IpChange $ipChange;
    /**
     * Latest samples: battery_perc and temperature come from the battery receiver, cpu_usage and
     * memory_in_mb from the worker loop; each stays 0 until its first sample arrives.
     */
    public static int battery_perc = 0;
    public static int temperature = 0;
    public static int cpu_usage = 0;
    public static int memory_in_mb = 0;
    /**
     * Integer codes returned by NetworkToInt; the string constants below hold the same text as the
     * labels getNetworkType returns.
     */
    public static final int iNETWORN_NONE = -1;
    public static final int iNETWORN_WIFI = 0;
    public static final int iNETWORN_2G = 2;
    public static final int iNETWORN_3G = 3;
    public static final int iNETWORN_4G = 4;
    public static final int iNETWORN_5G = 5;
    public static final int iNETWORN_MOBILE = 1;
    public static final String NETWORN_NONE = "unknown";
    public static final String NETWORN_WIFI = "wifi";
    public static final String NETWORN_2G = "2G";
    public static final String NETWORN_3G = "3G";
    public static final String NETWORN_4G = "4G";
    public static final String NETWORN_MOBILE = "mobile";
    public static boolean frontCamera = true;
    public static String brand = Build.BRAND;
    private static final String TAG = "ArtcDeviceInfo";
    /**
     * Counts consecutive samples above 80 percent. It is static, so all instances share it, and
     * only a sample at or below 80 resets it.
     */
    private static int cpu_overuse_tick = 0;
    private WorkerThread wthread = null;
    /**
     * Loop condition of the worker; init sets it before starting the thread and uninit clears it
     * before signalling the waiter.
     */
    private boolean runing = false;
    private ArtcWaiter cpu_waiter = null;
    /**
     * The worker reads this flag on each pass; while it is true, CPU sampling and overuse counting
     * are skipped and only memory is updated.
     */
    public static boolean is_tmall_cc = false;
    private Context ctx;

    private BatteryReceiver batteryReceiver = new BatteryReceiver();

    static {
        ReportUtil.addClassCallTime(-301387426);
    }

    /**
     * Registered in init for battery-changed broadcasts; each broadcast overwrites the shared
     * battery_perc and temperature fields.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1422933942);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Percent is level*100/scale, e.g. level 45 and scale 50 give 90; a missing scale
                // defaults to 100, and a zero scale leaves the last percent unchanged.
                if (scale > 0) {
                    battery_perc = level * 100 / scale;
                }
                // The extra is in tenths of a degree Celsius and integer division truncates, so
                // 357 becomes 35.
                temperature = intent.getIntExtra("temperature", 0) / 10;
            }
        }
    }

    /**
     * Polling loop started by init: each pass updates memory, samples CPU unless is_tmall_cc() is
     * true, then blocks on cpu_waiter before checking runing again.
     */
    public class WorkerThread extends Thread {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-477762354);
        }

        private WorkerThread() {
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            while (runing) {
                // getTotalPss reports kilobytes, so dividing by 1024 gives megabytes, e.g. 204800
                // becomes 200.
                memory_in_mb = getUsedMemorySize() / 1024;
                if (!is_tmall_cc()) {
                    System.currentTimeMillis();
                    // readUsage returns a fraction, which is scaled to a whole percent and
                    // truncated, so 0.457 becomes 45.
                    cpu_usage = (int) (readUsage() * 100.0f);
                    // report once after five consecutive samples above 80%
                    if (cpu_usage > 80) {
                        cpu_overuse_tick++;
                        // The test is equality, not >=, so a sixth or later high sample does not
                        // call the native method again; counting continues until a low sample
                        // resets it.
                        if (cpu_overuse_tick == 5) {
                            nativeCpuOverused(true);
                        }
                    } else {
                        cpu_overuse_tick = 0;
                    }
                }
                // uninit calls signal(1) on this same waiter after clearing runing, so the loop
                // can see the cleared flag once this call returns.
                cpu_waiter.waitfor(1, 10000);
            }
        }
    }

    private static native void nativeCpuOverused(boolean z);

    /**
     * Only stores the context and zeroes the shared battery fields; nothing is sampled until init
     * runs.
     */
    public ArtcDeviceInfo(Context context) {
        this.ctx = context;
        battery_perc = 0;
        temperature = 0;
    }

    /**
     * Must run before uninit, because it creates cpu_waiter and wthread, which uninit
     * dereferences.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        this.ctx.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // runing is set before the thread starts, so the worker's first loop check sees true.
        this.runing = true;
        this.cpu_waiter = new ArtcWaiter();
        this.wthread = new WorkerThread();
        this.wthread.setName("cpu-usage");
        this.wthread.start();
    }

    public void uninit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uninit.()V", new Object[]{this});
            return;
        }
        this.ctx.unregisterReceiver(this.batteryReceiver);
        // The order is clear runing, then signal, then join, so the worker leaves its wait, sees
        // the flag false and finishes before wthread is dropped.
        this.runing = false;
        this.cpu_waiter.signal(1);
        try {
            this.wthread.join();
        } catch (InterruptedException e) {
            // If the join is interrupted, the thread may still be running when wthread is cleared.
            e.printStackTrace();
        }
        this.wthread = null;
    }

    /**
     * Busy and idle jiffy totals from the previous readUsage call; 0 means there is no baseline
     * yet.
     */
    private static long cpu_idle1 = 0;
    private static long cpu_cpu1 = 0;

    /**
     * Reads the aggregate cpu line of /proc/stat and returns the busy share since the previous
     * call; on API levels above 25 the file is not opened and 0 is returned. The first successful
     * read only stores a baseline and returns 0. Example: if busy rises by 300 and idle by 700
     * between calls, the result is 300/1000 = 0.3.
     */
    public float readUsage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("readUsage.()F", new Object[]{this})).floatValue();
        }
        RandomAccessFile reader = null;
        float usage = 0.0f;
        if (Build.VERSION.SDK_INT <= 25) {
            try {
                reader = new RandomAccessFile("/proc/stat", "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            reader = null;
        }
        if (reader == null) {
            usage = 0.0f;
        } else {
            try {
                String[] toks = reader.readLine().split(" +");
                // Tokens are the cpu label, then user, nice, system, idle, iowait, irq, softirq
                // and steal; all of these except idle (token 4) count as busy. A line with fewer
                // than nine tokens returns 0 and keeps the old baseline.
                if (toks.length > 8) {
                    long t4 = Long.parseLong(toks[4]);
                    long t1 = (Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5]) + Long.parseLong(toks[6]) + Long.parseLong(toks[7])) + Long.parseLong(toks[8]);
                    float t11 = 0.0f;
                    if (cpu_cpu1 > 0 && cpu_idle1 > 0) {
                        t11 = ((float) (t1 - cpu_cpu1)) / ((float) ((t1 + t4) - (cpu_cpu1 + cpu_idle1)));
                    }
                    cpu_cpu1 = t1;
                    cpu_idle1 = t4;
                    usage = t11;
                }
            } catch (IOException e2) {
                // A read error returns 0 and keeps the previous baseline.
                e2.printStackTrace();
                return usage;
            }
            try {
                reader.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return usage;
    }

    /**
     * Total proportional set size of this process in kilobytes, taken from Debug.getMemoryInfo.
     */
    public int getUsedMemorySize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getUsedMemorySize.()I", new Object[]{this})).intValue();
        }
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo.getTotalPss();
    }

    /**
     * Calls android.os.SystemProperties.get through reflection, because that class is not public
     * API. Any reflection failure yields an empty string, but IllegalArgumentException is rethrown
     * to the caller.
     */
    public static String getBuildProp(Context context, String key) throws IllegalArgumentException {
        String prop = "";
        try {
            Class<?> c = context.getClassLoader().loadClass("android.os.SystemProperties");
            prop = (String) c.getMethod("get", String.class).invoke(c, new String(key));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
        }
        return prop;
    }

    /**
     * Returns the largest cpuinfo_max_freq over core indexes 0 to availableProcessors-1, in kHz as
     * sysfs reports it. Cores whose file cannot be opened are skipped, and 0 is returned if none
     * can be read.
     */
    public static int getHighCPUFrequncey(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHighCPUFrequncey.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        }
        int high = 0;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            RandomAccessFile reader = null;
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq", "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (reader == null) {
                continue;
            } else {
                try {
                    int freq = Integer.parseInt(reader.readLine());
                    if (freq > high) {
                        high = freq;
                    }
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return high;
    }

    /**
     * False below API 21 or with two or fewer cores. Otherwise a top frequency of at least 2000000
     * kHz is enough for true. Below that, ro.board.platform is compared case-sensitively against
     * two deny lists and any match returns false. Example: four cores at 1800000 with board
     * msm8937 give false.
     */
    public static boolean IsMyCPUStrong(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("IsMyCPUStrong.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 21 || Runtime.getRuntime().availableProcessors() <= 2) {
            return false;
        } else {
            if (getHighCPUFrequncey(context) < 2000000) {
                String boardName = getBuildProp(context, "ro.board.platform");
                if (boardName.equals("MT6795") || boardName.equals("MT6755") || boardName.equals("MT6750")
                        || boardName.equals("MT6738") || boardName.equals("MT6737") || boardName.equals("MT6753")
                        || boardName.equals("MT6735") || boardName.equals("MT6591") || boardName.equals("MT6732")
                        || boardName.equals("MT6582") || boardName.equals("MT6589")) {
                    ArtcLog.w(TAG, "MTK CPU is within my black list: ", Build.BOARD);
                    return false;
                }
                if (boardName.equals("msm8940") || boardName.equals("msm8937") || boardName.equals("msm8917")
                        || boardName.equals("msm8929") || boardName.equals("msm8916")) {
                    ArtcLog.w(TAG, "Qualcomm CPU is within my black list: ", Build.BOARD);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Checks in order: no connectivity service or no available active network gives unknown; a
     * connected or connecting Wi-Fi network (type 1) gives wifi; otherwise the mobile network
     * (type 0) must be connected or connecting before the subtype picks a generation.
     */
    private static String getNetworkType(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNetworkType.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            return "unknown";
        }
        NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return "unknown";
        }
        NetworkInfo wifiInfo = conMan.getNetworkInfo(1);
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "wifi";
            }
        }
        NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
        if (mobileInfo == null) {
            return "unknown";
        }
        NetworkInfo.State state2 = mobileInfo.getState();
        String subName = mobileInfo.getSubtypeName();
        if (state2 == null || (state2 != NetworkInfo.State.CONNECTED && state2 != NetworkInfo.State.CONNECTING)) {
            return "unknown";
        }
        // Subtypes are TelephonyManager network type codes read from the active network, so 13
        // (LTE) maps to 4G; codes not listed fall back to the subtype name.
        switch (activeNetInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return "3G";
            case 13:
                return "4G";
            default:
                // subName comes from the mobile NetworkInfo; if it is null this call throws, and
                // getNetworkState turns that into unknown. A name such as WCDMA gives 3G, and any
                // other name gives mobile.
                if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA") || subName.equalsIgnoreCase("CDMA2000")) {
                    return "3G";
                }
                return "mobile";
        }
    }

    /**
     * Public entry for the network label; any Throwable from getNetworkType is logged and yields
     * unknown instead of reaching the caller.
     */
    public static String getNetworkState(Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNetworkState.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{ctx});
        }
        String type_str = "unknown";
        try {
            return getNetworkType(ctx);
        } catch (Throwable t) {
            ArtcLog.e(TAG, "getNetworkState error: " + t.toString() + ", stackTrace: " + t.getStackTrace());
            return type_str;
        }
    }

    /**
     * Maps labels from getNetworkState to the iNETWORN_ codes. Matching is exact and
     * case-sensitive, unknown strings give -1, and a null argument throws NullPointerException
     * from the string switch.
     */
    public static int NetworkToInt(String netWork) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("NetworkToInt.(Ljava/lang/String;)I", new Object[]{netWork})).intValue();
        }
        switch (netWork) {
            case "wifi":
                return 0;
            case "mobile":
                return 1;
            case "2G":
                return 2;
            case "3G":
                return 3;
            case "4G":
                return 4;
            case "unknown":
            default:
                return -1;
        }
    }

    /**
     * The id is the MD5 hex of userId, tag and the current millisecond joined together, so equal
     * inputs within one millisecond repeat an id. Null arguments are appended as the text null,
     * and the result is null if hashing fails.
     */
    public static String UUID(String userId, String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("UUID.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{userId, tag});
        }
        return md5(userId + tag + String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns 32 lowercase hex characters, or null if getting the digest or encoding to UTF-8
     * throws.
     */
    private static String md5(String string) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("md5.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{string});
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                StringBuffer hexString = new StringBuffer(32);
                for (byte tpByte : messageDigest.digest(string.getBytes("utf-8"))) {
                    // OR-ing 256 forces a three-digit hex string, so substring(1, 3) keeps any
                    // leading zero: byte 0x0a gives 10a, then 0a.
                    hexString.append(Integer.toHexString((tpByte & 255) | 256).toLowerCase().substring(1, 3));
                }
                return hexString.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Deflates at level 9 in a single deflate call into a buffer the size of the input, and
     * returns only the bytes written. end() releases the Deflater's native memory.
     */
    public static byte[] compress(byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("compress.([B)[B", new Object[]{data});
        }
        byte[] output = new byte[data.length];
        Deflater compresser = new Deflater(9);
        compresser.setInput(data);
        compresser.finish();
        int tpsize = compresser.deflate(output);
        compresser.end();
        return Arrays.copyOfRange(output, 0, tpsize);
    }

    /**
     * Inflates zlib-wrapped data, the same format compress produces, in a single inflate call into
     * a buffer ten times the input length, and returns the bytes produced. Malformed input is
     * logged and gives an empty array.
     */
    public static byte[] decompress(byte[] data) {
        int resultLength;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("decompress.([B)[B", new Object[]{data});
        }
        Inflater decompresser = new Inflater();
        decompresser.setInput(data, 0, data.length);
        byte[] output = new byte[(data.length * 10)];
        try {
            resultLength = decompresser.inflate(output);
        } catch (DataFormatException e) {
            ArtcLog.e(TAG, "decompress exception");
            e.printStackTrace();
            resultLength = 0;
        }
        decompresser.end();
        return Arrays.copyOfRange(output, 0, resultLength);
    }

    public static boolean isIPv6Only() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isIPv6Only.()Z", new Object[0])).booleanValue();
        }
        return false;
    }

    public static String convertIPv4ToIPv6(String ipv4) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("convertIPv4ToIPv6.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{ipv4});
        }
        String ipv6 = "";
        ArtcLog.w(TAG, "convertIPv4ToIPv6, ipv4:" + ipv4 + ", ipv6:" + ipv6);
        return ipv6;
    }

    /**
     * The worker checks this flag at the start of each pass, so a change takes effect on the next
     * loop iteration.
     */
    public static void set_tmall_cc(boolean tmall_cc) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("set_tmall_cc.(Z)V", new Object[]{new Boolean(tmall_cc)});
        } else {
            is_tmall_cc = tmall_cc;
        }
    }

    public static boolean is_tmall_cc() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("is_tmall_cc.()Z", new Object[0])).booleanValue() : is_tmall_cc;
    }
}
