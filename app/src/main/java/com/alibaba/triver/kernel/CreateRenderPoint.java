/*
 * Declares one hook, intercept, which takes the engine, the host activity, a parent node and
 * create params, and returns a Render.
 */
package com.alibaba.triver.kernel;

import android.app.Activity;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.Node;

public interface CreateRenderPoint {

    Render intercept(RVEngine engine, Activity activity, Node parentNode, CreateParams createParams);
}
