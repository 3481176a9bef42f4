/*
 * Describes one step as read from JSON: a list of action names, input and output lists, and the
 * strings under next and error.
 */
package me.ele.android.wmxaas.model;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Step描述
 */

public class Step {

    @JSONField(name = "action")
    public List<String> action;

    @JSONField(name = "next")
    public String next;

    @JSONField(name = "error")
    public String error;

    @JSONField(name = "input")
    public List<Object> input;

    @JSONField(name = "output")
    public List<Object> output;

    /**
     * Pairs each action with the input at the same index and keeps only pairs whose input is a
     * JSONObject, so actions [a,b,c] with inputs [{x:1},"s"] give just (a,{x:1}). Returns null
     * when the step or its action list is null.
     */
    private List<Pair<String, JSONObject>> pairActions(Step step) {
        if (step == null) {
            return null;
        }

        List<String> actions = step.action;
        if (actions == null ) {
            return null;
        }

        List<Object> inputs = step.input;
        if (inputs == null) {
            inputs = new ArrayList<>();
        }

        List<Pair<String, JSONObject>> actionPairs = new ArrayList<>();

        for (int i = 0, size = actions.size(); i < size; i++) {
            String action = actions.get(i);
            Object input = (i >= 0 && i < inputs.size()) ? inputs.get(i) : null;
            JSONObject jsonObject = null;
            if (input instanceof JSONObject) {
                jsonObject = (JSONObject)input;
                actionPairs.add(new Pair<>(action, jsonObject));
            }
        }
        return actionPairs;
    }
}
