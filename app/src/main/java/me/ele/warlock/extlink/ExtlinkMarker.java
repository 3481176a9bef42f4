package me.ele.warlock.extlink;

/**
 * 标记类，不具备实际作用
 */
public class ExtlinkMarker {
}
