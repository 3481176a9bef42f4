/*
 * Turns a text node into a button node: the title is centred, views are MistButton instances from
 * the shared creator, and style attributes are looked up first among the button's own parsers,
 * then among the text node's.
 */
package com.lorrezo.android.mist.flex.node.button;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

import java.util.HashMap;
import java.util.Map;

public class DisplayButtonNode extends DisplayTextNode {

    private static final AttributeParserProvider sButtonStyleParserProvider = new ButtonStyleParserProvider();

    public DisplayButtonNode(MistContext mistContext) {
        super(mistContext);

        // Center the title horizontally and vertically.
        alignment = 1;
        alignmentVertical = 16;
    }

    @Override
    public Object viewTypeKey() {
        return MistButton.class;
    }

    @Override
    protected View createView(Context ctx) {
        // Props are passed as null because the button creator never reads them.
        return ButtonViewCreator.INSTANCE.createView(ctx, null);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sButtonStyleParserProvider;
    }

    @Override
    protected String preloadType() {
        return "button";
    }

    public static class ButtonStyleParserProvider implements AttributeParserProvider {

        /**
         * Button-only attributes: title is parsed as text and title-color as a font colour,
         * reusing the text node's parser types.
         */
        final static Map<String, AttributeParser<? extends DisplayNode>> parserMap =
                new HashMap<String, AttributeParser<? extends DisplayNode>>() {
                    {
                        put("title", new TextAttributeParser());
                        put("title-color", new FontColorParser());
                    }
                };

        ButtonStyleParserProvider() {

        }

        @Override
        public AttributeParser getAttributeParser(String attributeName) {
            AttributeParser parser = parserMap.get(attributeName);
            if (parser != null) {
                return parser;
            }

            // Names not listed above fall back to the text node's provider, so a button also takes
            // the text style attributes; an entry in this map wins over the text one for the same
            // name.
            return sTextNodeStyleParserProvider.getAttributeParser(attributeName);
        }

    }
}
