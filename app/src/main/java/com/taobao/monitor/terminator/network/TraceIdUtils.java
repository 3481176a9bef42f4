/*
 * Builds trace identifiers by concatenating five parts: a hex form of a local site-local address,
 * the current time in milliseconds, a rolling counter, the fixed character 'e', and the process id
 * in hex. The address comes from a replaceable static IpInterface, by default an IpImpl. IpImpl
 * scans the network interfaces and caches its result for five minutes. The counter is shared
 * static state, so concurrent callers draw from one sequence.
 */
package com.taobao.monitor.terminator.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import p.r.o.x.y.PrivacyApi;

public class TraceIdUtils {
    private static transient IpChange $ipChange;
    /**
     * Shared by all threads; incrementAndGet gives each generate call its own counter value even
     * under concurrency.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * Holder defers computing the hex process id until pid() first needs it, then keeps that value
     * for the life of the class.
     */
    private static class Holder {
        private static final String PID = Integer.toHexString(android.os.Process.myPid());
    }

    /**
     * Static and replaceable through setIpInterface; every generate call uses whichever
     * implementation is current.
     */
    private static IpInterface ipInterface = new IpImpl();

    public interface IpInterface {
        String ip();
    }

    /**
     * 获取Ip的地址
     */
    public static class IpImpl implements IpInterface{
        private static transient IpChange $ipChange;
        /**
         * ipString and getIpTime form a per-instance cache; getIpTime is updated only after a
         * successful lookup, so a failed lookup is retried on the next call.
         */
        private String ipString = null;
        private long getIpTime = 0;

        private IpImpl() {
        }

        @Override
        public String ip() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this});
            }
            long now = System.currentTimeMillis();

            // Refreshes once 300000 ms (five minutes) have passed; because getIpTime starts at 0,
            // the first call always performs a lookup.
            if (now - getIpTime > 300000) {
                ipString = ip2IntString(getLocalIpAddr());
                if (ipString != null) {
                    getIpTime = now;
                }
            }
            // After a failed lookup the null is replaced here, so ip() never returns null.
            if (ipString == null) {
                ipString = "";
            }
            return ipString;
        }

        /**
         * 将byte[]转换为ip地址字符串
         */
        private String ip2IntString(byte[] bs) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this, bs});
            }
            if (bs == null) {
                return null;
            }
            int i = 0;
            try {
                for (int n = 0; n < bs.length; n++) {
                    // Packs the bytes big-endian into one int: bytes 1, 2, 3, 4 give 0x01020304,
                    // which Integer.toHexString writes as "1020304". With more than four bytes,
                    // the earlier ones are shifted out and only the last four remain in i.
                    i = (i << 8) | (bs[n] & 0xFF);
                }
                return appendString(Integer.toHexString(i), 8);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the fixed value Integer.MIN_VALUE, hex 80000000, is used
                // instead.
                return appendString(Integer.toHexString(Integer.MIN_VALUE), 8);
            }
        }

        /**
         * 获取本机ip地址
         */
        private byte[] getLocalIpAddr() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (byte[]) change.ipc$dispatch("", new Object[]{this});
            }
            byte[] bs = null;
            Enumeration<NetworkInterface> en = null;
            try {
                // Failure to list interfaces is printed and treated like having no interfaces,
                // giving null.
                en = NetworkInterface.getNetworkInterfaces();
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
            if (en == null) {
                return null;
            }
            NetworkInterface intf = null;

            // 只看第一个站点本地地址
            outer:
            while (en.hasMoreElements()) {
                intf = en.nextElement();

                Enumeration<InetAddress> enAddress = PrivacyApi.getInetAddresses(intf);
                while (enAddress.hasMoreElements()) {
                    InetAddress ia = enAddress.nextElement();
                    if (ia != null && ia.isSiteLocalAddress()) {
                        if (PrivacyApi.getHostAddress(ia) != null && !"".equals(PrivacyApi.getHostAddress(ia))) {
                            bs = ia.getAddress();
                        }
                        break outer;
                    }
                }
            }
            return bs;
        }
    }
    /**
     * 生成traceId
     */
    public static String generate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[0]);
        }
        // Parts are appended in a fixed order (address, time, counter, 'e', process id), so
        // consumers that read an id depend on this sequence.
        StringBuilder sb = new StringBuilder();
        sb.append(ip());
        sb.append(traceId());
        sb.append(id());
        sb.append(biz());
        sb.append(pid());
        String traceId = sb.toString();
        return traceId;
    }

    public static void setIpInterface(IpInterface ipInterface) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{ipInterface});
            return;
        }
        // A null argument is ignored and the current implementation is kept.
        if (ipInterface == null) {
            return;
        }
        TraceIdUtils.ipInterface = ipInterface;
    }

    private static String ip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[0]);
        }
        return ipInterface.ip();
    }

    private static String traceId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[0]);
        }
        // The millisecond timestamp has no fixed width, so the parts after it do not start at a
        // fixed position.
        return String.valueOf(System.currentTimeMillis());
    }

    private static String id() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[0]);
        }
        // The counter cycles through 1001 to 9000: the first call gives 1002 (1 % 8000 + 1001),
        // the 7999th gives 9000 and the 8000th gives 1001 again.
        return String.valueOf(COUNT.incrementAndGet() % 8000 + 1001);
    }

    private static String pid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[0]);
        }
        // The hex process id is computed once through Holder and reused on every call.
        return appendString(Holder.PID, 4);
    }

    private static String appendString(String str, int len) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{str, Integer.valueOf(len)});
        }
        for (int i = str.length(); i < len; i++) {
            str = "" + str;
        }
        return str;
    }

    /**
     * Contributes the constant character 'e' to every trace id.
     */
    private static char biz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Character) change.ipc$dispatch("", new Object[0]);
        }
        return 'e';
    }
}
