package com.lorradex.route;

import android.text.TextUtils;

import com.lorradex.expression.ExpressionCompiler;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 720, 23})
public class EventFlow {
    public String version;
    public boolean lazyLoad = false;
    public String name;
    public JSONObject rawConfig;
    public final Map<String,FlowEvent> eventMap=new HashMap<>();
    public FlowEvent mainEvent;

    // Only the first key of flowConfig is read, as the flow name. Its value object holds
    // "version", "lazyLoad", "events" and "main".
    public EventFlow(JSONObject flowConfig){
        name=flowConfig.keys().next();
        JSONObject flowConfig2 = flowConfig.optJSONObject(name);
        version=flowConfig2.optString("version");
        lazyLoad =flowConfig2.optBoolean("lazyLoad");
        // With lazyLoad set, event parsing waits until getEvent or getMainEvent, and the inner
        // object is kept in rawConfig for that.
        if(!lazyLoad){
            parseEvents(flowConfig2);
        }else{
            rawConfig=flowConfig2;
        }
    }

    private void parseEvents(JSONObject flowConfig2) {
        JSONArray eventsArray = flowConfig2.optJSONArray("events");
        for(int i=0; i<eventsArray.length(); i++){
            JSONObject obj = eventsArray.optJSONObject(i);
            FlowEvent flowEvent = new FlowEvent(obj);
            // Events with the same name replace earlier ones in the map. If several match "main",
            // mainEvent is the last of them.
            eventMap.put(flowEvent.getName(),flowEvent);
            String mainName=flowConfig2.optString("main");
            if(flowEvent.getName().equals(mainName)){
                mainEvent = flowEvent;
            }
        }
    }

    public FlowEvent getEvent(String eventName){
        if(lazyLoad){
            parseEvents(rawConfig);
        }
        return eventMap.get(eventName);
    }
    public Map<String,FlowEvent>getEventMap(){
        return eventMap;
    }
    public FlowEvent getMainEvent() {
        if(lazyLoad){
            parseEvents(rawConfig);
        }
        return mainEvent;
    }
    public String getName(){
        return name;
    }

    /**
     * Returns the events named by the FlowEvent's success callbacks whose conditions hold.
     *
     * @param flowEvent   The FlowEvent whose success callbacks are resolved.
     * @param data        The JSONObject the callback conditions are evaluated against.
     * @param optionalParam   Parameters merged into data before the conditions are evaluated.
     * @return A list of FlowEvents whose success callback conditions hold.
     */
    public List<FlowEvent> getSuccessEvents(FlowEvent flowEvent, JSONObject data, Map<String, Object> optionalParam) {
        return collectEvents(data, optionalParam, flowEvent.getSuccessCallbacks());
    }

    public List<FlowEvent> getFailEvents(FlowEvent flowEvent, JSONObject data, Map<String, Object> optionalParam) {
        return collectEvents(data, optionalParam, flowEvent.getFailCallbacks());
    }

    // Targets that are null or that name no known event are skipped. Matching events keep the
    // order of the target list.
    private List<FlowEvent> collectEvents(JSONObject data, Map<String, Object> optionalParam, List<FlowEvent.FlowTarget> list) {
        List<FlowEvent> list2 = new ArrayList<>();
        if (list.isEmpty()) {
            return list2;
        }
        Iterator<FlowEvent.FlowTarget> ii = list.iterator();
        while (ii.hasNext()) {
            FlowEvent.FlowTarget next = ii.next();
            if(next==null)continue;
            FlowEvent event = getEvent(next.getName());
            if(event==null)continue;
            if(evaluateCondition(next.getCondition(), data, optionalParam)){
                list2.add(event);
            }
        }
        return list2;
    }

    /**
     * Evaluates a "${...}" condition expression against data, after the optional parameters have been merged into it.
     *
     * @param condition The condition to evaluate.
     * @param data A JSONObject used as the evaluation context.
     * @param optionalParam Parameters put into data before evaluation.
     * @return True if the condition is empty, optionalParam is null or the expression yields true; false otherwise.
     */
    public static boolean evaluateCondition(String condition, JSONObject data,final Map<String, Object> optionalParam) {
        // A null optionalParam lets even a non-empty condition pass. An empty map does not, so the
        // condition is then evaluated.
        if(TextUtils.isEmpty(condition)||optionalParam==null){
            return true;//无条件或无参数，默认成功
        }
        try {
            Set<Map.Entry<String,Object>> entrySet = optionalParam.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                if (!TextUtils.isEmpty(key)) {
                    Object value = next.getValue();
                    // Entries are written into the caller's data object itself, overwriting keys
                    // it already has. Entries with an empty key are skipped.
                    data.put(key, value);
                }
            }
            // Only the whole "${...}" form is evaluated, so "${a}" becomes the expression "a". Any
            // other non-empty condition is false.
            if (condition.startsWith("${") && condition.endsWith("}")) {
                String properties=condition.substring(2,condition.length()-1);

                Object result=ExpressionCompiler.compile(properties).evaluate(data);
                // The result's text must read "true", ignoring case: "TRUE" passes, while "1" or
                // "yes" fail.
                return Boolean.parseBoolean(result.toString());
            }

            return false;
        } catch (Throwable e) {
            // evaluation failure counts as not satisfied
        }
        return false;
    }

    public List<FlowEvent> getNextEvents(FlowEvent flowEvent, JSONObject data, Map<String, Object> optionalParam) {
        List<FlowEvent.FlowTarget> nextTargets = flowEvent.getNextTargets();
        List<FlowEvent> list = new ArrayList<>();
        Iterator<FlowEvent.FlowTarget> iterator = nextTargets.iterator();
        while (iterator.hasNext()) {
            FlowEvent.FlowTarget next = iterator.next();
            if(next==null)continue;
            // Here the condition is checked before the event is looked up, the reverse of
            // collectEvents.
            if (evaluateCondition(next.getCondition(), data, optionalParam)) {
                FlowEvent event = getEvent(next.getName());
                list.add(event);
            }
        }
        return list;
    }
}
