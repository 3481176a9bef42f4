/*
 * Shows a list of StorePage items one full-size page at a time and slides vertically between
 * neighbouring pages. It holds up to three PullToNextLayout instances: previous, current and next.
 * Each is taken from a pool keyed by view type and bound to its page. Only the current page is a
 * child at rest; a pull adds the incoming neighbour and animates both by one page height. When the
 * slide ends, the three references rotate and the new neighbour is built. The animator field
 * doubles as a busy flag, and PageListener hears selection and slide start and end.
 */
package me.ele.retail.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.retail.ui.store.StorePage;
import me.ele.retail.util.ListUtils;

/**
 * Implements PullListener because refreshCurrentLayout registers this view on the current layout,
 * so that layout's pulls arrive at pullToNext and pullToPrevious.
 */
public class PullToNextView extends ViewGroup implements PullToNextLayout.PullListener {

    /**
     * Page on screen; null before the first valid setPosition and after destroy.
     */
    public PullToNextLayout currentLayout;
    /**
     * Prepared neighbour above the current page; null at index 0, and not a child until a backward
     * slide starts.
     */
    public PullToNextLayout previousLayout;
    /**
     * Prepared neighbour below the current page; null at the last index, and added as a child only
     * when a forward slide starts.
     */
    public PullToNextLayout nextLayout;
    public PageListener onPageListener;
    public List<StorePage> storePageList;

    /**
     * Index into storePageList of the current page, kept in step with currentLayout.getPosition()
     * by the slide handlers.
     */
    public int position;
    public ViewPool viewPool;
    /**
     * Views this group measures and lays out itself; addPView and removePView keep it aligned with
     * the real children.
     */
    public LinkedList<View> childPView = new LinkedList<>();

    /**
     * Non-null only while a slide runs; both pull methods refuse to start while it is set.
     */
    public ValueAnimator animator;

    public PullToNextView(@NonNull Context context) {
        super(context);
        init();
    }

    public PullToNextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToNextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PullToNextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        viewPool = new ViewPool();
    }

    public void setOnPageListener(PageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec modes are ignored, so every page is measured to exactly the size offered, even
        // under AT_MOST.
        measurePView(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void measurePView(int width, int height) {
        if (childPView == null) {
            return;
        }
        for (View view : childPView) {
            LayoutParams params = view.getLayoutParams();
            // Views added by addPView carry MATCH_PARENT (-1), which never equals a real size, so
            // they are always measured; for example, -1 != 1080.
            if (params == null || params.width != width || params.height != height) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    public int getCurrentPosition() {
        // Returns -1 when no page is shown.
        return currentLayout != null ? currentLayout.getPosition() : -1;
    }

    public void addPView(View view){
        // The contains check keeps a layout that is already a child, such as a neighbour pulled
        // twice, from being added again.
        if (!childPView.contains(view)){
            childPView.add(view);
            // addViewInLayout skips the framework's layout request, and index 0 draws the new page
            // beneath the existing children; the overridden requestLayout below then sizes it.
            addViewInLayout(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            requestLayout();
            invalidate();
        }
    }

    public void removePView(View view){
        childPView.remove(view);
        removeViewInLayout(view);
        requestLayout();
        invalidate();
    }

    public void removeAllPView(){
        childPView.clear();
        // removeAllViews detaches every child, including any added outside addPView.
        removeAllViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPView();
    }

    private void layoutPView() {
        if (childPView == null) {
            return;
        }
        for (View view : childPView) {
            view.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setPageList(List<StorePage> storePageList) {
        this.storePageList = storePageList;
        // Rebuilds everything from the first page through setPosition.
        setPosition(0);
    }

    public void setPosition(int position) {
        // An index ListUtils rejects leaves all state unchanged.
        if (!ListUtils.isValidIndex(position, storePageList)) {
            return;
        }
        // Stops a running slide before the layouts it animates are handed back to the pool.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        this.position = position;

        // The old trio is paused and pooled first, then the new current, previous and next are
        // built; only the current one is attached.
        removeAllPullNext();
        initCurrentLayout(position);
        initPreLayout(position);
        initNextLayout(position);
        attachPView(currentLayout);

        if (currentLayout != null) {
            // Passes -1 because no page was left by a slide.
            refreshCurrentLayout(-1);
        }
    }

    private void attachPView(PullToNextLayout layout) {
        if (layout != null){
            addPView(layout);
        }
    }

    private void removeAllPullNext() {

        // Pauses the current page before its view is detached and pooled.
        if(currentLayout != null){
            currentLayout.onPauseView();
        }

        removeAllPView();

        recycleNextLayout();
        recycleCurrentLayout();
        recyclePreviousLayout();
    }


    private void initNextLayout(int currentPosition) {
        int position = currentPosition + 1;
        // At the last index there is no next page, and nextLayout stays null.
        if (!validPosition(position)) {
            return;
        }

        StorePage data = storePageList.get(position);
        nextLayout = viewPool.obtainLayout(data.getViewType());
        nextLayout.attach(position, data);
        nextLayout.onBindData();
        // Only the last-page flag is set here; the first-page flag is set once this layout becomes
        // current in refreshCurrentLayout.
        nextLayout.setLastItem(position == storePageList.size() -1);


    }

    private void initCurrentLayout(int currentPosition) {
        int position = currentPosition;
        if (!validPosition(position)) {
            return;
        }

        StorePage data = storePageList.get(position);
        currentLayout = viewPool.obtainLayout(data.getViewType());
        currentLayout.attach(position, data);
        currentLayout.onBindData();
        currentLayout.setFirstItem(position == 0);
        currentLayout.setLastItem(position == storePageList.size() -1);

    }

    private void initPreLayout(int currentPosition) {
        int position = currentPosition - 1;
        if (!validPosition(position)) {
            return;
        }

        StorePage data = storePageList.get(position);
        previousLayout = viewPool.obtainLayout(data.getViewType());
        previousLayout.attach(position, data);
        previousLayout.onBindData();
        // Only the first-page flag is set; refreshCurrentLayout sets both flags once this layout
        // becomes current.
        previousLayout.setFirstItem(position == 0);


    }

    // Measures and lays out the page views directly instead of requesting a full layout pass.
    @Override
    public void requestLayout() {
        redirected();
    }

    private void redirected() {
        // Uses the last measured size, which is 0 by 0 before the first onMeasure.
        measurePView(getMeasuredWidth(), getMeasuredHeight());
        layoutPView();
    }


    private boolean validPosition(int position) {
        // Needs a non-null storePageList; callers reach it only after setPosition has accepted an
        // index.
        return position >= 0 && position < storePageList.size();
    }

    private void recycleNextLayout() {
        if (nextLayout != null) {
            viewPool.recycleLayout(nextLayout);
            // Clearing the field stops the same layout being handed to the pool again by a later
            // recycle call.
            nextLayout = null;
        }
    }

    private void recycleCurrentLayout() {
        if (currentLayout != null) {
            viewPool.recycleLayout(currentLayout);
            currentLayout = null;
        }
    }

    private void recyclePreviousLayout() {
        if (previousLayout != null) {
            viewPool.recycleLayout(previousLayout);
            previousLayout = null;
        }
    }

    @Override
    public void pullToNext() {
        pullToNextInner();
    }

    private void pullToNextInner() {
        // Ignores the pull if a slide is running or there is no page below.
        if (animator != null || nextLayout == null || currentLayout == null) {
            return;
        }

        // The incoming page must be a child to be drawn while it slides in.
        addPView(nextLayout);

        // With a height of 1920, the value runs from 0 to -1920; the current page moves up out of
        // view, while the next one moves from 0 + 1920 to 0.
        animator = ValueAnimator.ofInt(0, -currentLayout.getMeasuredHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (currentLayout == null || nextLayout == null) {
                    return;
                }
                ViewCompat.setTranslationY(currentLayout, (int) animator.getAnimatedValue());
                ViewCompat.setTranslationY(nextLayout, (int) animator.getAnimatedValue() + nextLayout.getMeasuredHeight());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // position still holds the old index here; it is incremented only in
                // onAnimationEnd.
                nextLayout.onPreResumeView(position);
                if (onPageListener != null) {
                    onPageListener.onPageChangeStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // currentLayout is null if destroy ran during the slide, so only the busy flag is
                // cleared.
                if (currentLayout == null) {
                    PullToNextView.this.animator = null;
                    return;
                }

                currentLayout.onPauseView();


                // Clears the offset so the new current page rests at 0; the departing page keeps
                // its -height offset until it is reset.
                ViewCompat.setTranslationY(nextLayout, 0);
                position++;
                // Rotation: the old previous goes back to the pool, current becomes previous, and
                // next becomes current, which is resumed with the index just left.
                recyclePreviousLayout();
                previousLayout = currentLayout;
                currentLayout = nextLayout;
                refreshCurrentLayout(position - 1);
                nextLayout = null;
                previousLayout.reset();

                // Prepares the new page below from the incremented position.
                initNextLayout(position);

                // The departing view is detached but kept as previousLayout, so a backward pull
                // can bring it straight back.
                removePView(previousLayout);

                if (onPageListener != null) {
                    onPageListener.onPageChangeEnd();
                }

                PullToNextView.this.animator = null;

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                PullToNextView.this.animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.start();
    }

    @Override
    public void pullToPrevious() {
        pullToPreviousInner();
    }

    private void pullToPreviousInner() {
        // Ignores the pull if a slide is running or there is no page above.
        if (animator != null || previousLayout == null || currentLayout == null) {
            return;
        }

        addPView(previousLayout);

        // With a height of 1920, the current page moves from 0 to 1920, while the previous one
        // moves from -1920 to 0.
        animator = ValueAnimator.ofInt(0, currentLayout.getMeasuredHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (currentLayout == null || previousLayout == null) {
                    return;
                }

                ViewCompat.setTranslationY(currentLayout, (int) animator.getAnimatedValue());
                ViewCompat.setTranslationY(previousLayout, (int) animator.getAnimatedValue() - previousLayout.getMeasuredHeight());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                previousLayout.onPreResumeView(position);
                if (onPageListener != null) {
                    onPageListener.onPageChangeStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (currentLayout == null) {
                    PullToNextView.this.animator = null;
                    return;
                }
                // Here the outgoing view is detached before it is paused, the reverse of the
                // forward path.
                removePView(currentLayout);

                currentLayout.onPauseView();

                ViewCompat.setTranslationY(previousLayout, 0);
                position--;
                // Mirror of the forward rotation: the old next goes back to the pool, current
                // becomes next and is reset, and previous becomes current.
                recycleNextLayout();
                nextLayout = currentLayout;
                currentLayout = previousLayout;
                refreshCurrentLayout(position + 1);
                previousLayout = null;
                nextLayout.reset();

                // Prepares the new page above from the decremented position.
                initPreLayout(position);

                if (onPageListener != null) {
                    onPageListener.onPageChangeEnd();
                }
                PullToNextView.this.animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                PullToNextView.this.animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.start();
    }

    /**
     * position is the index of the page just left, or -1 after setPosition; it is passed through
     * to onResumeView.
     */
    private void refreshCurrentLayout(int position) {

        if (onPageListener != null) {
            // The listener learns the new index before the layout resumes.
            onPageListener.onPageSelected(currentLayout.getPosition());
        }

        // Only the current layout is given this listener, so only its pulls move the pager.
        currentLayout.setPullListener(this);
        currentLayout.onResumeView(position);

        currentLayout.setFirstItem(currentLayout.getPosition() == 0);
        currentLayout.setLastItem(currentLayout.getPosition() == storePageList.size() -1);
    }

    /**
     * Forwards the change to each of the three held layouts that exists.
     */
    public void notifyChange() {

        if (currentLayout != null) {
            currentLayout.notifyChange();
        }

        if (previousLayout != null) {
            previousLayout.notifyChange();
        }

        if (nextLayout != null) {
            nextLayout.notifyChange();
        }
    }

    /**
     * Pauses the visible page, then hands all three layouts to the pool and clears their fields.
     */
    public void destroy() {
        if (currentLayout != null) {
            currentLayout.onPauseView();
        }

        recyclePreviousLayout();
        recycleCurrentLayout();
        recycleNextLayout();
    }

    // Pool of page layouts keyed by view type.
    public class ViewPool {

        /**
         * One list of spare layouts per view type.
         */
        public SparseArray<ArrayList<PullToNextLayout>> layoutCache;

        private ViewPool() {
            layoutCache = new SparseArray<>();
        }

        /**
         * For a type never seen before, this creates the list, adds a new layout and removes it
         * again, so the caller gets a fresh layout and the list is left empty.
         */
        public PullToNextLayout obtainLayout(int key) {
            ArrayList<PullToNextLayout> layouts = layoutCache.get(key);
            if (layouts == null) {
                layouts = new ArrayList<>();
                layoutCache.put(key, layouts);
            }
            if (layouts.isEmpty()) {
                layouts.add(new PullToNextLayout(getContext()));
            }
            // Takes from the end of the list.
            return layouts.remove(layouts.size() - 1);
        }

        /**
         * Unbinds and resets the given layout, then appends a newly constructed layout to the list
         * for that layout's view type.
         */
        public void recycleLayout(PullToNextLayout view) {
            view.onUnBindData();
            view.reset();
            ArrayList<PullToNextLayout> layouts = layoutCache.get(view.getViewType());
            if (layouts == null) {
                layouts = new ArrayList<>();
                layoutCache.put(view.getViewType(), layouts);
            }
            layouts.add(new PullToNextLayout(getContext()));
        }
    }


    /**
     * onPageSelected fires on every refresh, including setPosition; onPageChangeStart and
     * onPageChangeEnd bracket each completed slide.
     */
    public interface PageListener {
        void onPageSelected(int position);

        void onPageChangeStart();

        void onPageChangeEnd();
    }

}
