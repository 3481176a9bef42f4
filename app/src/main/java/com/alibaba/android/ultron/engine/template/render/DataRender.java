/*
 * Turns pre-render components into the protocol's Data, a map from component key to Component. A
 * full render converts the whole tree from the root; a delta render converts only the components
 * named in the render state's diff map, each with all its descendants. Each component's events
 * JSON is rebuilt into lists of Event objects by buildEvents.
 */
package com.alibaba.android.ultron.engine.template.render;

import android.text.TextUtils;

import com.alibaba.android.ultron.engine.protocol.Component;
import com.alibaba.android.ultron.engine.protocol.Data;
import com.alibaba.android.ultron.engine.protocol.Event;
import com.alibaba.android.ultron.engine.template.diff.DiffInfo;
import com.alibaba.android.ultron.engine.template.model.PreRenderComponent;
import com.alibaba.android.ultron.engine.template.model.UltronComponentData;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataRender {

    public static final String TAG = "DataRender";
    public static Data render(ProtocolRenderContext context){

        Map<String ,Component> componentMap = new HashMap<>();
        if(context.isRenderDeltaProtocol()){
            Map<String, DiffInfo> diffInfoMap = context.getRenderState().getDiffInfoMap();
            for(Map.Entry<String,DiffInfo> entry : diffInfoMap.entrySet()){
                String key = entry.getKey();
                // A key with no matching component yields null, which tranformUltronComponent
                // skips; overlapping subtrees put the same keys again with a Component built from
                // the same data.
                PreRenderComponent preRenderComponent = (PreRenderComponent) context.getRenderState().getComponentMap().get(key);
                tranformUltronComponent(componentMap,preRenderComponent);
            }


        }else{
            PreRenderComponent root = context.getRoot();
            tranformUltronComponent(componentMap,root);
        }
        return Data.of(componentMap);

    }

    private static void tranformUltronComponent(Map<String, Component> componentMap, PreRenderComponent preRenderComponent) {
        if(preRenderComponent!=null){
            UltronComponentData data = preRenderComponent.getData();
            Component component = new Component();
            // The id is stored as text; the map key is componentKey, not id.
            component.id = String.valueOf(data.id);
            component.tag = data.tag;
            component.type = data.type;
            component.position = data.position;
            component.fields = data.fields;
            component.events = buildEvents(data.events);
            // A later component with the same componentKey replaces the earlier one.
            componentMap.put(data.componentKey,component);

            List<PreRenderComponent> children = preRenderComponent.getChildren();
            if(children!=null&&!children.isEmpty()){
                for(PreRenderComponent child:children){
                    tranformUltronComponent(componentMap,child);
                }
            }
        }



    }

    private static Map<String, List<Event>> buildEvents(JSONObject data){

        // Null or empty events give a null map rather than an empty one.
        if(data==null||data.isEmpty()){
            return null;
        }

        Map<String, List<Event>> events = new HashMap<>();
        for(Map.Entry<String, Object> entry:data.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            // Each value must be a JSONArray of JSONObjects; other types fail at the casts below.
            if(TextUtils.isEmpty(key)||value == null){
                continue;
            }
            JSONArray eventValues = (JSONArray)value;
            List<Event> eventList = new ArrayList<>();
            for(int i =0;i<eventValues.size();i++){
                JSONObject eventData = (JSONObject)eventValues.get(i);
                Event event = new Event();
                String eventKey = eventData.getString("key");
                // Two entry shapes are read: with a non-empty key, key becomes the type and params
                // the fields; otherwise type and fields are read as they are. Example:
                // {"click":[{"key":"openUrl","params":{"u":1}}]} gives click mapped to one Event
                // of type openUrl with fields {"u":1}.
                if(!TextUtils.isEmpty(eventKey)){
                    event.type = eventKey;
                    event.fields = eventData.getJSONObject("params");
                }else{
                    event.type = eventData.getString("type");
                    event.fields = eventData.getJSONObject("fields");
                }
                eventList.add(event);
            }
            events.put(key,eventList);
        }
        return events;


    }
}
