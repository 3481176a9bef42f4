/*
 * Empty marker interface with no members.
 */
package me.ele.warlock.o2okb.net;

public interface HomeNetParam {
}
