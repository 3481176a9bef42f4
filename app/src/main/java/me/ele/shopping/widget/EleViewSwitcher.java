/*
 * A frame layout that creates a new child from a ViewSwitcher.ViewFactory each time getNextView is
 * called and trims older children. It also reports visibility to an optional callback. setFactory
 * must run before getNextView, or mFactory is null. Visibility changes report true only for
 * VISIBLE, and detaching reports false.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import rx.functions.Action1;

public class EleViewSwitcher extends FrameLayout {

    private static final String TAG = "EleViewSwitcher";
    private static final int USED_VIEW_COUNT = 2;
    /**
     * Optional listener; when it is null, visibility events are only logged.
     */
    private Action1<Boolean> mVisibleChanged;
    public ViewSwitcher.ViewFactory mFactory;

    public EleViewSwitcher(Context context) {
        super(context);
    }

    public EleViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleViewSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getNextView() {
        View newView = obtainView();
        clearUnusedView();

        return newView;
    }

    private void clearUnusedView() {
        // Each new view goes to index 0, so the higher indices hold the oldest views. For example,
        // with three children after an add, index 2 (the oldest) is removed, leaving the new view
        // and the previous one.
        for (int i = USED_VIEW_COUNT; i < getChildCount(); ++i) {
            removeViewAt(i);
        }
    }

    private View obtainView() {
        View newView = mFactory.makeView();
        // The factory's view must carry FrameLayout params or none at all; when it has none, it
        // fills this layout.
        LayoutParams params = (LayoutParams) newView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Index 0 puts the new view first in drawing order, beneath the views already added.
        addView(newView, 0, params);
        return newView;
    }

    public void setFactory(ViewSwitcher.ViewFactory factory) {
        mFactory = factory;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // INVISIBLE and GONE both map to false. The callback also fires when an ancestor's
        // visibility changes, since changedView may be an ancestor.
        boolean visible = visibility == VISIBLE;
        onVisibleChanged(visible);

        Log.d(TAG, "visibility changed: " + visible);
    }

    public void setVisibleChanged(Action1<Boolean> visibleChanged) {
        mVisibleChanged = visibleChanged;

    }

    private void onVisibleChanged(boolean visible) {
        if (mVisibleChanged != null) {
            mVisibleChanged.call(visible);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Log.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching reports the view as not visible, but attaching does not report true; only a
        // later visibility change does.
        onVisibleChanged(false);

        Log.d(TAG, "onDetachedFromWindow");
    }
}
