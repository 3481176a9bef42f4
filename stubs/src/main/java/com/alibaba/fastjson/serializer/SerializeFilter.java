// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializeFilter (the maker's JSON library).
package com.alibaba.fastjson.serializer;

/** Marker for filters that shape what is written. */
public interface SerializeFilter {
}
