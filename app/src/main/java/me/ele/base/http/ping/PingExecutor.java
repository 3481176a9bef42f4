/*
 * Runs the system ping command against one address and turns its text output into a
 * NetworkDiagnosis.PingResult. ping picks the command name from the address form and falls back to
 * the host name. pingHost builds and runs the command line, and parseOutput extracts per-reply
 * times and the summary line to derive average RTT, success rate and quality. A null address, a
 * nonzero exit status or any thrown error yields a POOR result with success rate "0" and average
 * 0.0.
 */
package me.ele.base.http.ping;

import androidx.annotation.NonNull;

import anet.channel.strategy.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.http.NetworkDiagnosis;

import p.r.o.x.y.PrivacyApi;

public class PingExecutor {
    private PingExecutor() {

    }

    public static NetworkDiagnosis.PingResult ping(InetAddress addr, int pingCount, int pingTtl, int pingInterval, int pingWait) {
        NetworkDiagnosis.PingResult pingResult;
        if (addr == null) {
            pingResult = new NetworkDiagnosis.PingResult();
            pingResult.quality = NetworkDiagnosis.Quality.POOR;
            pingResult.successRate = "0";
            pingResult.avgRtt = 0.0;
            pingResult.result = NetworkDiagnosis.Quality.getDesc(NetworkDiagnosis.Quality.POOR);
            return pingResult;
        }

        String ip = PrivacyApi.getHostAddress(addr);
        String host = null;
        String ping = "ping";
        // ping6 is chosen only for an IPv6 literal; IPv4 or any other string keeps plain ping.
        if (ip != null) {
            if (Utils.isIPV6Address(ip)) {
                ping = "ping6";
            } else if (Utils.isIPV4Address(ip)) {
                ping = "ping";
            }
        } else {
            // Without a textual address the host name is pinged instead, still with plain ping.
            host = addr.getHostName();
        }
        if (host == null) {
            host = ip;
        }
        return pingHost(ping, pingCount, pingTtl, pingInterval, pingWait, host);
    }

    @NonNull
    public static NetworkDiagnosis.PingResult pingHost(String ping, int pingCount, int pingTtl, int pingInterval, int pingWait, String host) {
        Process p = null;
        try {
            String command = ping + " -c " + pingCount + " -W " + pingTtl + " -w " + pingInterval + " -t " + pingWait + " " + host;
            p = Runtime.getRuntime().exec(command);
            // Blocks until the process exits, so output is read only after ping finishes. A
            // nonzero status skips parsing and falls through to the POOR result.
            p.waitFor();
            int status = p.exitValue();
            if (status == 0) {
                InputStreamReader reader = new InputStreamReader(p.getInputStream());
                BufferedReader buffer = new BufferedReader(reader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = buffer.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                String result = stringBuilder.toString();
                NetworkDiagnosis.PingResult pingResult = parseOutput(result);
                buffer.close();
                reader.close();
                return pingResult;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        NetworkDiagnosis.PingResult pingResult = new NetworkDiagnosis.PingResult();
        pingResult.avgRtt = 0.0;
        pingResult.quality = NetworkDiagnosis.Quality.POOR;
        pingResult.successRate = "0";
        pingResult.result = NetworkDiagnosis.Quality.getDesc(NetworkDiagnosis.Quality.POOR);
        return pingResult;
    }

    private static NetworkDiagnosis.PingResult parseOutput(String output) {
        NetworkDiagnosis.PingResult pingResult = new NetworkDiagnosis.PingResult();
        double sumRtt = 0;
        {
            /**
             * icmp_seq=0 ttl=53 time=38.1 ms
             */
            String regex = "icmp_seq=(\\d+).*ttl=(\\d+).*time=(\\d+\\.?\\d*)\\s*ms";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(output);

            StringBuilder stringBuilder = new StringBuilder();
            // Each reply adds its time to sumRtt and extends result cumulatively, e.g.
            // "icmp_seq=1,ttl=53,time=38.1;icmp_seq=2,ttl=53,time=40;".
            while (matcher.find()) {
                String seqString = matcher.group(1);
                String ttlString = matcher.group(2);
                String timeString = matcher.group(3);

                if (timeString == null) {
                    timeString = "0";
                }
                double rttVal = Double.parseDouble(timeString);
                sumRtt += rttVal;

                stringBuilder.append("icmp_seq=").append(seqString).append(",ttl=").append(ttlString).append(",time=").append(timeString).append(";");
                pingResult.result = stringBuilder.toString();
            }

        }

        {
            /**
             * 1 packets transmitted, 1 received, 0% packet loss, time 0ms
             */
            String regex = "(\\d+) packets transmitted, (\\d+) received, (\\d+)% packet loss, time (\\d+)ms";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(output);

            String transmitted;
            String received;
            String loss;

            int sended = 0;
            int receivedInt = 0;
            int lossRate = 0;
            // If several summary lines match, the last one wins. With none, successRate and
            // quality stay as a new PingResult holds them and avgRtt is never set.
            while (matcher.find()) {
                transmitted = matcher.group(1);
                received = matcher.group(2);
                loss = matcher.group(3);

                if (transmitted == null) {
                    transmitted = "0";
                }
                sended = Integer.parseInt(transmitted);


                if (received == null) {
                    received = "0";
                }
                receivedInt = Integer.parseInt(received);

                if (loss == null) {
                    loss = "0";
                }

                lossRate = Integer.parseInt(loss);
                // Success rate is the complement of the reported loss, e.g. "25% packet loss"
                // gives "75%".
                pingResult.successRate = String.format(Locale.getDefault(), "%d%%", 100 - lossRate);
            }

            if (receivedInt > 0) {
                // The mean divides by the summary's received count, e.g. replies of 30, 40, 50 and
                // 60 ms with 4 received give 45.0.
                pingResult.avgRtt = roundScale(sumRtt / receivedInt);
            }

            if (receivedInt > 0 && sended > 0) {
                // Any loss means POOR regardless of latency, e.g. 3 of 4 received gives 0.75. With
                // full delivery, 45 ms is HIGH, 150 MEDIUM and 250 LOW.
                if ((double) receivedInt / sended < 1) {
                    pingResult.quality = NetworkDiagnosis.Quality.POOR;
                } else if (pingResult.avgRtt <= 100) {
                    pingResult.quality = NetworkDiagnosis.Quality.HIGH;
                } else if (pingResult.avgRtt <= 200) {
                    pingResult.quality = NetworkDiagnosis.Quality.MEDIUM;
                } else {
                    pingResult.quality = NetworkDiagnosis.Quality.LOW;
                }
            }
        }

        return pingResult;
    }

    public static double roundScale(double value) {
        // The double's exact binary value is rounded to three places half up, e.g. 45.12351
        // becomes 45.124.
        return new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).doubleValue();
    }
}
