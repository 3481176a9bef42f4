/*
 * Collects WEEX stage errors: for EXCEPTION stages it groups error codes into sets keyed by stage
 * name, and it notes whether a wxInteraction stage was seen. With no errors and an interaction,
 * the result is WEEX NONE. Otherwise one error code is sampled for the simple reasons, and the
 * whole error map goes into the complex reasons, with NoInteraction marked when no interaction
 * occurred.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * @Description: 特定环节是否出错
 */
public class WeexErrorAnalyzer implements IntelligentAnalyzer {
    private boolean hasInteraction;
    /**
     * Maps each stage name to a Set of error codes; a null stage name is a valid HashMap key.
     */
    private final Map<String, Object> errors;

    public WeexErrorAnalyzer() {
        this.hasInteraction = false;
        this.errors = new HashMap<>();
    }

    @Override
    public void preAnalysis() {
        // do nothing
    }

    @Override
    public void postAnalysis() {
        // do nothing
    }

    @Override
    public void analysis(StageElement element) {
        if ("WEEX".equals(element.getBizType())) {
            doInnerAnalysis(element);
        }
    }

    private void doInnerAnalysis(StageElement element) {
        if ("EXCEPTION".equals(element.getStageType())) {
            // The error code is added as is, so a null code becomes a null entry in the set.
            getSafeSetByType(element.getStageName()).add(element.getErrorCode());
        } else if("wxInteraction".equals(element.getStageName())){
            hasInteraction = true;
        }
    }

    private Set<String> getSafeSetByType(String type) {
        final Object obj = this.errors.get(type);
        Set<String> strings = null;
        // A value that is not a Set is replaced by a new set. The NoInteraction entry, stored as
        // the string "true" by createComplexReasons, is such a value.
        if (obj instanceof Set) {
            strings = (Set<String>) obj;
        }
        if (strings == null) {
            strings = new HashSet<>(1);
            this.errors.put(type, strings);
        }
        return strings;
    }

    @Override
    public Reasons analysisResult() {
        if (errors.size() == 0 && hasInteraction) {
            final Map<String, Object> map = new HashMap<>();
            map.put("WEEX", "NONE");
            return new Reasons(map, null);
        }
        return new Reasons(createSimpleReasons(), createComplexReasons());
    }

    private Map<String, Object> createSimpleReasons() {
        Random random = new Random();
        Map<String, Object> errors = new HashMap<>();
        // Only the first entry in HashMap iteration order is used, because of the break, so which
        // stage's error appears is not fixed. A non-collection value, such as the NoInteraction
        // "true" string, is reported as is.
        for (Map.Entry<String, Object> error : this.errors.entrySet()) {
            Object object = error.getValue();
            if (object instanceof Collection) {
                final Object[] urlArray = ((Collection)object).toArray();
                final int count = urlArray.length;
                if (count > 0) {
                    errors.put("WEEX", urlArray[random.nextInt(count)]);
                }
            } else {
                errors.put("WEEX", object);
            }
            break;
        }
        // Example: no interaction and no errors gives WEEX NoInteraction.
        if(errors.size() == 0 && !hasInteraction){
            errors.put("WEEX", "NoInteraction");
        }
        return errors;
    }

    private Map<String, ?> createComplexReasons() {
        final Map<String, Object> urls = new HashMap<>();
        if(!hasInteraction){
            // This writes into the error field, not the local map, so the marker stays in place
            // for later result calls and is included in the WEEX entry below.
            errors.put("NoInteraction", "true");
        }
        if (this.errors.size() > 0) {
            urls.put("WEEX", this.errors);
        }
        return urls;
    }
}
