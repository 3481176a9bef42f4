/*
 * Adds to BaseCallBack one success callback carrying a boolean and two strings.
 */
package me.ele.warlock.o2olifecircle.interfaces;

public interface IPostVideoCallBack extends BaseCallBack {
    void onSuccess(boolean z, String str, String str2);
}
