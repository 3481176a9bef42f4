// Stand-in for fastjson's com.alibaba.fastjson.serializer.SimplePropertyPreFilter (the maker's JSON library).
package com.alibaba.fastjson.serializer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Limits the properties written for objects of one class (any class when null): only the includes when
 * there are any, never the excludes.
 */
public class SimplePropertyPreFilter implements SerializeFilter {

    private final Class<?> clazz;
    private final Set<String> includes = new HashSet<>();
    private final Set<String> excludes = new HashSet<>();

    public SimplePropertyPreFilter(String... properties) {
        this(null, properties);
    }

    public SimplePropertyPreFilter(Class<?> clazz, String... properties) {
        this.clazz = clazz;
        if (properties != null) {
            Collections.addAll(includes, properties);
        }
    }

    public Set<String> getIncludes() {
        return includes;
    }

    public Set<String> getExcludes() {
        return excludes;
    }

    /** Whether the named property of source is written. */
    public boolean apply(Object source, String name) {
        if (source == null || (clazz != null && !clazz.isInstance(source))) {
            return true;
        }
        if (excludes.contains(name)) {
            return false;
        }
        return includes.isEmpty() || includes.contains(name);
    }
}
