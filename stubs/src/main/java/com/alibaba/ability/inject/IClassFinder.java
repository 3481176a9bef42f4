// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here; the program's ELMClassFinderImpl implements it.
package com.alibaba.ability.inject;

/** Finds an ability's class by name; null when there is none. */
public interface IClassFinder {
    Class<?> forName(String className);
}
