// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.template.model;

import com.alibaba.android.ultron.engine.protocol.ComponentView;

import java.util.List;

/** A component of a pre-rendered template tree. */
public class PreRenderComponent {
    private String componentKey;
    private UltronComponentData data;
    private ComponentView container;
    private List<PreRenderComponent> children;

    public String getComponentKey() {
        return componentKey;
    }

    public void setComponentKey(String componentKey) {
        this.componentKey = componentKey;
    }

    public UltronComponentData getData() {
        return data;
    }

    public void setData(UltronComponentData data) {
        this.data = data;
    }

    public ComponentView getContainer() {
        return container;
    }

    public void setContainer(ComponentView container) {
        this.container = container;
    }

    public List<PreRenderComponent> getChildren() {
        return children;
    }

    public void setChildren(List<PreRenderComponent> children) {
        this.children = children;
    }
}
