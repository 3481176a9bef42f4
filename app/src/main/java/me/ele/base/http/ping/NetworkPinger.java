/*
 * Measures how reachable a host is and how long replies take, by running the system ping or ping6
 * command and turning its text output into a NetworkDiagnoser.PingResult. ping picks the command
 * from the address and hands off to runPing. runPing starts the process, waits for it to finish
 * and, on exit status zero, passes the collected output to parseOutput. Every failure path yields
 * a POOR result with success rate "0" and average RTT zero. parseOutput reads the reply lines and
 * the summary line, then grades quality from packet loss and an average round-trip time rounded by
 * roundTo3Places.
 */
package me.ele.base.http.ping;

import androidx.annotation.NonNull;

import anet.channel.strategy.utils.Utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.http.NetworkDiagnoser;

import p.r.o.x.y.PrivacyApi;

public class NetworkPinger {
    /**
     * When this is set and the instant runtime reports support for a method's key, that method
     * passes its arguments to it and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public static NetworkDiagnoser.PingResult ping(InetAddress inetAddress, int count, int wTimeout, int wDeadline, int ttl) {
        if (AndroidInstantRuntime.support($ipChange, "85967")) {
            return (NetworkDiagnoser.PingResult) $ipChange.ipc$dispatch("85967", new Object[]{inetAddress, count, wTimeout, wDeadline, ttl});
        }
        // A null address yields the same POOR result as a failed ping, without starting any
        // process.
        if (inetAddress == null) {
            final NetworkDiagnoser.PingResult result = new NetworkDiagnoser.PingResult();
            result.quality = NetworkDiagnoser.Quality.POOR;
            result.successRate = "0";
            result.avgRtt = 0.0;
            result.result = NetworkDiagnoser.Quality.getDesc(NetworkDiagnoser.Quality.POOR);
            return result;
        }
        String addr;
        String cmd;
        // The numeric address is used when one is returned, and ping6 is chosen only when that
        // string is an IPv6 address; any other string keeps ping. Without one, the host name goes
        // to ping as it is.
        if ((addr = PrivacyApi.getHostAddress(inetAddress)) != null) {
            cmd = "ping";
            if (Utils.isIPV6Address(addr)) {
                cmd = "ping6";
            } else if (Utils.isIPV4Address(addr)) {
                cmd = "ping";
            }
        } else {
            addr = inetAddress.getHostName();
            cmd = "ping";
        }
        return runPing(cmd, count, wTimeout, wDeadline, ttl, addr);
    }

    @NonNull
    public static NetworkDiagnoser.PingResult runPing(String cmd, int count, int wTimeout, int wDeadline, int ttl, String addr) {
        if (AndroidInstantRuntime.support($ipChange, "85993")) {
            return (NetworkDiagnoser.PingResult) $ipChange.ipc$dispatch("85993", new Object[]{cmd, count, wTimeout, wDeadline, ttl, addr});
        }
        try {
            Runtime run = Runtime.getRuntime();
            Process pingProcess = run.exec(new StringBuilder(cmd).append(" -c ").append(count).append(" -W ").append(wTimeout).append(" -w ").append(wDeadline).append(" -t ").append(ttl).append(" ").append(addr).toString());
            // Output is read only after the process has exited. A nonzero exit skips parsing and
            // falls through to the POOR result.
            pingProcess.waitFor();
            if (pingProcess.exitValue() == 0) {
                InputStreamReader inputReader = new InputStreamReader(pingProcess.getInputStream());
                BufferedReader bufReader = new BufferedReader(inputReader);
                StringBuilder output = new StringBuilder();
                String line;
                while ((line = bufReader.readLine()) != null)
                    output.append(line).append("\n");
                final NetworkDiagnoser.PingResult result = parseOutput(output.toString());
                bufReader.close();
                inputReader.close();
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached on a nonzero exit or on any thrown error. successRate here is "0", without the
        // percent sign that parsed results carry.
        NetworkDiagnoser.PingResult result = new NetworkDiagnoser.PingResult();
        result.avgRtt = 0.0;
        result.quality = NetworkDiagnoser.Quality.POOR;
        result.successRate = "0";
        result.result = NetworkDiagnoser.Quality.getDesc(NetworkDiagnoser.Quality.POOR);
        return result;
    }

    private static NetworkDiagnoser.PingResult parseOutput(String output) {
        if (AndroidInstantRuntime.support($ipChange, "86042")) {
            return (NetworkDiagnoser.PingResult) $ipChange.ipc$dispatch("86042", new Object[]{output});
        }
        final NetworkDiagnoser.PingResult result = new NetworkDiagnoser.PingResult();
        double sumRtt = 0.0;
        // A reply line such as "icmp_seq=1 ttl=55 time=12.3 ms" adds 12.3 to sumRtt and
        // "icmp_seq=1,ttl=55,time=12.3;" to the joined string.
        Pattern pattern = Pattern.compile("icmp_seq=(\\d+).*ttl=(\\d+).*time=(\\d+\\.?\\d*)\\s*ms");
        Matcher matcher = pattern.matcher(output);
        int totalPackets = 0;
        int successPackets = 0;
        // 创建一个 StringBuilder 对象
        StringBuilder pingResultString = new StringBuilder();
        while (matcher.find()) {
            // 获取匹配到的信息
            String icmpSeq = matcher.group(1);
            String ttl = matcher.group(2);
            String time = matcher.group(3);
            if (time == null) {
                time = "0";
            }
            // 将匹配到的时间转换为 double 类型，并添加到 sumRtt 中
            sumRtt += Double.parseDouble(time);

            // 将匹配到的信息添加到 StringBuilder 对象中
            pingResultString.append("icmp_seq=").append(icmpSeq).append(",")
                    .append("ttl=").append(ttl).append(",")
                    .append("time=").append(time).append(";");
            // Rewritten on every match, so it ends up holding all replies joined. It stays unset
            // when no reply line matches.
            result.result = pingResultString.toString();
        }

        // 编译包含匹配模式的正则表达式
        pattern = Pattern.compile("(\\d+) packets transmitted, (\\d+) received, (\\d+)% packet loss, time (\\d+)ms");

        // 创建一个匹配器，并将匹配器与输出字符串关联
        matcher = pattern.matcher(output);

        // 循环遍历匹配器中的所有匹配项
        while (matcher.find()) {
            // Only the last summary match counts. "4 packets transmitted, 3 received, 25% packet
            // loss, time 3004ms" gives a total of 4, a success count of 3 and successRate "75%".
            String transmitted = matcher.group(1);
            if (transmitted == null) {
                transmitted = "0";
            }
            totalPackets = Integer.parseInt(transmitted);
            String received = matcher.group(2);
            if (received == null) {
                received = "0";
            }
            successPackets = Integer.parseInt(received);
            String packetLoss = matcher.group(3);
            if (packetLoss == null) {
                packetLoss = "0";
            }
            result.successRate = String.format(Locale.getDefault(), "%d%%", 100 - Integer.parseInt(packetLoss));
        }

        // The sum of reply times is divided by the received count from the summary line, so 360 ms
        // over 3 replies gives 120.0. With no received packets, avgRtt is not assigned.
        if (successPackets > 0) {
            result.avgRtt = roundTo3Places(sumRtt / successPackets);
        }
        // Without usable counts, quality is not assigned. Any loss, such as 3 of 4 received, means
        // POOR. With no loss, an average above 200 is LOW, above 100 up to 200 is MEDIUM, and
        // anything else is HIGH, so 120.0 ms is MEDIUM.
        if (successPackets <= 0 || totalPackets <= 0) {
            // 没有获取质量数据
        } else if ((double) successPackets / totalPackets < 1) {
            // 有丢包,网络差
            result.quality = NetworkDiagnoser.Quality.POOR;
        } else {
            if (result.avgRtt > 100 && result.avgRtt <= 200) {
                // 网络中等
                result.quality = NetworkDiagnoser.Quality.MEDIUM;
            } else if (result.avgRtt > 200) {
                // 网络延迟高
                result.quality = NetworkDiagnoser.Quality.LOW;
            } else {
                // 网络延迟低
                result.quality = NetworkDiagnoser.Quality.HIGH;
            }
        }
        return result;
    }

    public static double roundTo3Places(double value) {
        if (AndroidInstantRuntime.support($ipChange, "86022")) {
            return ((Double) $ipChange.ipc$dispatch("86022", new Object[]{value})).doubleValue();
        }
        // BigDecimal(double) takes the exact binary value, so 12.34567 becomes 12.346. A decimal
        // halfway case may still round down when its stored value sits just below the half. NaN or
        // an infinite value throws NumberFormatException.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(3, RoundingMode.HALF_UP); // 四舍五入到小数点后第三位
        return bd.doubleValue();
    }

    /**
     * Private so the class is never instantiated; only its static methods are used.
     */
    private NetworkPinger() {
    }
}
