package com.lorrezo.android.mist.flex.node;

/**
 * Hands out the parser for a template attribute name; null when it has none.
 */
public interface AttributeParserProvider {

    AttributeParser getAttributeParser(String attr);
}
