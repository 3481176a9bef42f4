/*
 * Applies template properties to a DisplayNode-backed view. Each property goes through the base
 * DisplayNode2 check and then to the first matching flex attribute parser. Applying styles
 * finishes by binding the display node onto the existing view.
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

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class FlexRenderNode extends DisplayNode2 {
    private static transient IpChange $ipChange = null;
    DisplayNode displayNode;

    public FlexRenderNode(RenderNode2 renderNode2) {
        super(renderNode2);
        // Requires a DisplayRenderNode; any other RenderNode2 type fails the cast.
        this.displayNode = ((DisplayRenderNode) renderNode2).getDisplayNode2();
    }

    @Override // me.ele.dynamic.mistx.render.DisplayNode2
    protected boolean isFlexProp(String str, Const.Type type, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77994")) {
            return ((Boolean) ipChange.ipc$dispatch("77994", new Object[]{this, str, type, obj})).booleanValue();
        }
        // super.isFlexProp always runs first, and its result is returned only when no parser
        // claims the key.
        boolean isFlexProp = super.isFlexProp(str, type, obj);
        AttributeParserProvider styleAttributeParserProvider = this.displayNode.getStyleAttributeParserProvider();
        // A parser from the style provider takes precedence over the node's own parser, and only
        // one of them parses the value.
        if (styleAttributeParserProvider != null) {
            AttributeParser attributeParser = styleAttributeParserProvider.getAttributeParser(str);
            if (attributeParser != null) {
                attributeParser.parse(str, obj, this.displayNode);
                return true;
            }
        }
        AttributeParser attributeParser2 = this.displayNode.getAttributeParser(str);
        if (attributeParser2 != null) {
            attributeParser2.parse(str, obj, this.displayNode);
            return true;
        }
        return isFlexProp;
    }

    @Override // me.ele.dynamic.mistx.render.DisplayNode2
    public void applyStyles(View view, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77980")) {
            ipChange.ipc$dispatch("77980", new Object[]{this, view, viewGroup});
            return;
        }
        super.applyStyles(view, viewGroup);
        // view must be non-null because its Context is read here. getView receives the existing
        // view along with the parent.
        this.displayNode.getView(view.getContext(), viewGroup, view);
    }
}
