/*
 * Validates a network request record: validate requires url as a String and status, time and
 * http_code as Numbers, with status limited to 0 or 1, then validateKeys type-checks a fixed list
 * of optional fields. Each optional field is checked only when present, against one expected type:
 * String for identifiers and names, Number for error_code, coordinates and timings, Boolean for
 * is_reuse and Map for extra. The first failing check logs through ApfLog and returns false, so
 * later keys are not examined.
 */
package me.ele.wp.apfanswers.validator;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.HashMap;
import java.util.Map;

public class NetworkValidator extends BaseValidator {

    public NetworkValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        // A null or empty map fails before any key lookup, with no log message.
        if (map == null || map.size() < 1) {
            return false;
        }
        // All four required keys must be present; presence is tested before types, though both
        // failures log the same message.
        if (!(map.containsKey("url") && map.containsKey("status") && map.containsKey("time")&& map.containsKey("http_code"))) {
            ApfLog.logDebug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
            return false;
        }
        // A key mapped to null counts as present above but fails these instanceof tests, so null
        // required values are rejected here.
        if (!(map.get("url") instanceof String) || !(map.get("status") instanceof Number)
            || !(map.get("time") instanceof Number) || !(map.get("http_code") instanceof Number)) {
            ApfLog.logDebug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
            return false;
        }

        // intValue truncates, so a status of 1.7 becomes 1 and 0.5 becomes 0, and both pass; 2 or
        // -1 fail.
        int status = ((Number) map.get("status")).intValue();
        if (status != 1 && status != 0) {
            ApfLog.logDebug(" must have key : url is String,status is Number,time is Number, http_codeis is Number,");
            return false;
        }
        // Keys missing from this list are never type-checked, and the required url, status, time
        // and http_code were already checked above.
        return validateKeys(map, "request_id","page_name","x_shard","http_client","network_type","server_ip","error_domain","protocol","error_code"
                ,"is_reuse","latitude","longitude"
        ,"dns_time","tcp_time","ssl_time","request_time","ssl_time","response_time"
        ,"server_latency_time","extra");
    }


    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... keys) {


        // Keys are examined in list order; each block fires only for its own key name and only
        // when the map contains that key, so absent optional fields pass.
        for (String key : keys) {
            // Identifier and descriptive fields, from request_id through protocol, must be Strings
            // when present.
            if (key.equals("request_id")) {
                if (map.containsKey("request_id")) {
                    if (!(map.get("request_id") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("page_name")) {
                if (map.containsKey("page_name")) {
                    if (!(map.get("page_name") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("x_shard")) {
                if (map.containsKey("x_shard")) {
                    if (!(map.get("x_shard") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("http_client")) {
                if (map.containsKey("http_client")) {
                    if (!(map.get("http_client") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("network_type")) {
                if (map.containsKey("network_type")) {
                    if (!(map.get("network_type") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("server_ip")) {
                if (map.containsKey("server_ip")) {
                    if (!(map.get("server_ip") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("error_domain")) {
                if (map.containsKey("error_domain")) {
                    if (!(map.get("error_domain") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("protocol")) {
                if (map.containsKey("protocol")) {
                    if (!(map.get("protocol") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            // error_code must be a Number, unlike the String fields above; the text "404" fails
            // while the integer 404 passes.
            if (key.equals("error_code")) {
                if (map.containsKey("error_code")) {
                    if (!(map.get("error_code") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            // is_reuse accepts only a Boolean, so 1 or the text "true" fail.
            if (key.equals("is_reuse")) {
                if (map.containsKey("is_reuse")) {
                    if (!(map.get("is_reuse") instanceof Boolean)) {
                        ApfLog.logDebug(key + " is mustBoolean");
                        return false;
                    }
                }
            }
            if (key.equals("dns_time")) {
                if (map.containsKey("dns_time")) {
                    if (!(map.get("dns_time") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            // Coordinates accept any Number subtype, such as Double or Integer, with no range
            // check.
            if (key.equals("latitude")) {
                if (map.containsKey("latitude")) {
                    if (!(map.get("latitude") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("longitude")) {
                if (map.containsKey("longitude")) {
                    if (!(map.get("longitude") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("dns_time")) {
                if (map.containsKey("dns_time")) {
                    if (!(map.get("dns_time") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            // Timing fields accept any Number; no range or sign is checked, so a negative duration
            // passes.
            if (key.equals("tcp_time")) {
                if (map.containsKey("tcp_time")) {
                    if (!(map.get("tcp_time") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("ssl_time")) {
                if (map.containsKey("ssl_time")) {
                    if (!(map.get("ssl_time") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("request_time")) {
                if (map.containsKey("request_time")) {
                    if (!(map.get("request_time") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("response_time")) {
                if (map.containsKey("response_time")) {
                    if (!(map.get("response_time") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("server_latency_time")) {
                if (map.containsKey("server_latency_time")) {
                    if (!(map.get("server_latency_time") instanceof Number)) {
                        ApfLog.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }

            // extra must be a Map; its contents are not inspected.
            if (key.equals("extra")) {
                if (map.containsKey("extra")) {
                    if (!(map.get("extra") instanceof Map)) {
                        ApfLog.logDebug("extra is must map");
                        return false;
                    }
                }
            }


        }
        // Reached only when every listed key is either absent or holds the expected type.
        return true;
    }
}
