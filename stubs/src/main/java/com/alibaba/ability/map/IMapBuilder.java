// Stand-in for the ability framework's type of the same name (com.alibaba.ability.map): the framework is not had here.
package com.alibaba.ability.map;

import java.util.Map;

/** Gives the framework a table from name to value, such as ability name to its builder. */
public interface IMapBuilder<T> {
    Map<String, T> buildMap();
}
