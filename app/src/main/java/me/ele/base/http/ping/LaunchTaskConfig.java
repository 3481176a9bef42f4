package me.ele.base.http.ping;

import me.ele.base.http.NetworkDiagnoser;
import me.ele.base.http.NetworkDiagnosis;

/** Runs the system ping through {@link NetworkPinger} and gives its result in the diagnosis's form. */
public class LaunchTaskConfig {

    protected LaunchTaskConfig() {
    }

    public static NetworkDiagnosis.PingResult ping(String cmd, int count, int wTimeout, int wDeadline, int ttl, String addr) {
        NetworkDiagnoser.PingResult ran = NetworkPinger.runPing(cmd, count, wTimeout, wDeadline, ttl, addr);
        NetworkDiagnosis.PingResult result = new NetworkDiagnosis.PingResult();
        result.quality = NetworkDiagnosis.Quality.POOR;
        if (ran != null) {
            result.result = ran.result;
            result.avgRtt = ran.avgRtt;
            result.successRate = ran.successRate;
            if (ran.quality != null) {
                result.quality = NetworkDiagnosis.Quality.valueOf(ran.quality.name());
            }
        }
        return result;
    }

    /** Rounded to three decimal places, half up. */
    public static double round(double value) {
        return NetworkPinger.roundTo3Places(value);
    }
}
