/*
 * Handles the "select" event from checkout components. An "adjustParams" payload is copied into
 * the component's fields under "writeback", and a WritebackActionCodeEvent keyed by the component
 * is posted. Otherwise, when the payload has "isChecked", the handler computes the toggled state
 * and acts on "bizId". It may post a writeback of that state, or delegate to TyingSuperVIPHelper.
 * It may also post a writeback whose success callback sets the shared OrderCache anonymous flag,
 * or post an on-time-delivery item change built from the cell's eventData. All events go out
 * through the default EventBusWrapper.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.EventBusWrapper;
import me.ele.base.support.ReadableException;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.model.CellModel;

public class SelectEventHandler3 extends EventHandler {
    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "select";
    private static final String KEY_BIZID = "bizId";
    private static final String KEY_BIZID_NINJIA = "ninjia";
    private static final String KEY_BIZID_ONTIMECHECKED = "ontimeChecked";
    private static final String KEY_BIZID_TYING_SUPERVIP = "tyingSuperVIP";
    /**
     * Shared OrderCache instance. Only the "ninjia" success callback writes to it, setting the
     * anonymous flag.
     */
    protected OrderCache orderCache = OrderCache.getInstance();
    /**
     * One helper per handler, used only when bizId is "tyingSuperVIP".
     */
    TyingSuperVIPHelper tyingSuperVIPHelper = new TyingSuperVIPHelper();

    @Override
    public boolean availableForEvent(String event) {
        IpChange change = $ipChange;
        // Matches only the exact name "select". A null event gives false.
        return AndroidInstantRuntime.support(change, "30337") ? ((Boolean) change.ipc$dispatch("30337", new Object[]{this, event})).booleanValue() : EVENT_NAME.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost eventDispatcher2, View view, final String s, BaseModel2 id, final JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30345")) {
            change.ipc$dispatch("30345", new Object[]{this, eventDispatcher2, view, s, id, jsonObject});
            return;
        }
        // Tracking happens before any check, so it runs even for events that are later ignored.
        CheckoutEventUtils.trackEvent(s, jsonObject);
        // id and its idmComponent are dereferenced on every branch below without a null check, so
        // callers must pass a model with a component.
        if (eventDispatcher2 != null && eventDispatcher2.getContext() != null && jsonObject != null) {
            // This branch always returns, so an "isChecked" in the same payload is ignored once
            // "adjustParams" is present.
            if (jsonObject.containsKey("adjustParams")) {
                JSONObject jsonObject2 = jsonObject.getJSONObject("adjustParams");
                JSONObject jsonObject3 = id.idmComponent.getFields();
                if (!(jsonObject2 == null || jsonObject3 == null)) {
                    Set<String> keys = jsonObject2.keySet();
                    if (keys != null && keys.size() > 0) {
                        for (String key : keys) {
                            Object obj = jsonObject2.get(key);
                            if (obj != null) {
                                updateFields(key, jsonObject3, obj);
                            }
                        }
                    }
                }
                // The event is posted even when adjustParams or the fields object was null and
                // nothing was written. It carries only the component key.
                WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
                writebackActionCodeEvent.setComponentKey(id.idmComponent.getKey());
                EventBusWrapper.getDefault().post(writebackActionCodeEvent);
                return;
            }
            // the new state is the opposite of the current "isChecked" value
            int checked = 1;
            // Without "isChecked" nothing happens beyond tracking. For example, isChecked=1 gives
            // i=0, and isChecked=0 or a negative value gives i=1. i is copied to a final local so
            // the callback below can read it.
            if (jsonObject.containsKey("isChecked")) {
                if (jsonObject.getIntValue("isChecked") > 0) {
                    checked = 0;
                }
                jsonObject.getIntValue("request");
                final int i = checked;
                final WritebackActionCodeEvent writebackActionCodeEvent2 = new WritebackActionCodeEvent();
                // Only an explicit "request" of 0 marks the event REQUEST_TYPE_0. When the key is
                // missing, the event keeps its default request type.
                if (jsonObject.containsKey("request") && jsonObject.getIntValue("request") == 0) {
                    writebackActionCodeEvent2.setRequest(WritebackActionCodeEvent.REQUEST_TYPE_0);
                }
                // With no bizId, the toggled state is written back as "isChecked" for the
                // component itself.
                if (!jsonObject.containsKey("bizId")) {
                    // The key match ignores case. For this component the new value is also written
                    // into the first "checkItem" event's fields, so that event carries the updated
                    // state. An empty or missing list skips this step.
                    if ("elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement".equalsIgnoreCase(id.idmComponent.getKey())) {
                        Map<String, List<IDMEvent>> eventMap = id.idmComponent.getEventMap();
                        if (!(eventMap == null || eventMap.get("checkItem") == null || eventMap.get("checkItem").isEmpty() || eventMap.get("checkItem").get(0) == null)) {
                            eventMap.get("checkItem").get(0).writeFields("isChecked", i);
                        }
                    }
                    writebackActionCodeEvent2.writeback("isChecked", i);
                    writebackActionCodeEvent2.setComponentKey(id.idmComponent.getKey());
                    EventBusWrapper.getDefault().post(writebackActionCodeEvent2);
                } else if ("tyingSuperVIP".equals(jsonObject.getString("bizId"))) {
                    this.tyingSuperVIPHelper.invoke(eventDispatcher2, view, s, id, jsonObject);
                } else if ("ninjia".equals(jsonObject.getString("bizId"))) {
                    // The toggled value is written under the key "ninjia" itself. onFailure and
                    // onFinish do nothing unless the runtime dispatches them.
                    writebackActionCodeEvent2.writeback(jsonObject.getString("bizId"), i);
                    writebackActionCodeEvent2.setComponentKey(id.idmComponent.getKey());
                    writebackActionCodeEvent2.setCallback(new ActionCodeEvent.Callback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onFailure(boolean z, ReadableException e) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "30407")) {
                                change.ipc$dispatch("30407", new Object[]{this, Boolean.valueOf(z), e});
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject jSONObject) {
                            IpChange change = $ipChange;
                            boolean z = false;
                            if (AndroidInstantRuntime.support(change, "30430")) {
                                change.ipc$dispatch("30430", new Object[]{this, jSONObject});
                                return;
                            }
                            // The anonymous flag follows the toggled value and changes only after
                            // the writeback succeeds: i=1 sets true, i=0 sets false.
                            OrderCache orderCache = SelectEventHandler3.this.orderCache;
                            if (i != 0) {
                                z = true;
                            }
                            orderCache.setAnonymous(z);
                        }

                        @Override
                        public void onFinish() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "30421")) {
                                change.ipc$dispatch("30421", new Object[]{this});
                            }
                        }
                    });
                    EventBusWrapper.getDefault().post(writebackActionCodeEvent2);
                } else if ("ontimeChecked".equals(jsonObject.getString("bizId"))) {
                    // The cast requires id to be a CellModel for this bizId, otherwise a
                    // ClassCastException is thrown. Missing eventData or a missing "onTimeDeliver"
                    // posts nothing.
                    JSONObject jsonObject3 = ((CellModel) id).eventData;
                    if (jsonObject3 != null && jsonObject3.containsKey("onTimeDeliver") && jsonObject3.getJSONObject("onTimeDeliver") != null) {
                        JSONObject onTimeDeliver = jsonObject3.getJSONObject("onTimeDeliver");
                        if (onTimeDeliver != null) {
                            long longValue = onTimeDeliver.getLongValue("id");
                            // categoryId is read as an int and widened to long, so the writeback
                            // holds a long value.
                            long intValue = (long) onTimeDeliver.getIntValue("categoryId");
                            int intValue2 = onTimeDeliver.getIntValue("quantity");
                            // operation is 0 when the item becomes checked (i=1) and -1 when it
                            // becomes unchecked (i=0).
                            int i2 = -1;
                            if (i != 0) {
                                i2 = 0;
                            }
                            writebackActionCodeEvent2.writeback("tyingId", longValue);
                            writebackActionCodeEvent2.writeback("categoryId", intValue);
                            writebackActionCodeEvent2.writeback("quantity", intValue2);
                            writebackActionCodeEvent2.writeback("operation", i2);
                            writebackActionCodeEvent2.setComponentKey(id.idmComponent.getKey());
                            EventBusWrapper.getDefault().post(writebackActionCodeEvent2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one value into fields["writeback"], creating that object if it is absent or null.
     * Only String, Integer and JSONObject values are stored. For any other type, such as a
     * Boolean, the writeback object is still created but no entry is added.
     */
    private void updateFields(String key, JSONObject fields, Object object) {
        JSONObject jSONObject;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30375")) {
            change.ipc$dispatch("30375", new Object[]{this, key, fields, object});
            return;
        }
        if (fields.containsKey("writeback")) {
            jSONObject = fields.getJSONObject("writeback");
        } else {
            jSONObject = null;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
            fields.put("writeback", jSONObject);
        }
        if (object != null) {
            if (object instanceof String) {
                jSONObject.put(key, (String) object);
            } else if (object instanceof Integer) {
                jSONObject.put(key, (Integer) object);
            } else if (object instanceof JSONObject) {
                // A nested object is stored as its JSON text, so {"x":2} becomes the string
                // "{\"x\":2}".
                jSONObject.put(key, ((JSONObject) object).toJSONString());
            }
        }
    }
}
