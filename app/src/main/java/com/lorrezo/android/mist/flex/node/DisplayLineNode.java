/*
 * Models a line element of the display tree: it holds a color plus dash and space lengths, builds
 * a MistLineView from them, and pushes the current values into views that are reused. The style
 * attributes "color", "dash-length" and "space-length" reach these fields through parsers, which a
 * shared static provider looks up by name. The length parsers multiply by the node density as they
 * parse, so the fields hold scaled values. Parsing has to run before the view is created or
 * refreshed for the values to show.
 */
package com.lorrezo.android.mist.flex.node;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.HashMap;
import java.util.Map;

public class DisplayLineNode extends DisplayNode {
    private static transient IpChange $ipChange;

    /**
     * These are written only by the style parsers below. Until a parser runs, the line stays
     * transparent with zero dash and space lengths.
     */
    public int color = Color.TRANSPARENT;
    public float dashLength = 0f;
    public float spaceLength = 0f;

    public DisplayLineNode(MistContext pMistContext) {
        super(pMistContext, false);
    }

    @Override
    protected View createView(Context pContext) {
        if (AndroidInstantRuntime.support($ipChange,"79625")) {
            return (View) $ipChange.ipc$dispatch("79625",new Object[]{this, pContext});
        }else{
            // A new view takes the field values as they are at creation time.
            return new MistLineView(pContext, this.color, dashLength, spaceLength);
        }
    }

    @Override
    public Object viewTypeKey() {
        if (AndroidInstantRuntime.support($ipChange,"79655")) {
            return (Object) $ipChange.ipc$dispatch("79655",new Object[]{this});
        }else{
            // Every line node returns the same key, so a view made for one line node may come back
            // as convertView for another. That is why getViewInternal applies the attributes
            // again.
            return MistLineView.class;
        }
    }

    @Override
    public View getViewInternal(Context context, ViewGroup container, View convertView){
        if (AndroidInstantRuntime.support($ipChange,"79644")) {
            return (View) $ipChange.ipc$dispatch("79644",new Object[]{this, context, container, convertView});
        }else{
            View view = super.getViewInternal(context, container, convertView);
            // A reused view still carries the previous node's attributes, so this node's values
            // are pushed into it. A view of any other class is returned unchanged.
            if (view instanceof MistLineView){
                ((MistLineView)view).updateAttributes(color, dashLength, spaceLength);
            }
            return view;
        }
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        if (AndroidInstantRuntime.support($ipChange,"79635")) {
            return (AttributeParserProvider) $ipChange.ipc$dispatch("79635",new Object[]{this});
        }else{
            // This provider serves only the three line attributes. Any other name gets null from
            // the map lookup.
            return sLineNodeStyleParserProvider;
        }
    }

    static AttributeParserProvider sLineNodeStyleParserProvider = new AttributeParserProvider() {
        private static transient IpChange $ipChange;
        // A single static map, keyed by exact style name, is shared by every line node.
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
            {
                put("color", new DisplayLineNode.LineColorParser());
                put("dash-length", new DisplayLineNode.LineDashLengthParser());
                put("space-length", new DisplayLineNode.LineSpaceLengthParser());
            }
        };

        @Override
        public AttributeParser getAttributeParser(String propName) {
            if (AndroidInstantRuntime.support($ipChange, "79595")) {
                return (AttributeParser) $ipChange.ipc$dispatch("79595", new Object[]{this, propName});
            }
            return parserMap.get(propName);
        }
    };

    public static class LineColorParser implements AttributeParser<DisplayLineNode> {
        private static transient IpChange $ipChange;

        LineColorParser() {
        }

        @Override
        public void parse(String propName, Object propValue, DisplayLineNode node) {
            if (AndroidInstantRuntime.support($ipChange, "79566")) {
                $ipChange.ipc$dispatch("79566", new Object[]{this, propName, propValue, node});
            } else {
                // Expects propValue to be a String and converts it with the context's AppX flag.
                node.color = FlexParseUtil.getHtmlColor((String) propValue, node.getMistContext().isAppX());
            }
        }
    }

    public static class LineDashLengthParser implements AttributeParser<DisplayLineNode> {
        private static transient IpChange $ipChange;

        LineDashLengthParser() {
        }

        @Override
        public void parse(String propName, Object propValue, DisplayLineNode node) {
            if (AndroidInstantRuntime.support($ipChange, "79911")) {
                $ipChange.ipc$dispatch("79911", new Object[]{this, propName, propValue, node});
            } else {
                // A Number is used as is. A String goes through ValueUtils.parseFloat with 0 as
                // the fallback argument.
                node.dashLength = propValue instanceof Number ? ((Number) propValue).floatValue() : ValueUtils.parseFloat((String) propValue, 0);
                // The length is scaled by density at parse time. For example, dash-length 4 at
                // density 3 stores 12.
                node.dashLength *= node.density;
            }
        }
    }

    public static class LineSpaceLengthParser implements AttributeParser<DisplayLineNode> {
        private static transient IpChange $ipChange;

        LineSpaceLengthParser() {
        }

        @Override
        public void parse(String propName, Object propValue, DisplayLineNode node) {
            if (AndroidInstantRuntime.support($ipChange, "80868")) {
                $ipChange.ipc$dispatch("80868", new Object[]{this, propName, propValue, node});
            } else {
                // Uses the same conversion and density scaling as the dash length. For example,
                // 2.5 at density 2 stores 5.
                node.spaceLength = propValue instanceof Number ? ((Number) propValue).floatValue() : ValueUtils.parseFloat((String) propValue, 0);
                node.spaceLength *= node.density;
            }
        }
    }

}
