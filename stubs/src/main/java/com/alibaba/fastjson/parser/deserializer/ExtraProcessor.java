// Stand-in for fastjson's com.alibaba.fastjson.parser.deserializer.ExtraProcessor (the maker's JSON library).
package com.alibaba.fastjson.parser.deserializer;

/** Receives each key of a JSON object that matches no property of the bean being read. */
public interface ExtraProcessor extends ParseProcess {

    void processExtra(Object object, String key, Object value);
}
