/*
 * Three ways the home page can be resumed, passed to RootViewProvider.onResume.
 */
package me.ele.warlock.o2okb.main;

public enum ResumeStatus {
    RETURN_TO_LORREZO_TAB, RETURN_TO_OTHER_TAB, SWITCH_BACK_TO_LORREZO_TAB
}
