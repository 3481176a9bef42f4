/*
 * Carries one page-load result for state callbacks: a state value, an optional numeric code and
 * the list of blocks. Negative state constants mark outcomes without content, and positive ones
 * mark loading progress.
 */
package me.ele.havana.fragment.magex.model;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex.StateCallbacks;
import me.ele.component.magex.context.BlockState;

public class PageVO implements StateCallbacks.StateListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_EMPTY = -2;
    public static final int STATE_LOGIN_REQUIRED = -401;

    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_PARTIAL = 3;
    public static final int STATE_FINISHED = 4;

    private int state;
    private int code;
    /**
     * Starts empty, so the two constructors without a list never leave it null; the list
     * constructor replaces it with the given list, null included.
     */
    public List<BlockState> pages = new ArrayList<>();

    public PageVO(int state) {
        this.state = state;
    }

    public PageVO(int state, int code) {
        this(state);
        // The code stays 0 whenever this constructor is not used.
        this.code = code;
    }

    public PageVO(int state, List<BlockState> components) {
        this(state);
        this.pages = components;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "PageVO{" +
                "mState=" + state +
                ", mCode=" + code +
                '}';
    }
}
