// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

/** Marks the program's typed ability answers. */
public interface IAbilityResult {
}
