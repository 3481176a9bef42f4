/*
 * Wraps ScrollView to report scroll position, scroll direction and the start and end of touch
 * gestures to one main callback plus any number of added callbacks. onScrollChanged tracks the
 * current and previous Y to set UP or DOWN, and the touch hooks mark when dragging starts and
 * ends. While at the top, a move gesture is offered to a parent ViewGroup (the direct parent
 * unless one was set), so the parent can take over the drag. All tracking and dispatching happen
 * only while at least one callback is registered. Height can be capped with setMaxHeight, and the
 * tracked Y values survive instance state save and restore.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

public class ObservableScrollView extends ScrollView implements Scrollable {
    /**
     * Movement in pixels, measured from the down point, that a gesture must pass vertically before
     * it counts as a vertical move.
     */
    public static final int TOUCH_SLOP = 50;

    public ObservableScrollViewCallbacks mCallbacks;
    /**
     * Starts as DOWN and changes only when a scroll actually moves Y.
     */
    public ScrollState mScrollState = ScrollState.DOWN;
    /**
     * Set on each down event and cleared in onScrollChanged before dispatch, so callbacks always
     * receive false here.
     */
    public boolean mFirstScroll;
    public boolean mDragging;
    /**
     * Once a parent has taken the gesture, further moves at the top return false without asking it
     * again, until UP or CANCEL.
     */
    public boolean mIntercepted;
    /**
     * A copy of the last move event, used to work out the per-move Y change.
     */
    public MotionEvent mPrevMoveEvent;
    public ViewGroup mTouchInterceptionViewGroup;
    public float mDownX;
    public float mDownY;
    public List<ObservableScrollViewCallbacks> mCallbackCollection;
    public boolean moveY;
    public int mPrevScrollY;
    /**
     * Last Y reported to onScrollChanged, returned by getCurrentScrollY; it is only updated while
     * callbacks are registered.
     */
    public int mScrollY;
    /**
     * A cap on measured height in pixels; 0 or less means no cap.
     */
    public int maxHeight;

    public ObservableScrollView(Context context) {
        super(context);
        InstantFixClassMap.get(14192, 70747);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(14192, 70748);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InstantFixClassMap.get(14192, 70749);
    }


    public ScrollState getScrollState() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70750);
        if (localIncrementalChange != null)
            return (ScrollState) localIncrementalChange._access$dispatch(70750, new Object[]{this});
        return mScrollState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70751);
        if (localIncrementalChange != null)
            localIncrementalChange._access$dispatch(70751, new Object[]{this, state});
        else {
            // state must be the SavedState built by onSaveInstanceState, or this cast fails.
            final SavedState ss = (SavedState) state;
            mPrevScrollY = ss.prevScrollY;
            mScrollY = ss.scrollY;
            super.onRestoreInstanceState(ss.getSuperState());
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70752);
        if (localIncrementalChange != null)
            return (Parcelable) localIncrementalChange._access$dispatch(70752, new Object[]{this});
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.prevScrollY = mPrevScrollY;
        ss.scrollY = mScrollY;
        return ss;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70753);
        if (localIncrementalChange != null)
            localIncrementalChange._access$dispatch(70753, new Object[]{this, x, y, oldX, oldY});
        else {
            super.onScrollChanged(x, y, oldX, oldY);
            // With no callbacks nothing is tracked, so mScrollY and mPrevScrollY keep their old
            // values.
            if ((this.mCallbacks == null) && (this.mCallbackCollection == null))
                return;
            this.mScrollY = y;
            if (this.mFirstScroll)
                mFirstScroll = false;
            // Example: previous Y 100 and new Y 140 gives UP; 140 to 90 gives DOWN; an equal Y
            // leaves the state as it was.
            if (this.mPrevScrollY < y)
                mScrollState = ScrollState.UP;
            else if (y < this.mPrevScrollY)
                mScrollState = ScrollState.DOWN;
            // Saved after the comparison so the next call compares against this Y.
            this.mPrevScrollY = y;
            dispatchOnScrollChanged(y, this.mFirstScroll, this.mDragging);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70754);
        if (localIncrementalChange != null)
            return ((Boolean) localIncrementalChange._access$dispatch(70754, new Object[]{this, ev})).booleanValue();
        // Down events are seen here before the ScrollView can take the gesture, so callbacks learn
        // of every new touch.
        if ((this.mCallbacks != null) || (this.mCallbackCollection != null))
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.mDragging = true;
                    this.mFirstScroll = true;
                    dispatchOnDownMotionEvent();
                    break;
            }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70755);
        if (localIncrementalChange != null)
            return ((Boolean) localIncrementalChange._access$dispatch(70755, new Object[]{this, ev})).booleanValue();
        if ((this.mCallbacks != null) || (this.mCallbackCollection != null)) {
            float mCurrentX = ev.getX();
            float mCurrentY = ev.getY();
            // Absolute distance in pixels from the down point, truncated to int.
            int translationX = (int) Math.abs(mCurrentX - mDownX);
            int translationY = (int) Math.abs(mCurrentY - mDownY);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Records where the gesture started, so later moves measure their distance
                    // from this point.
                    moveY = false;
                    mDownX = mCurrentX;
                    mDownY = mCurrentY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.mIntercepted = false;
                    // Both UP and CANCEL end the drag and reset the interception flag, so the next
                    // gesture may be offered to the parent again.
                    this.mDragging = false;
                    dispatchOnUpOrCancelMotionEvent(this.mScrollState);
                    break;
                case MotionEvent.ACTION_UP:
                    mIntercepted = false;
                    mDragging = false;
                    dispatchOnUpOrCancelMotionEvent(this.mScrollState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // On the first move there is no earlier event, so diffY comes out as 0.
                    if (this.mPrevMoveEvent == null) {
                        this.mPrevMoveEvent = ev;
                    }
                    float diffY = ev.getY() - this.mPrevMoveEvent.getY();
                    // Keeps a copy rather than ev itself, so the stored event still holds its
                    // coordinates after this call returns.
                    this.mPrevMoveEvent = MotionEvent.obtainNoHistory(ev);
                    // Example: down at (10,100) and now at (30,170) gives 70 > 50 and 70 > 20, so
                    // moveY becomes true.
                    if (translationY > TOUCH_SLOP && translationY > translationX) {
                        this.moveY = true;
                    } else {
                        this.moveY = false;
                    }
                    // At the top: let the parent take over the gesture if it intercepts it
                    if (getCurrentScrollY() - diffY <= 0) {
                        if (mIntercepted) {
                            return false;
                        }
                        float currentY = 0.0F;
                        float currentX = 0.0F;
                        ViewGroup parent;
                        if (mTouchInterceptionViewGroup == null) {
                            parent = (ViewGroup) getParent();
                        } else {
                            parent = mTouchInterceptionViewGroup;
                        }
                        // Sums each view's position minus its scroll offset up to the parent,
                        // giving the offset that turns this view's touch coordinates into the
                        // parent's.
                        for (View v = this; (v != null) && (v != parent);
                             v = (View) v.getParent()) {
                            currentX += v.getLeft() - v.getScrollX();
                            currentY += v.getTop() - v.getScrollY();
                        }
                        final MotionEvent event = MotionEvent.obtainNoHistory(ev);
                        final ViewGroup w = parent;
                        event.offsetLocation(currentX, currentY);
                        // If the parent wants the gesture, a copy turned into a DOWN is posted to
                        // it, so the parent starts its own gesture on a later pass of the message
                        // loop, not inside this dispatch.
                        if (w.onInterceptTouchEvent(event)) {
                            this.mIntercepted = true;
                            event.setAction(MotionEvent.ACTION_DOWN);
                            post(new Runnable() {
                                {
                                    InstantFixClassMap.get(14189, 70735);
                                }

                                @Override
                                public void run() {
                                    IncrementalChange runChange = InstantFixClassMap.get(14189, 70736);
                                    if (runChange != null) {
                                        runChange._access$dispatch(70736, new Object[]{this});
                                        return;
                                    }
                                    w.dispatchTouchEvent(event);
                                }
                            });
                            // Returning false here keeps the ScrollView from acting on this move.
                            return false;
                        }
                    }
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70756);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70756, new Object[]{this, listener});
            return;
        }
        // Replaces the single main callback; the list managed by the add and remove methods is
        // separate.
        mCallbacks = listener;
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70757);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70757, new Object[]{this, listener});
            return;
        }
        // Created on first use; the same listener can be added more than once and is then called
        // once per entry.
        if (mCallbackCollection == null) {
            mCallbackCollection = new ArrayList<>();
        }
        mCallbackCollection.add(listener);
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70758);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70758, new Object[]{this, listener});
            return;
        }
        if (mCallbackCollection != null) {
            // Removes only the first matching entry.
            mCallbackCollection.remove(listener);
        }
    }

    @Override
    public void clearScrollViewCallbacks() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70759);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70759, new Object[]{this});
            return;
        }
        // Empties the added list but leaves the main callback set.
        if (mCallbackCollection != null)
            mCallbackCollection.clear();
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70760);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70760, new Object[]{this, viewGroup});
            return;
        }
        mTouchInterceptionViewGroup = viewGroup;
    }

    @Override
    public void scrollVerticallyTo(int y) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70761);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70761, new Object[]{this, new Integer(y)});
            return;
        }
        // Goes through ScrollView scrolling, which calls onScrollChanged, so callbacks see the new
        // Y.
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70762);
        if (localIncrementalChange != null)
            return ((Number) localIncrementalChange._access$dispatch(70762, new Object[]{this})).intValue();
        return this.mScrollY;
    }

    private void dispatchOnDownMotionEvent() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70763);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70763, new Object[]{this});
            return;
        }
        // Dispatch order is the main callback first, then the added ones in the order they were
        // added.
        if (this.mCallbacks != null) {
            this.mCallbacks.onDownMotionEvent();
        }
        if (this.mCallbackCollection != null)
            for (int i = 0; i < this.mCallbackCollection.size(); i++)
                ((ObservableScrollViewCallbacks) this.mCallbackCollection.get(i)).onDownMotionEvent();
    }

    private void dispatchOnScrollChanged(int y, boolean firstScroll, boolean dragging) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70764);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70764, new Object[]{this, new Integer(y), new Boolean(firstScroll), new Boolean(dragging)});
            return;
        }
        if (this.mCallbacks != null) {
            this.mCallbacks.onScrollChanged(y, firstScroll, dragging);
        }
        if (this.mCallbackCollection != null)
            for (int i = 0; i < this.mCallbackCollection.size(); i++)
                ((ObservableScrollViewCallbacks) this.mCallbackCollection.get(i)).onScrollChanged(y, firstScroll,
                        dragging);
    }

    private void dispatchOnUpOrCancelMotionEvent(ScrollState scrollState) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70765);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70765, new Object[]{this, scrollState});
            return;
        }
        if (this.mCallbacks != null) {
            this.mCallbacks.onUpOrCancelMotionEvent(scrollState);
        }
        if (this.mCallbackCollection != null)
            for (int i = 0; i < this.mCallbackCollection.size(); i++)
                ((ObservableScrollViewCallbacks) this.mCallbackCollection.get(i)).onUpOrCancelMotionEvent(scrollState);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70766);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70766, new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        int heightSpec = heightMeasureSpec;
        // The parent's size is reused with mode AT_MOST in every case. Example: size 900 with
        // maxHeight 600 measures at most 600; with maxHeight 0 the limit stays 900.
        try {
            int hSize = View.MeasureSpec.getSize(heightMeasureSpec);
            if (maxHeight > 0 && hSize > maxHeight) {
                hSize = maxHeight;
            }
            heightSpec = View.MeasureSpec.makeMeasureSpec(hSize, View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if building the spec throws, and then the original height spec is used.
            super.onMeasure(widthMeasureSpec, heightSpec);
        }
    }

    public void setMaxHeight(int height) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14192, 70767);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70767, new Object[]{this, new Integer(height)});
            return;
        }
        this.maxHeight = height;
    }

    /**
     * Carries the two tracked Y values alongside the ScrollView's own saved state.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            {
                InstantFixClassMap.get(14190, 70737);
            }

            public ObservableScrollView.SavedState createFromParcel(Parcel in) {
                IncrementalChange localIncrementalChange = InstantFixClassMap.get(14190, 70738);
                if (localIncrementalChange != null)
                    return (ObservableScrollView.SavedState) localIncrementalChange._access$dispatch(70738, new Object[]{this, in});
                return new ObservableScrollView.SavedState(in);
            }

            public ObservableScrollView.SavedState[] newArray(int size) {
                IncrementalChange localIncrementalChange = InstantFixClassMap.get(14190, 70739);
                if (localIncrementalChange != null)
                    return (ObservableScrollView.SavedState[]) localIncrementalChange._access$dispatch(70739, new Object[]{this, new Integer(size)});
                return new ObservableScrollView.SavedState[size];
            }
        };
        public int prevScrollY;
        public int scrollY;

        public SavedState(Parcelable superState) {
            super(superState);
            InstantFixClassMap.get(14191, 70742);
        }

        private SavedState(Parcel in) {
            super(in);
            InstantFixClassMap.get(14191, 70743);
            // Read in the same order writeToParcel writes them: prevScrollY, then scrollY.
            this.prevScrollY = in.readInt();
            this.scrollY = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            IncrementalChange localIncrementalChange = InstantFixClassMap.get(14191, 70744);
            if (localIncrementalChange != null) {
                localIncrementalChange._access$dispatch(70744, new Object[]{this, dest, new Integer(flags)});
                return;
            }
            super.writeToParcel(dest, flags);
            dest.writeInt(this.prevScrollY);
            dest.writeInt(this.scrollY);
        }
    }
}
