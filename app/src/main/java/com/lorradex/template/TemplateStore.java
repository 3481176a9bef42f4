/*
 * Keeps a template's constants and states in two JSON stores. applyTemplate fills them once from
 * the template, and each definition is evaluated as an expression against the caller's state with
 * both stores attached. Later writes go through putStates, which returns only the keys whose
 * values changed. Passing those keys to notifyStateChanges publishes one "stateChange" event per
 * key to the listener under eventId. setTemplate must come before applyTemplate, and after a
 * complete apply both calls do nothing.
 */
package com.lorradex.template;

import android.content.Context;
import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event2.EventSink;
import com.lorradex.expression.ExpressionEvaluator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 906, 101})
public class TemplateStore {
	public Context context;
	public JSONObject template;
	public JSONObject state;
	// Becomes true only after an apply that had both a state and a template; from then on the
	// template and the stores' initial fill are frozen.
	public boolean applied;
	public JSONObject defaults;
	// Both stores are final, and attachStores inserts these same objects into any context it is
	// given.
	public final JSONObject constStore = new JSONObject();
	public final JSONObject stateStore = new JSONObject();
	public Map<String, Object> extras;


	public EventSink listener;

	public String eventId;

	public Set<String> stateKeys;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDefaults(JSONObject defaults) {
		this.defaults = defaults;
	}

	public JSONObject getState() {
		return state;
	}

	public void setState(JSONObject state) {
		this.state = state;
	}

	public void setTemplate(JSONObject template) {
		if (applied) return;
		this.template = template;
	}

	public void applyTemplate(JSONObject state) {
		if (applied) return;
		// A null state returns before anything is stored. A null template keeps the state but
		// leaves applied false, so a later call can still apply.
		if (state == null) return;
		this.state = state;
		if (template == null) return;
		JSONObject constDefs = template.optJSONObject("ugen_const_store");
		// Constants are resolved first, so the const store already holds them when the state
		// definitions are evaluated.
		copyConstants(constDefs, state);
		JSONObject stateDefs = template.optJSONObject("ugen_state_store");
		copyStates(stateDefs, state);
		applied = true;
	}

	public Set<String> putStates(Map<String, Object> values) {
		if (values == null || values.isEmpty()) return Collections.emptySet();
		Set<String> changed = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (!TextUtils.isEmpty(key)){
				// A key counts as changed when it is absent or its value differs by
				// Objects.equals; putting "3" over a stored "3" reports nothing.
				if (!stateStore.has(key) || !Objects.equals(stateStore.opt(key),value)) {
					try {
						stateStore.put(key, value);
						// If put throws, that key is skipped silently and left out of the result.
						changed.add(key);
					}catch (JSONException ignored){
					}
				}
			}
		}
		return changed;
	}


	public void notifyStateChanges(Set<String> changedKeys) {
		if (changedKeys == null || changedKeys.isEmpty()) return;
		if (listener == null) return;
		// Each key gets its own event, with a payload of {"key": k}.
		for (String k : changedKeys) {
			Map<String, Object> payload = new HashMap<>();
			payload.put("key",k);
			listener.publish(eventId, "stateChange", payload);
		}
	}


	public JSONObject attachStores(JSONObject ctx) {
		// Modifies the given object in place; only a null ctx gets a fresh object.
		JSONObject base = ctx == null ? new JSONObject() : ctx;
		try {
			base.put("ugen_const_store", constStore);
			base.put("ugen_state_store", stateStore);
		} catch (JSONException ignored) {
		}
		return base;
	}

	private void copyConstants(JSONObject constDefs, JSONObject currentCtx) {
		if (constDefs == null) return;
		Iterator<String> keys = constDefs.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			Object v = constDefs.opt(k);
			if (!TextUtils.isEmpty(k))
				putResolved(constStore, k, v , currentCtx);
		}
	}

	private void copyStates(JSONObject stateDefs, JSONObject currentCtx) {
		if (stateDefs == null) return;
		Iterator<String> keys = stateDefs.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			Object v = stateDefs.opt(k);
			// Definitions that reference "ugen_state_store." are skipped here and stay absent
			// after apply.
			if (!TextUtils.isEmpty(k) && !isStateRef(v))
				putResolved(stateStore, k, v , currentCtx);
		}
	}

	private boolean putResolved(JSONObject target, String key, Object raw, JSONObject currentCtx) {
		// Null and JSON null definitions are skipped, leaving the key absent.
		if (raw == null || raw == JSONObject.NULL) return false;
		// Each definition is stringified before evaluation, and the evaluator's String result is
		// what gets stored, even for numeric input.
		String s = String.valueOf(raw);
		// currentCtx is the state passed to applyTemplate, so that state object gains both store
		// keys.
		JSONObject context = attachStores(currentCtx);
		String result = ExpressionEvaluator.evaluate(s, context);
		try {
			target.put(key, result);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	private boolean isStateRef(Object v) {
		String s = String.valueOf(v);
		return s.contains("ugen_state_store.");
	}

	public Map<String, Object> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, Object> extras) {
		this.extras = extras;
	}

	public void setListener(EventSink listener) {
		this.listener = listener;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setStateKeys(Set<String> stateKeys) {
		this.stateKeys = stateKeys;
	}

	public EventSink getListener() {
		return listener;
	}

	public String getEventId() {
		return eventId;
	}

	public Set<String> getStateKeys() {
		return stateKeys;
	}
}
