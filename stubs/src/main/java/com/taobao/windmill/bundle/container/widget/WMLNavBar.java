// Stand-in for the mini-app container's navigation bar view (com.taobao.windmill.bundle.container.widget.WMLNavBar): only the members that the program calls.
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.windmill.bundle.container.widget.navbar.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * The container's title bar, also shown while a page loads. It keeps the actions it is given, on
 * its right and at its bottom; the engine that lays them out is not had here.
 */
public class WMLNavBar extends FrameLayout {

    private final List<Action> mRightActions = new ArrayList<>();
    private final List<Action> mBottomActions = new ArrayList<>();

    public WMLNavBar(Context context) {
        super(context);
    }

    public WMLNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRightAction(Action action) {
        if (action != null) {
            mRightActions.add(action);
        }
    }

    public void addBottomAction(Action action) {
        if (action != null) {
            mBottomActions.add(action);
        }
    }

    public void clearBottomAction() {
        mBottomActions.clear();
    }

    public void removeAction(Action action) {
        mRightActions.remove(action);
        mBottomActions.remove(action);
    }

    /** The first action held (right ones first) that is of the given type, or null. */
    public <T> T getAction(Class<T> type) {
        for (Action action : mRightActions) {
            if (type.isInstance(action)) {
                return type.cast(action);
            }
        }
        for (Action action : mBottomActions) {
            if (type.isInstance(action)) {
                return type.cast(action);
            }
        }
        return null;
    }
}
