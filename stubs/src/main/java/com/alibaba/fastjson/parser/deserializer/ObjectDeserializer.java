// Stand-in for fastjson's com.alibaba.fastjson.parser.deserializer.ObjectDeserializer (the maker's JSON library).
package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.lang.reflect.Type;

/** Reads one value of a registered type (ParserConfig.putDeserializer) from the parser. */
public interface ObjectDeserializer {

    <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName);
}
