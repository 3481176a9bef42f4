/*
 * Snapshots the kernel's cumulative CPU time counters from /proc/stat into CpuStat objects. The
 * native a(prev, curr) takes two such snapshots and turns them into a double. The tag chooses
 * which /proc/stat line is read.
 */
package me.ele.paganini.collect.source.hardware.cpu;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuUsage {
    private static transient IpChange $ipChange;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native double a(CpuStat prev, CpuStat curr);

    public static CpuStat readCpuStat(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147233")) {
            return (CpuStat) ipChange.ipc$dispatch("147233", new Object[]{tag});
        }
        // values starts at all zeros, so a missing file, no matching line or fewer than seven
        // numbers leaves the unread counters at 0.
        CpuStat stat = new CpuStat();
        long[] values = new long[7];
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/stat"));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    // Matching uses contains, not an exact label. A tag of "cpu" therefore hits
                    // the aggregate line, which /proc/stat lists before the per-core lines.
                    break;
                } else if (line.contains(tag)) {
                    // only the first matching line is parsed, up to 7 numeric fields
                    String[] fields = line.split(" ");
                    int idx = 0;
                    // j starts at 1 to skip the label. Empty fields left by runs of spaces fail to
                    // parse and are skipped without advancing idx, so "cpu  10 2 5 80 1 0 2" fills
                    // user=10 through softirq=2.
                    for (int j = 1; j < fields.length && idx < 7; j++) {
                        try {
                            values[idx] = Long.parseLong(fields[j]);
                            idx++;
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
            }
            br.close();
        } catch (IOException ignored) {
        }
        stat.user = values[0];
        stat.nice = values[1];
        stat.system = values[2];
        stat.idle = values[3];
        stat.iowait = values[4];
        stat.irq = values[5];
        stat.softirq = values[6];
        // With those numbers, total is 100 and active is 100 minus idle 80, which is 20; iowait
        // counts as active here.
        stat.total = stat.user + stat.nice + stat.system + stat.idle + stat.iowait + stat.irq + stat.softirq;
        stat.active = stat.total - stat.idle;
        return stat;
    }

    public static class CpuStat {
        long user = 0;
        long nice = 0;
        long system = 0;
        long idle = 0;
        long iowait = 0;
        long irq = 0;
        long softirq = 0;
        long total = 0;
        long active = 0;
    }
}
