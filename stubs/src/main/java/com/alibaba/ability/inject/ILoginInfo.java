// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here.
package com.alibaba.ability.inject;

/** The signed-in user's facts, as the host app gives them; the program only hands one to the framework. */
public interface ILoginInfo {
}
