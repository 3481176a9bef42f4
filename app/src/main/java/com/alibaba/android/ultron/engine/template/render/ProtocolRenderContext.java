package com.alibaba.android.ultron.engine.template.render;

import com.alibaba.android.ultron.engine.template.model.PreRenderComponent;
import com.alibaba.android.ultron.engine.template.state.RenderState;

/**
 * What the renders read: the render state, its root component, and whether only the delta is rendered.
 */
public class ProtocolRenderContext {
    private final RenderState renderState;
    private final PreRenderComponent root;
    private final boolean renderDeltaProtocol;

    public ProtocolRenderContext(RenderState renderState, PreRenderComponent root, boolean renderDeltaProtocol) {
        this.renderState = renderState;
        this.root = root;
        this.renderDeltaProtocol = renderDeltaProtocol;
    }

    public RenderState getRenderState() {
        return renderState;
    }

    public PreRenderComponent getRoot() {
        return root;
    }

    public boolean isRenderDeltaProtocol() {
        return renderDeltaProtocol;
    }
}
