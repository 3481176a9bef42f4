/*
 * Checks the argument map of a network request event before it is accepted. validate rejects a
 * null or empty map and requires four keys: "url" as a String, and "status", "time" and
 * "http_code" as Numbers. It also requires status to be 0 or 1. It then passes a list of optional
 * key names to validateKeys, which checks each one against its expected type (String, Number,
 * Boolean or Map) only when the map contains it. Each failure logs through AnswersLog.debug and
 * returns false at once. Both methods first forward to a replacement implementation when one is
 * registered under their id string.
 */
package me.ele.wp.apfanswers.validator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.wp.apfanswers.storage.AnswersLog;

import java.util.HashMap;
import java.util.Map;

public class RequestValidator extends Validator {
    /**
     * When AndroidInstantRuntime reports support for a method's id string, that method skips its
     * own body and dispatches the call through this field instead.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1595135022);
    }

    public RequestValidator(String type, String label) {
        super(type, label);
    }

    @Override
    public boolean validate(HashMap<String, Object> arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68431")) {
            return (Boolean) change.ipc$dispatch("68431", new Object[]{this, arg});
        }
        // A null or empty map fails silently. Every later rejection in this method logs the same
        // combined message, whichever rule failed.
        if (arg == null || arg.size() < 1) {
            return false;
        }
        // All four keys must be present. A map that lacks http_code fails here even if the other
        // three are valid.
        if (!arg.containsKey("url") || !arg.containsKey("status") || !arg.containsKey("time") || !arg.containsKey("http_code")) {
            AnswersLog.debug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
            return false;
        }
        if (!(arg.get("url") instanceof String) || !(arg.get("status") instanceof Number) || !(arg.get("time") instanceof Number) || !(arg.get("http_code") instanceof Number)) {
            AnswersLog.debug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
            return false;
        }
        // intValue truncates, so a status of 1.7 becomes 1 and passes. A status of 2 or -1 fails,
        // and it logs the generic required-key message rather than a status-specific one.
        int status = ((Number) arg.get("status")).intValue();
        if (!(status == 1 || status == 0)) {
            AnswersLog.debug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
            return false;
        }
        // Only the names in this list are type-checked. Any other key in the map is accepted
        // without a check.
        return validateKeys(arg,
                "request_id",
                "page_name",
                "x_shard",
                "http_client",
                "network_type",
                "server_ip",
                "error_domain",
                "protocol",
                "error_code",
                "is_reuse",
                "latitude",
                "longitude",
                "dns_time",
                "tcp_time",
                "ssl_time",
                "request_time",
                "ssl_time",
                "response_time",
                "server_latency_time",
                "extra");
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> arg, String... keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68456")) {
            return (Boolean) change.ipc$dispatch("68456", new Object[]{this, arg, keys});
        }
        // Each listed name is compared against every branch below. A name with no matching branch
        // is skipped, and an absent key never causes a failure.
        for (String key : keys) {
            if (key.equals("request_id")) {
                if (arg.containsKey("request_id") && !(arg.get("request_id") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }
            }

            if (key.equals("page_name")) {
                if (arg.containsKey("page_name") && !(arg.get("page_name") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }
            }

            if (key.equals("x_shard")) {
                if (arg.containsKey("x_shard") && !(arg.get("x_shard") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }
            }

            if (key.equals("http_client")) {
                if (arg.containsKey("http_client") && !(arg.get("http_client") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }
            }
            if (key.equals("network_type")) {
                if (arg.containsKey("network_type") && !(arg.get("network_type") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }

            }
            if (key.equals("server_ip")) {
                if (arg.containsKey("server_ip") && !(arg.get("server_ip") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }

            }
            if (key.equals("error_domain")) {
                if (arg.containsKey("error_domain") && !(arg.get("error_domain") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }

            }
            if (key.equals("protocol")) {
                if (arg.containsKey("protocol") && !(arg.get("protocol") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }

            }
            // error_code must be numeric, so a value such as "500" given as a String fails.
            if (key.equals("error_code")) {
                if (arg.containsKey("error_code") && !(arg.get("error_code") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            // is_reuse must be a Boolean object, so the String "true" or the number 1 fails.
            if (key.equals("is_reuse")) {
                if (arg.containsKey("is_reuse") && !(arg.get("is_reuse") instanceof Boolean)) {
                    AnswersLog.debug(key + " is mustBoolean");
                    return false;
                }
            }
            if (key.equals("dns_time")) {
                if (arg.containsKey("dns_time") && !(arg.get("dns_time") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            // latitude and longitude accept any Number. Their ranges are not checked, so 200.0
            // passes.
            if (key.equals("latitude")) {
                if (arg.containsKey("latitude") && !(arg.get("latitude") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            if (key.equals("longitude")) {
                if (arg.containsKey("longitude") && !(arg.get("longitude") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            if (key.equals("dns_time")) {
                if (arg.containsKey("dns_time") && !(arg.get("dns_time") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            // The timing fields accept any Number. Negative or zero durations are not rejected.
            if (key.equals("tcp_time")) {
                if (arg.containsKey("tcp_time") && !(arg.get("tcp_time") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            if (key.equals("ssl_time")) {
                if (arg.containsKey("ssl_time") && !(arg.get("ssl_time") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            if (key.equals("request_time")) {
                if (arg.containsKey("request_time") && !(arg.get("request_time") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            if (key.equals("response_time")) {
                if (arg.containsKey("response_time") && !(arg.get("response_time") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            if (key.equals("server_latency_time")) {
                if (arg.containsKey("server_latency_time") && !(arg.get("server_latency_time") instanceof Number)) {
                    AnswersLog.debug(key + " is mustNumber");
                    return false;
                }
            }
            // extra only has to be some Map. Its contents are not checked.
            if (key.equals("extra")) {
                if (arg.containsKey("extra") && !(arg.get("extra") instanceof Map)) {
                    AnswersLog.debug("extra is must map");
                    return false;
                }
            }
        }
        // This is reached only when every listed key that is present has its expected type.
        return true;
    }
}
