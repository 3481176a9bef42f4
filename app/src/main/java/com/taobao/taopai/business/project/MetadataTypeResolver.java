/*
 * A fastjson deserializer that ignores the requested type and field name and always parses the
 * current JSON value as Metadata1.
 */
package com.taobao.taopai.business.project;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.taopai.business.project.json.Metadata1;

import java.lang.reflect.Type;

public class MetadataTypeResolver implements ObjectDeserializer {

    @Override
    public <T> T deserialze(DefaultJSONParser defaultJSONParser, Type type, Object o) {
        // Whatever type is asked for, the result is a Metadata1 returned as T.
        return defaultJSONParser.parseObject(Metadata1.class);
    }
}
