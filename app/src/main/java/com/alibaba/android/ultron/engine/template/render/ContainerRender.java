/*
 * Collects the container views of a pre-render component tree into a Container, for full renders
 * only; a delta render gets null. The tree is walked depth-first from the root, parent before
 * children, and components without a container are skipped.
 */
package com.alibaba.android.ultron.engine.template.render;

import com.alibaba.android.ultron.engine.protocol.ComponentView;
import com.alibaba.android.ultron.engine.protocol.Container;
import com.alibaba.android.ultron.engine.template.model.PreRenderComponent;

import java.util.ArrayList;
import java.util.List;

public class ContainerRender {

    public static Container render(ProtocolRenderContext context){

        //只在全量渲染中生成
        if(context.isRenderDeltaProtocol()){
            return null;
        }
        PreRenderComponent root = context.getRoot();
        List<ComponentView> containers = new ArrayList<>();
        parseContainer(containers,root);
        Container container = new Container();
        container.data = containers;
        return container;


    }

    private static void parseContainer(List<ComponentView> containers, PreRenderComponent preRenderComponent){
        // Example: root R with children A and B, where only R and B have containers, yields R's
        // view, then B's.
        ComponentView componentView = preRenderComponent.getContainer();
        if(componentView!=null){
            containers.add(componentView);
        }
        List<PreRenderComponent> children = preRenderComponent.getChildren();
        if(children!=null&&!children.isEmpty()){
            for(PreRenderComponent child:children){
                parseContainer(containers,child);
            }
        }
    }
}
