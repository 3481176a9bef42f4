/*
 * Style renderer for display nodes that routes each property through the DisplayNode's attribute
 * parsers and then applies the parsed state to the view. isLayoutProperty first gets the base
 * answer. It then tries the style parser provider, followed by the node's own parser for the key.
 * The first parser found parses the value into the display node, and the property counts as
 * handled. applyToView runs base view application and then asks the display node to bind the same
 * view.
 */
package me.ele.dynamic.mistx.render.node;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.NodeRenderer2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class DisplayStyledRenderNode extends NodeRenderer2 {
    private static transient IpChange $ipChange;

    /**
     * Display node taken from the DisplayRenderNode in the constructor; parsers write into it and
     * it later binds the view.
     */
    DisplayNode displayNode;

    public DisplayStyledRenderNode(RenderNode2 node) {
        super(node);
        this.displayNode = ((DisplayRenderNode) node).getDisplayNode2();
    }

    @Override
    protected boolean isLayoutProperty(String key, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66202")) {
            return ((Boolean) ipChange.ipc$dispatch("66202", new Object[]{this, key, type, value})).booleanValue();
        }
        // The base result is computed before any parser runs, so the base check always happens.
        // Its result is returned only when no parser matches.
        boolean temp = super.isLayoutProperty(key, type, value);
        AttributeParserProvider styleParserProvider = this.displayNode.getStyleAttributeParserProvider();
        if (styleParserProvider != null) {
            AttributeParser parser = styleParserProvider.getAttributeParser(key);
            // A style parser wins over the node's own parser: after it parses, the method returns
            // true and getAttributeParser is not consulted for this key.
            if (parser != null) {
                parser.parse(key, value, this.displayNode);
                return true;
            }
        }
        AttributeParser parser2 = this.displayNode.getAttributeParser(key);
        if (parser2 != null) {
            parser2.parse(key, value, this.displayNode);
            return true;
        }
        // For example, a key with no parser in either place returns whatever the base class
        // decided.
        return temp;
    }

    @Override
    public void applyToView(View view, ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66192")) {
            ipChange.ipc$dispatch("66192", new Object[]{this, view, container});
            return;
        }
        super.applyToView(view, container);
        // getView receives the view's own context, the container and the view itself, and its
        // return value is discarded here.
        this.displayNode.getView(view.getContext(), container, view);
    }

}
