// Stand-in for fastjson's com.alibaba.fastjson.PropertyNamingStrategy (the maker's JSON library).
package com.alibaba.fastjson;

/** How bean property names are spelled in JSON; callers only pass null, which keeps the Java names. */
public enum PropertyNamingStrategy {
    CamelCase, PascalCase, SnakeCase, KebabCase
}
