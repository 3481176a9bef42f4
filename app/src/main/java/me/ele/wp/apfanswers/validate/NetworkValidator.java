/*
 * Checks a network request record before it is reported. validate first requires four keys: "url"
 * as a String, and "status", "time" and "http_code" as Numbers, with status reduced to 0 or 1.
 * Only then does it pass a fixed list of optional keys to validateKeys. validateKeys walks that
 * list and tests the type of each key present in the map: Strings for identifiers and names,
 * Numbers for codes, coordinates and timings, a Boolean for is_reuse and a Map for extra. The
 * first mismatch logs a debug message through AnswersLogger and returns false.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class NetworkValidator extends Validator {


    public NetworkValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        // A null or empty map is rejected before any key is read, and without a log message.
        if (map == null || map.size() < 1) {
            return false;
        }
        // Presence is tested for all four required keys before any type test, so a missing key and
        // a wrong type log the same message but fail at different steps.
        if (!map.containsKey("url") || !map.containsKey("status") || !map.containsKey("time") || !map.containsKey("http_code")) {
            AnswersLogger.logDebug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
            return false;
        } else {
            // Number covers Integer, Long, Double and the other boxed numeric types, so 200 and
            // 200.0 are both accepted for http_code.
            if (!(map.get("url") instanceof String && map.get("status") instanceof Number && map.get("time") instanceof Number && map.get("http_code") instanceof Number)) {
                AnswersLogger.logDebug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
                return false;
            } else {
                // This cast relies on the instanceof test above having passed for status.
                int status = ((Number) map.get("status")).intValue();
                // intValue truncates, so a status of 1.9 becomes 1 and passes, while 2 or -1 is
                // rejected.
                if (status == 1 || status == 0) {
                    // 状态合法，继续校验扩展属性
                } else {
                    AnswersLogger.logDebug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
                    return false;
                }
            }
        }

        // Each name here selects one branch in validateKeys; a key in the map that is not listed
        // here is never type-checked.
        return validateKeys(map, "request_id", "page_name", "x_shard", "http_client", "network_type", "server_ip", "error_domain", "protocol", "error_code", "is_reuse",
                "latitude", "longitude", "dns_time", "tcp_time", "ssl_time", "request_time", "ssl_time", "response_time", "server_latency_time", "extra");
    }


    /**
     * 校验扩展属性得合法型
     *
     * @param map     要校验的值
     * @param subKeys 校验的key
     */
    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... subKeys) {
        // The branches are independent if statements, not an else-if chain, so every branch
        // compares its name against the current key; an optional key absent from the map passes
        // every branch.
        for (String key : subKeys) {
            // The identifier and name fields from request_id through protocol must be Strings when
            // present; a null stored under the key fails, since null is not an instance of String.
            if (key.equals("request_id")) {
                if (map.containsKey("request_id")) {
                    if (!(map.get("request_id") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("page_name")) {
                if (map.containsKey("page_name")) {
                    if (!(map.get("page_name") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("x_shard")) {
                if (map.containsKey("x_shard")) {
                    if (!(map.get("x_shard") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            // http_client and network_type are free-form Strings; no particular values are
            // required.
            if (key.equals("http_client")) {
                if (map.containsKey("http_client")) {
                    if (!(map.get("http_client") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("network_type")) {
                if (map.containsKey("network_type")) {
                    if (!(map.get("network_type") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            // server_ip is checked only as a String, not as an address format, so any text passes.
            if (key.equals("server_ip")) {
                if (map.containsKey("server_ip")) {
                    if (!(map.get("server_ip") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("error_domain")) {
                if (map.containsKey("error_domain")) {
                    if (!(map.get("error_domain") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("protocol")) {
                if (map.containsKey("protocol")) {
                    if (!(map.get("protocol") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
            // error_code must be a Number here, unlike the String-typed fields before it.
            if (key.equals("error_code")) {
                if (map.containsKey("error_code")) {
                    if (!(map.get("error_code") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            // is_reuse is the only field that must be a Boolean; a String such as "true" fails.
            if (key.equals("is_reuse")) {
                if (map.containsKey("is_reuse")) {
                    if (!(map.get("is_reuse") instanceof Boolean)) {
                        AnswersLogger.logDebug(key + " is mustBoolean");
                        return false;
                    }
                }
            }
            if (key.equals("dns_time")) {
                if (map.containsKey("dns_time")) {
                    if (!(map.get("dns_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            // Coordinates are accepted as any Number, with no range check, so a latitude of 200
            // passes.
            if (key.equals("latitude")) {
                if (map.containsKey("latitude")) {
                    if (!(map.get("latitude") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("longitude")) {
                if (map.containsKey("longitude")) {
                    if (!(map.get("longitude") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("dns_time")) {
                if (map.containsKey("dns_time")) {
                    if (!(map.get("dns_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            // The timing fields need only be Numbers; negative or zero values are not rejected.
            if (key.equals("tcp_time")) {
                if (map.containsKey("tcp_time")) {
                    if (!(map.get("tcp_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("ssl_time")) {
                if (map.containsKey("ssl_time")) {
                    if (!(map.get("ssl_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("request_time")) {
                if (map.containsKey("request_time")) {
                    if (!(map.get("request_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("response_time")) {
                if (map.containsKey("response_time")) {
                    if (!(map.get("response_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("server_latency_time")) {
                if (map.containsKey("server_latency_time")) {
                    if (!(map.get("server_latency_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            // extra must be a Map, but its entries are not examined.
            if (key.equals("extra")) {
                if (map.containsKey("extra")) {
                    if (!(map.get("extra") instanceof Map)) {
                        AnswersLogger.logDebug("extra is must map");
                        return false;
                    }
                }
            }
        }
        // Reached only when no listed key that is present in the map had the wrong type.
        return true;
    }
}
