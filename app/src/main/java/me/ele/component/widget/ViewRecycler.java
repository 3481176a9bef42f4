package me.ele.component.widget;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewRecycler，支持多种ViewType 的缓存。
 */
public class ViewRecycler {
    /**
     * Views that were on screen at the start of layout; scrapActiveViews moves them to the scrap heaps.
     */
    private View[] activeViews = new View[0];

    /**
     * 对应 {activeViews} 的 view type。大小一致。
     * */
    private int[] activeViewTypes = new int[0];

    /**
     * Scrap heap used when viewTypeCount == 1.
     */
    private SparseArray<View> firstScrapHeap;
    /**
     * Views corresponding to each ViewType.
     */
    private SparseArray<View>[] scrapHeaps;

    private int viewTypeCount;

    /**
     * Sets the number of view types and creates one scrap heap per type.
     */
    public void setViewTypeCount(int viewTypeCount) {
        // Replaces every heap, discarding any views cached before this call.
        if (viewTypeCount < 1)
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		//noinspection unchecked
		SparseArray<View>[] scrapHeaps = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapHeaps[i] = new SparseArray<View>();
		}
        this.viewTypeCount = viewTypeCount;
        firstScrapHeap = scrapHeaps[0];
        this.scrapHeaps = scrapHeaps;
    }

    /**
     * @return A view from the ScrapViews collection. These are unordered.
     */
    View getScrapView(int position, int viewType) {
        // With a single type, viewType is ignored. Otherwise, an out-of-range type returns null
        // instead of throwing.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(firstScrapHeap, position);
        } else if (viewType >= 0 && viewType < scrapHeaps.length) {
            return retrieveFromScrap(scrapHeaps[viewType], position);
        }
        return null;
    }

    /**
     * <p>Put a view that is no longer displayed into the scrap heap of its view type.</p>
     *
     * @param scrap A view that was added during layout and is no longer needed
     */
    void addScrapView(View scrap, int position, int viewType) {
        // Views are keyed by position, so a second view at the same position replaces the first.
        // With several types, an out-of-range viewType throws ArrayIndexOutOfBoundsException.
        // setViewTypeCount must be called before this.
        if (viewTypeCount == 1) {
            firstScrapHeap.put(position, scrap);
        } else {
            scrapHeaps[viewType].put(position, scrap);
        }

        // Clears the delegate so a reused view does not carry its previous accessibility
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views remaining in activeViews to the scrap heaps.
     * */
    void scrapActiveViews() {
        final View[] views = this.activeViews;
        final int[] ptypes = this.activeViewTypes;
        final boolean multipleScrapHeaps = viewTypeCount > 1;
        // Only reassigned per view when there are several heaps. With one heap, every view goes
        // into firstScrapHeap.
        SparseArray<View> scrapViews = firstScrapHeap;

        for (int i = views.length - 1; i >= 0; i--) {
            final View victim = views[i];
            if (victim != null) {
                int whichScrap = ptypes[i];

                // Slots are cleared even for ignored types, so those views are dropped rather than
                // cached.
                views[i] = null;
                ptypes[i] = -1;

                if (! isValidViewType(whichScrap)) {
                    // Do not move views that should be ignored
                    continue;
                }

                if (multipleScrapHeaps) {
                    scrapViews = scrapHeaps[whichScrap];
                }
                scrapViews.put(i,victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        // Trimming runs after the move so it sees the heaps' final sizes.
        trimScrapHeaps();
    }

    /**
     * Makes sure that the size of each scrap heap does not exceed the size of activeViews.
     */
    private void trimScrapHeaps() {
        // Each heap keeps at most activeViews.length entries. SparseArray keys are sorted, so the
        // highest positions go first. For example, a heap of 5 with maxSize 3 loses its two
        // highest-position views.
        final int maxSize = activeViews.length; /* view的最大数量 */
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapHeaps = this.scrapHeaps;
        for (int i = 0; i < typeCount; i++) {
            SparseArray<View> scrap = scrapHeaps[i];
            int scrapCount = scrap.size();
            int excess = scrapCount - maxSize;
            int index = scrapCount - 1;
            for (int j = 0; j < excess; j++) {
                scrap.remove(scrap.keyAt(index));
                index--;
            }
        }
    }

    /**
     * Gets "a scrap view" from the map. If a view is not
     * available, null is returned.
     *
     * @return A view from the scrap heap, if one is available,
     * null otherwise.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // Otherwise just pull one off.
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * Negative types are never cached. Subclasses can override this to ignore more types.
     */
    protected boolean isValidViewType(int whichFixedType) {
		return whichFixedType >= 0;
	}
}
