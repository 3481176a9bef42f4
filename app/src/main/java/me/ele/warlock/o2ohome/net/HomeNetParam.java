package me.ele.warlock.o2ohome.net;

/**
 * Marker interface that declares no members.
 */
public interface HomeNetParam {

}
