package me.ele.star.common.waimaihostutils.api;

/**
 * 福利信息
 * What a welfare entry shows: its type, its message, and the icon for the normal and the selected
 * state.
 */
public interface WelfareInterface {

    String getType();

    String getMsg();

    String getUrl();

    String getSelectedUrl();
}
