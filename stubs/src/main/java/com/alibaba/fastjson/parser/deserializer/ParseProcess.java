// Stand-in for fastjson's com.alibaba.fastjson.parser.deserializer.ParseProcess (the maker's JSON library).
package com.alibaba.fastjson.parser.deserializer;

/** Marker for hooks that take part in reading a bean. */
public interface ParseProcess {
}
