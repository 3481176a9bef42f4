package com.taobao.monitor.procedure;

import com.taobao.monitor.procedure.model.Stage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a procedure has recorded. The lists and maps are live and synchronized: readers may add to
 * them, as the launch reporting does with its own stages.
 */
public class Value {

    private final String topic;
    private final List<Stage> stages = Collections.synchronizedList(new ArrayList<Stage>());
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> biz = new ConcurrentHashMap<>();

    public Value(String topic) {
        this.topic = topic;
    }

    public String topic() {
        return topic;
    }

    public List<Stage> stages() {
        return stages;
    }

    public Map<String, Object> properties() {
        return properties;
    }

    public Map<String, Map<String, Object>> biz() {
        return biz;
    }

    void addBiz(String bizId, Map<String, Object> values) {
        Map<String, Object> target = biz.get(bizId);
        if (target == null) {
            target = new HashMap<>();
            biz.put(bizId, target);
        }
        synchronized (target) {
            target.putAll(values);
        }
    }
}
