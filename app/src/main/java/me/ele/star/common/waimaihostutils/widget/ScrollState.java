package me.ele.star.common.waimaihostutils.widget;

import com.android.tools.fd.runtime.InstantFixClassMap;

/**
 * Scroll direction: UP when scroll Y grew, DOWN when it shrank.
 */
public enum ScrollState {
    STOP, UP, DOWN;

    private ScrollState() {
        InstantFixClassMap.get(14199, 70809);
    }
}
