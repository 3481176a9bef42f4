/*
 * Builds the Hierarchy part of the protocol. A delta render puts the protocol JSON of each diff
 * entry into delta. A full render sets root to the root's component key and fills structure, which
 * maps each component that has children to the list of its children's keys.
 */
package com.alibaba.android.ultron.engine.template.render;

import com.alibaba.android.ultron.engine.protocol.Hierarchy;
import com.alibaba.android.ultron.engine.template.diff.DiffInfo;
import com.alibaba.android.ultron.engine.template.model.PreRenderComponent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HierarchyRender {

    public static Hierarchy render(ProtocolRenderContext context){

        Hierarchy hierarchy = new Hierarchy();
        if(context.isRenderDeltaProtocol()){
            JSONArray deltaList =new JSONArray();

            Map<String, DiffInfo> diffInfoMap = context.getRenderState().getDiffInfoMap();
            for (Map.Entry<String, DiffInfo> entry : diffInfoMap.entrySet()) {
                DiffInfo delta = entry.getValue();
                deltaList.add(delta.toProtocolJson());
            }

            hierarchy.delta = deltaList;
        }else{
            PreRenderComponent preRenderComponent = context.getRoot();
            hierarchy.root = preRenderComponent.getComponentKey();
            JSONObject structure = new JSONObject();
            addSubHierarchy(structure,preRenderComponent);
            hierarchy.structure = structure;
        }

        return hierarchy;
    }

    private static void addSubHierarchy(JSONObject structure, PreRenderComponent preRenderComponent) {

            // Recurses depth-first and gives leaf components no entry; e.g. A with children B and
            // C, and B with child D, gives {"B":["D"],"A":["B","C"]}.
            List<PreRenderComponent> children = preRenderComponent.getChildren();

            if(children!=null&&!children.isEmpty()){
                List<String> childrenKeys = new ArrayList<>();
                for(PreRenderComponent child:children){
                    childrenKeys.add(child.getComponentKey());
                    addSubHierarchy(structure,child);
                }

                // The parent's entry is put after all its descendants are visited; a repeated key
                // replaces the earlier list.
                structure.put(preRenderComponent.getComponentKey(),childrenKeys);
            }

    }


}
