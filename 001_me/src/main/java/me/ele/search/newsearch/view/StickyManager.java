/*
 * Pins extra views over a CustomRecyclerView at places set by each StickyItem's config string. On
 * a layout pass, collectChildViews returns the on-screen children sorted by adapter position.
 * layoutStickyItems then creates and caches a StickyConfig for each item, measures its view and
 * picks an anchor: the list itself, the last sticky view, or the child at a given position.
 * attachSticky adds the view and lays it out against that anchor. removeStickyViews detaches every
 * cached view, and stickyViews records each pinned view for isSticky.
 */
package me.ele.search.newsearch.view;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class StickyManager {
    private static final int STATE_NONE = 0;
    private static final int STATE_MEASURED = 1;
    private static final int STATE_STUCK = 2;
    private static final int STATE_HIDDEN = 3;
    private static final int STATE_RELEASED = 4;
    private ArrayList<StickyItem> stickyItems;
    /**
     * Keyed by StickyItem instance; an item's entry is built on its first layout pass and reused
     * after that.
     */
    private HashMap<StickyItem, StickyConfig> stickyConfigs;
    /**
     * Each view attachSticky has pinned; isSticky answers from this set.
     */
    private Set<View> stickyViews;

    private CustomLinearLayoutManger layoutManager;
    /**
     * Buffer shared between calls: collectChildViews clears and refills it, so a list a caller got
     * earlier changes too.
     */
    private ArrayList<View> childViews;

    public boolean isSticky(View view) {
        return stickyViews == null ? false : stickyViews.contains(view);
    }

    public static StickyManager create(CustomLinearLayoutManger layoutManager, ArrayList<StickyItem> stickyItems) {
        StickyManager sm = new StickyManager();
        sm.stickyItems = stickyItems;
        sm.stickyConfigs = new HashMap<>();
        sm.stickyViews = new HashSet<>();
        sm.layoutManager = layoutManager;
        sm.childViews = new ArrayList<>();
        return sm;
    }

    public void removeStickyViews(CustomRecyclerView rv) {
        // Goes through removeViewExt, so during layout the views leave without requesting another
        // layout.
        for (StickyConfig config : stickyConfigs.values()) {
            if (config == null) {
                continue;
            }
            rv.removeViewExt(rv, config.view);
        }
    }

    public ArrayList<View> collectChildViews(CustomRecyclerView rv) {
        childViews.clear();
        int itemCount = rv.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            childViews.add(rv.getChildAt(i));
        }

        // sort children by adapter position
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            childViews.sort(new Comparator<View>() {
                @Override
                public int compare(View o1, View o2) {
                    RecyclerView.LayoutParams lp1 = (RecyclerView.LayoutParams) o1.getLayoutParams();
                    RecyclerView.LayoutParams lp2 = (RecyclerView.LayoutParams) o2.getLayoutParams();
                    return lp1.getViewAdapterPosition() - lp2.getViewAdapterPosition();
                }
            });
        } else {
            View[] childViewArr = new View[childViews.size()];
            childViews.toArray(childViewArr);
            Arrays.sort(childViewArr, new Comparator<View>() {
                @Override
                public int compare(View o1, View o2) {
                    RecyclerView.LayoutParams lp1 = (RecyclerView.LayoutParams) o1.getLayoutParams();
                    RecyclerView.LayoutParams lp2 = (RecyclerView.LayoutParams) o2.getLayoutParams();
                    return lp1.getViewAdapterPosition() - lp2.getViewAdapterPosition();
                }
            });
            childViews.clear();
            childViews.addAll(Arrays.asList(childViewArr));
        }

        return childViews;
    }

    public void layoutStickyItems(CustomRecyclerView rv, ArrayList<View> views, int firstItem, View lastStickyView) {
        // views must be the sorted children from collectChildViews; an empty list yields no
        // position range, so nothing is pinned.
        if (views == null || views.size() == 0) {
            return;
        }

        // The first and last sorted children bound the adapter positions on screen, for example
        // startPos 4 and endPos 9.
        RecyclerView.LayoutParams firstLP = (RecyclerView.LayoutParams) views.get(0).getLayoutParams();
        int startPos = firstLP.getViewAdapterPosition();
        RecyclerView.LayoutParams lastLp = (RecyclerView.LayoutParams) views.get(views.size() - 1).getLayoutParams();
        int endPos = lastLp.getViewAdapterPosition();
        for (StickyItem item : stickyItems) {

            StickyConfig config = stickyConfigs.get(item);
            if (config == null) {
                config = createConfig(item, rv);
                stickyConfigs.put(item, config);
            }

            View tv = config.view;
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            // A positive size gives an EXACTLY spec; a negative one (MATCH_PARENT or WRAP_CONTENT)
            // gives AT_MOST the list's measured size; zero gives spec 0, which is UNSPECIFIED with
            // size 0.
            int height = lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY) : (lp.height < 0 ?
                    View.MeasureSpec.makeMeasureSpec(rv.getMeasuredHeight(), View.MeasureSpec.AT_MOST) : 0);
            int width = lp.width > 0 ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY) : (lp.width < 0 ?
                    View.MeasureSpec.makeMeasureSpec(rv.getMeasuredWidth(), View.MeasureSpec.AT_MOST) : 0);
            tv.measure(width, height);

            config.state = STATE_MEASURED;
            View anchorView = null;
            int anchorIndex = -1;
            // "root" anchors to the list itself. "lastSticky" anchors to lastStickyView and
            // inserts the view right after the last sorted child. Any other name is an adapter
            // position counted from firstItem.
            if (TextUtils.equals(config.anchorName, "root")) {
                anchorView = rv;
            } else if (TextUtils.equals(config.anchorName, "lastSticky")) {
                anchorIndex = rv.indexOfChild(views.get(views.size() - 1)) + 1;
                anchorView = lastStickyView;
            } else {
                // DYNAMIC_ANCHOR takes getOffset from an OffsetStickyItem, or 0 for other items;
                // any other name is parsed as an integer, and a non-numeric one throws
                // NumberFormatException. Example: name "2", firstItem 3, positions 4 to 9 give
                // anchorPos 5 and views.get(1), which relies on the sorted children having
                // consecutive positions.
                int anchorPos = TextUtils.equals(config.anchorName, DYNAMIC_ANCHOR) ? ((item instanceof OffsetStickyItem) ? ((OffsetStickyItem) item).getOffset() : 0) : Integer.valueOf(config.anchorName);
                anchorPos += firstItem;
                if (anchorPos >= startPos && anchorPos <= endPos) {
                    anchorView = views.get(anchorPos - startPos);
                }
            }
            // With no anchor on screen the item is left unattached, unless its align mode is
            // DEFAULT_STICK_TOP, which places it against the list itself.
            if (anchorView != null) {
                attachSticky(item, rv, anchorView, config, anchorIndex);
            } else if (TextUtils.equals(StickyConfig.DEFAULT_STICK_TOP, config.alignMode)) {
                attachSticky(item, rv, rv, config, anchorIndex);
            }
        }
    }

    /**
     * Takes the view's top-left from the anchor bounds and the two offset arrays, then adds it and
     * lays it out. A right or bottom offset of 0 or more switches that axis to the right or bottom
     * edge, read separately for the anchor offsets and the sticky offsets.
     */
    private void attachSticky(StickyItem item, CustomRecyclerView rv, View anchor, StickyConfig config, int anchorIndex) {
        View stickyView = config.view;
        int anchor_l, anchor_t, anchor_r, anchor_b;
        // The list uses its own bounds from 0,0, since its getLeft and getTop are in its parent's
        // coordinates.
        if (anchor == rv) {
            anchor_l = 0;
            anchor_t = 0;
            anchor_r = rv.getMeasuredWidth();
            anchor_b = rv.getMeasuredHeight();
        } else {
            anchor_l = anchor.getLeft();
            anchor_t = anchor.getTop();
            anchor_r = anchor_l + anchor.getMeasuredWidth();
            anchor_b = anchor_t + anchor.getMeasuredHeight();
        }
        int anchor_x_invert = config.anchorOffsets[StickyConfig.ANCHOR_RIGHT] >= 0 ? -1 : 1;
        int anchor_y_invert = config.anchorOffsets[StickyConfig.ANCHOR_BOTTOM] >= 0 ? -1 : 1;
        int sl_w = stickyView.getMeasuredWidth();
        int sl_h = stickyView.getMeasuredHeight();
        int sticky_x_invert = config.stickyOffsets[StickyConfig.ANCHOR_RIGHT] >= 0 ? -1 : 1;
        int sticky_y_invert = config.stickyOffsets[StickyConfig.ANCHOR_BOTTOM] >= 0 ? -1 : 1;
        // Example: anchor left 0 and top 200, anchor top offset 10, sticky left offset 5, no right
        // or bottom offsets: sl_x = 0 - 5 = -5 and sl_y = 200 + 10 = 210. A sticky right offset of
        // 0 instead gives anchor edge minus the view width, lining up the right edges.
        int sl_x = (anchor_x_invert > 0 ? (anchor_l + config.anchorOffsets[StickyConfig.ANCHOR_LEFT]) : (anchor_r - config.anchorOffsets[StickyConfig.ANCHOR_RIGHT]))
                + (sticky_x_invert > 0 ? (-config.stickyOffsets[StickyConfig.ANCHOR_LEFT]) : (-sl_w + config.stickyOffsets[StickyConfig.ANCHOR_RIGHT]));
        int sl_y = (anchor_y_invert > 0 ? (anchor_t + config.anchorOffsets[StickyConfig.ANCHOR_TOP]) : (anchor_b - config.anchorOffsets[StickyConfig.ANCHOR_BOTTOM]))
                + (sticky_y_invert > 0 ? (-config.stickyOffsets[StickyConfig.ANCHOR_TOP]) : (-sl_h + config.stickyOffsets[StickyConfig.ANCHOR_BOTTOM]));
        // Stick-top mode keeps the view from rising above the list's top edge.
        if (sl_y < 0 && TextUtils.equals(StickyConfig.DEFAULT_STICK_TOP, config.alignMode)) {
            sl_y = 0;
        }
        // Priority 999 or more appends the view after every child and lower values insert it
        // first; a "lastSticky" index overrides both.
        int index = config.priority >= 999 ? -1 : 0;
        rv.addViewExt(rv, stickyView, anchorIndex != -1 ? anchorIndex : index);
        stickyView.layout(sl_x, sl_y, sl_x + stickyView.getMeasuredWidth(), sl_y + stickyView.getMeasuredHeight());
        // Callback items learn their final top; alignInfo is passed as null from here.
        if (item instanceof StickyCallbackItem) {
            ((StickyCallbackItem) item).onStuck(sl_y, null);
        }
        config.state = STATE_STUCK;
        stickyViews.add(stickyView);
    }

    /**
     * Parses the comma-separated fields anchor, sticky, alignMode, align and priority; fewer than
     * two fields throws. Example: "0|top:10,left:5" gives anchorName "0", anchorOffsets
     * {0,10,-1,-1}, stickyOffsets {5,0,-1,-1}, alignMode "default" and priority 0.
     */
    private StickyConfig createConfig(StickyItem item, CustomRecyclerView rv) {
        StickyConfig config = new StickyConfig();
        config.view = item.createView(rv);
        String str = item.getConfig();
        String[] stickyOffset;
        String[] anchorOffset;
        String anchorName;
        String alignMode = StickyConfig.DEFAULT;
        String align = null;
        String[] array = str.split(",");

        stickyOffset = array[1].split("\\|");
        anchorOffset = array[0].split("\\|");
        anchorName = array[0].split("\\|")[0];
        if (array.length > 2) {
            alignMode = array[2];
        }
        if (array.length > 3) {
            align = array[3];
        }
        int priority = 0;
        if (array.length > 4) {
            priority = Integer.parseInt(array[4]);
        }
        // Right and bottom default to -1, which attachSticky reads as unset, so the left and top
        // edges are used.
        int anchor_l = 0, anchor_t = 0, anchor_r = -1, anchor_b = -1;

        // Starts at 1 because element 0 is the anchor name; unknown keys are ignored and a
        // repeated key overwrites the earlier one.
        for (int i = 1; i < anchorOffset.length; i++) {
            if (anchorOffset[i].startsWith("left:")) {
                anchor_l = Integer.valueOf(anchorOffset[i].substring("left:".length()));
            } else if (anchorOffset[i].startsWith("top:")) {
                anchor_t = Integer.valueOf(anchorOffset[i].substring("top:".length()));
            } else if (anchorOffset[i].startsWith("right:")) {
                anchor_r = Integer.valueOf(anchorOffset[i].substring("right:".length()));
            } else if (anchorOffset[i].startsWith("bottom:")) {
                anchor_b = Integer.valueOf(anchorOffset[i].substring("bottom:".length()));
            }
        }
        config.anchorOffsets = new int[]{anchor_l, anchor_t, anchor_r, anchor_b};

        anchor_l = 0;
        anchor_t = 0;
        anchor_r = -1;
        anchor_b = -1;
        // The sticky field has no name slot, so parsing starts at element 0 with the same
        // defaults.
        for (int i = 0; i < stickyOffset.length; i++) {
            if (stickyOffset[i].startsWith("left:")) {
                anchor_l = Integer.valueOf(stickyOffset[i].substring("left:".length()));
            } else if (stickyOffset[i].startsWith("top:")) {
                anchor_t = Integer.valueOf(stickyOffset[i].substring("top:".length()));
            } else if (stickyOffset[i].startsWith("right:")) {
                anchor_r = Integer.valueOf(stickyOffset[i].substring("right:".length()));
            } else if (stickyOffset[i].startsWith("bottom:")) {
                anchor_b = Integer.valueOf(stickyOffset[i].substring("bottom:".length()));
            }
        }
        config.stickyOffsets = new int[]{anchor_l, anchor_t, anchor_r, anchor_b};

        config.anchorName = anchorName;
        config.alignMode = alignMode;
        config.priority = priority;
        return config;
    }

    public static class StickyConfig {
        public static final int ANCHOR_LEFT = 0;
        public static final int ANCHOR_TOP = 1;
        public static final int ANCHOR_RIGHT = 2;
        public static final int ANCHOR_BOTTOM = 3;
        public static final String DEFAULT_STICK_TOP = "default&stickTop";
        public static final String DEFAULT = "default";

        public int[] anchorOffsets;
        public int[] stickyOffsets;
        /**
         * STATE_MEASURED after each measure, STATE_STUCK once attached.
         */
        public int state = STATE_NONE;
        public int priority;
        public String anchorName;
        public String alignMode;

        public View view;
    }

    /**
     * Anchor name whose position comes from OffsetStickyItem.getOffset, not from the config
     * string.
     */
    public static final String DYNAMIC_ANCHOR = "dynamicAnchor";
}
