/*
 * Collects ERROR stage elements by business type during analysis and summarises them when
 * analysisResult is called. NETWORK errors keep the URL path, error code and message; IMAGE and
 * APP_INFO errors are dropped; any other type keeps only its error code. The simple reasons pick
 * one random error per type and fill "NONE" for a missing MTOP, BIZ or NETWORK entry. The complex
 * reasons hand out the whole collected map. Nothing here clears it, so results cover every element
 * this instance has seen.
 */
package com.taobao.monitor.terminator.analysis;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BizErrorAnalyzer implements IntelligentAnalyzer {

    private transient static IpChange $ipChange;
    /**
     * Maps each business type to its recorded error entries, in arrival order; a list is created
     * the first time getSafeListByType sees its type.
     */
    private final Map<String, List<Map<String, String>>> errors = new HashMap<>();

    @Override
    public void analysis(StageElement stageElement) {
        if (AndroidInstantRuntime.support($ipChange,
            "102240")) {
            $ipChange.ipc$dispatch(
                "102240",
                new Object[]{this, stageElement});
        } else if ("ERROR".equals(stageElement.getStageType()) && stageElement.getBizType() != null) {
            // Elements whose stage type is not ERROR, or that have no business type, never reach
            // this point.
            String bizType = stageElement.getBizType();
            switch (bizType) {
                case "NETWORK":
                    Map<String, Object> values = stageElement.getValues();

                    Map<String, String> error = new HashMap<>();
                    // The url entry is only the path returned by getUrlPath, or null when values
                    // has no String url; msg is null when it is absent.
                    error.put("url", getPathIfExistUrl(values));
                    error.put("errCode", stageElement.getErrorCode());
                    error.put("msg", safeString(values.get("msg")));

                    getSafeListByType("NETWORK").add(error);
                    break;
                case "IMAGE":
                case "APP_INFO":
                    break;
                default:
                    Map<String, String> errorWithBizType = new HashMap<>();
                    errorWithBizType.put("errCode", stageElement.getErrorCode());

                    getSafeListByType(stageElement.getBizType()).add(errorWithBizType);
                    break;
            }
        }
    }

    private List<Map<String, String>> getSafeListByType(String bizType) {
        if (AndroidInstantRuntime.support($ipChange,
            "102311")) {
            return (List) $ipChange
                .ipc$dispatch("102311", new Object[]{this, bizType});
        } else {
            List<Map<String, String>> list = errors.get(bizType);
            if (list == null) {
                list = new ArrayList<Map<String, String>>(1);
                errors.put(bizType, list);
            }
            return list;
        }
    }

    private String safeString(Object object) {
        if (AndroidInstantRuntime.support($ipChange,
            "102376")) {
            return (String) $ipChange
                .ipc$dispatch("102376", new Object[]{this, object});
        } else if (object == null) {
            return null;
        } else {
            return object.toString();
        }
    }

    @Override
    public Reasons analysisResult() {
        if (AndroidInstantRuntime.support($ipChange,
            "102262")) {
            return (Reasons) $ipChange
                .ipc$dispatch("102262", new Object[]{this});
        } else {
            Map<String, Object> simpleReasons = createSimpleReasons();
            // Simple reasons are always built, even when nothing was collected; complex reasons
            // are null in that case.
            Map<String, ?> complexReasons = errors.size() == 0 ? null : createComplexReasons();

            return new Reasons(simpleReasons, complexReasons);
        }
    }

    private Map<String, Object> createSimpleReasons() {
        if (AndroidInstantRuntime.support($ipChange,
            "102290")) {
            return (Map) $ipChange
                .ipc$dispatch("102290", new Object[]{this});
        } else {
            Random random = new Random();
            Map<String, Object> result = new HashMap<>();
            Set<Map.Entry<String, List<Map<String, String>>>> entryset = errors.entrySet();
            for (Map.Entry<String, List<Map<String, String>>> entry : entryset) {
                String key = entry.getKey();
                Object obj = entry.getValue();
                if (obj instanceof Collection) {
                    Collection collection = (Collection) obj;
                    Object[] res = collection.toArray();
                    int len = res.length;
                    if (len > 0) {
                        // One entry is chosen at random for each type; three NETWORK errors, for
                        // example, put one of the three maps under "NETWORK".
                        Object err = res[random.nextInt(len)];
                        result.put(key, err);
                    }
                }
            }

            // Makes sure these three keys are always present; a type that had errors keeps its
            // chosen entry in place of "NONE".
            if (result.get("MTOP") == null) {
                result.put("MTOP", "NONE");
            }

            if (result.get("BIZ") == null) {
                result.put("BIZ", "NONE");
            }

            if (result.get("NETWORK") == null) {
                result.put("NETWORK", "NONE");
            }

            return result;
        }
    }

    private Map<String, ?> createComplexReasons() {
        if (AndroidInstantRuntime.support($ipChange,
            "102279")) {
            return (Map) $ipChange
                .ipc$dispatch("102279", new Object[]{this});
        } else {
            // Returns the live field, not a copy, so later analysis calls change what the caller
            // holds.
            return errors;
        }
    }

    private String getPathIfExistUrl(Map<String, Object> values) {
        if (AndroidInstantRuntime.support($ipChange,
            "102304")) {
            return (String) $ipChange
                .ipc$dispatch("102304", new Object[]{this, values});
        } else if (values == null) {
            return null;
        } else {
            Object url = values.get("url");
            if (url instanceof String) {
                return WebPathUtils.getUrlPath((String) url);
            }

            return null;
        }
    }

    @Override
    public void postAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102344")) {
            $ipChange.ipc$dispatch(
                "102344",
                new Object[]{this});
        }
    }

    @Override
    public void preAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102364")) {
            $ipChange.ipc$dispatch(
                "102364",
                new Object[]{this});
        }
    }
}
