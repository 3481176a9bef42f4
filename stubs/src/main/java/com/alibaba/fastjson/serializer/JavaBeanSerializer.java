// Stand-in for fastjson's com.alibaba.fastjson.serializer.JavaBeanSerializer (the maker's JSON library).
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.PropertyNamingStrategy;

import java.util.Map;

/**
 * Writes a bean through its getters and public fields (see JSONSerializer); aliasMap renames properties
 * (Java name to JSON name).
 */
public class JavaBeanSerializer {

    final Class<?> beanType;
    final Map<String, String> aliasMap;

    public JavaBeanSerializer(Class<?> beanType, int features, Map<String, String> aliasMap, boolean fieldBased,
                              boolean jsonTypeSupport, boolean jsonFieldSupport, boolean typeUtilSupport,
                              PropertyNamingStrategy namingStrategy) {
        this.beanType = beanType;
        this.aliasMap = aliasMap;
    }
}
