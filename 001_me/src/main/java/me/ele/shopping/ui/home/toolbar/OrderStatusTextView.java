/*
 * Shows a rotating list of short status lines, moving to the next entry every 3 seconds with 500
 * ms in and out animations. setContents drops empty strings and returns early when the filtered
 * list equals the current one. Otherwise it stops the running cycle, resets the position and
 * starts over through startShowContents. The cycle is a Runnable that reposts itself on the view's
 * Handler, so replacing contents or detaching the view must remove it first, which resetAnim does.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.util.ListUtils;

public class OrderStatusTextView
        extends TextSwitcher {
    /**
     * Filtered lines currently shown; setContents replaces the list as a whole.
     */
    public List<String> contents = new ArrayList();
    /**
     * Rotation counter. Entries are picked with index modulo the list size, so within this class
     * it only grows until resetAnim sets it back to 0.
     */
    public int index;
    public Handler handler = new Handler();
    public Runnable task = new Runnable() {
        {
            InstantFixClassMap.get(3339, 16791);
        }

        @Override
        public void run() {
            IncrementalChange localIncrementalChange = InstantFixClassMap.get(3339, 16792);
            if (localIncrementalChange != null) {
                localIncrementalChange._access$dispatch(16792, new Object[]{this});
                return;
            }
            if (HomeFragmentToolbar.isTextRotationEnabled()) {
                // The increment comes before the modulo. With 3 entries and index 0, successive
                // ticks show entries 1, 2, then 3 % 3 = 0, wrapping to the first. While rotation
                // is disabled, index is not advanced.
                setText((CharSequence) OrderStatusTextView.this.contents.get(++OrderStatusTextView.this.index % OrderStatusTextView.this.contents.size()));
            }
            // Reposted whether or not rotation is enabled, so the loop keeps checking every 3
            // seconds until resetAnim removes it.
            OrderStatusTextView.this.handler.postDelayed(this, 3000L);
        }
    };

    public OrderStatusTextView(Context context) {
        this(context, null);
        InstantFixClassMap.get(3340, 16793);
    }

    public OrderStatusTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        InstantFixClassMap.get(3340, 16794);
        // A TextSwitcher animates between two children, so two identical text views are added
        // before the animations are set.
        addView(createTextView());
        addView(createTextView());
        setInAnimation(SwitcherAnimations.inAnimation(500L));
        setOutAnimation(SwitcherAnimations.outAnimation(500L));
    }

    private TextView createTextView() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3340, 16796);
        if (localIncrementalChange != null) {
            return (TextView) localIncrementalChange._access$dispatch(16796, new Object[]{this});
        }
        TextView localTextView = new TextView(getContext());
        localTextView.setMaxLines(2);
        localTextView.setTextColor(-16734465);
        localTextView.setTextSize(10.0F);
        localTextView.setGravity(19);
        localTextView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return localTextView;
    }

    private void resetAnim() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3340, 16800);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16800, new Object[]{this});
            return;
        }
        // Removing the pending task first stops the old cycle from ticking against a reset index.
        this.handler.removeCallbacks(this.task);
        this.index = 0;
    }

    private void startShowContents() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3340, 16798);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16798, new Object[]{this});
            return;
        }
        if (ListUtils.isEmpty(this.contents)) {
            // An empty list clears the text and posts no task, so nothing rotates.
            setCurrentText("");
            return;
        }
        // setCurrentText swaps the text without animation; after a reset, index is 0, so the first
        // entry appears.
        setCurrentText(this.contents.get(this.index % this.contents.size()));
        // A single entry stays static; the rotation task is only posted when there is another
        // entry to switch to.
        if (this.contents.size() > 1) {
            this.handler.postDelayed(this.task, 3000L);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3340, 16795);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16795, new Object[]{this});
            return;
        }
        // Stops the self-reposting task so the Handler does not keep running it after the view
        // leaves the window.
        resetAnim();
        super.onDetachedFromWindow();
    }

    public void setContents(List<String> contents) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3340, 16797);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16797, new Object[]{this, contents});
            return;
        }
        // Keeps only non-empty strings in their order, so ["a", "", "b"] becomes ["a", "b"].
        List localList = new ArrayList();
        int size = ListUtils.size(contents);
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty((CharSequence) contents.get(i))) {
                localList.add(contents.get(i));
            }
        }
        // unchanged contents keep the running rotation
        if ((localList != null) && (this.contents != null) && (localList.size() == this.contents.size())) {
            // Compares element by element in order, so ["a", "b"] against ["b", "a"] counts as
            // changed and restarts the rotation.
            boolean bool = true;
            int count = localList.size();
            for (int i = 0; i < count; i++) {
                if (!((String) localList.get(i)).equals(this.contents.get(i))) {
                    bool = false;
                    break;
                }
            }
            if (bool) {
                return;
            }
        }
        // The old cycle is stopped before the list is swapped, and startShowContents then shows
        // entry 0 of the new list.
        resetAnim();
        this.contents = localList;
        startShowContents();
    }

    public void setTextColor(int color) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3340, 16799);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16799, new Object[]{this, Integer.valueOf(color)});
            return;
        }
        // Colors every child, so both switcher views match and the next animated entry keeps the
        // same color.
        for (int i = 0; i < getChildCount(); i++) {
            View localView = getChildAt(i);
            if ((localView instanceof TextView)) {
                ((TextView) localView).setTextColor(color);
            }
        }
    }
}
