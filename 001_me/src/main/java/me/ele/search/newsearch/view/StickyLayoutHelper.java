/*
 * Places extra overlay views on top of a RecyclerView, each positioned from a string config
 * supplied by a sticky item. create wires in the layout manager and the item list.
 * sortChildrenByPosition returns the recycler's children ordered by adapter position.
 * layoutStickyViews takes that ordered list to resolve numeric anchors, then measures, positions
 * and adds each overlay. Overlay views and their parsed configs are built once per item and cached
 * in viewInfos. Every laid-out overlay is recorded in stuckViews so that isStuckView and
 * findNextStickyView can tell overlays apart from real children.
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

public class StickyLayoutHelper {
  static final private int STATE_IDLE = 0;
  static final private int STATE_MEASURED = 1;
  static final private int STATE_LAID_OUT = 2;
  static final private int STATE_DETACHED = 3;
  static final private int STATE_RECYCLED = 4;

  private ArrayList<StickyItem> stickyItems;
  private HashMap<StickyItem, StickyViewInfo> viewInfos;
  private Set<View> stuckViews;
  private CustomLinearLayoutManger layoutManager;
  private ArrayList<View> childViews;

  public boolean isStuckView(View view) {
    // Returns false when stuckViews was never set, as with an instance built by the default
    // constructor instead of create.
    return stuckViews == null ? false : stuckViews.contains(view);
  }

  /**
   * Stores the given item list by reference, so later changes to that list change which items are
   * laid out.
   */
  static public StickyLayoutHelper create(CustomLinearLayoutManger layoutManager,
                                   ArrayList<StickyItem> topStickyItems) {
    StickyLayoutHelper sticker = new StickyLayoutHelper();
    sticker.stickyItems = topStickyItems;
    sticker.viewInfos = new HashMap<>();
    sticker.stuckViews = new HashSet<>();
    sticker.layoutManager = layoutManager;
    sticker.childViews = new ArrayList<>();
    return sticker;
  }

  public void removeStickyViews(CustomRecyclerView recyclerView) {
    // Cached infos stay in viewInfos, so the next layout pass re-adds the same view instances
    // instead of creating new ones; stuckViews is left untouched.
    for (StickyViewInfo info : viewInfos.values()) {
      if (info == null) {
        continue;
      }
      recyclerView.removeView(info.view);
    }
  }

  public ArrayList<View> sortChildrenByPosition(CustomRecyclerView recyclerView) {
    // childViews is a reused buffer: the returned list is this same instance and is overwritten by
    // the next call.
    childViews.clear();
    int childrenCount = recyclerView.getChildCount();
    for (int i = 0; i < childrenCount; i++) {
      childViews.add(recyclerView.getChildAt(i));
    }

    // List.sort exists only from API 24; older devices sort a copied array and refill the buffer
    // from it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      childViews.sort(new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          return comparePosition((View) o1, (View) o2);
        }

        public int comparePosition(View lhs, View rhs) {
          RecyclerView.LayoutParams lllp = (RecyclerView.LayoutParams) lhs.getLayoutParams();
          RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) rhs.getLayoutParams();
          // Ascending adapter position, so index 0 holds the lowest position shown.
          return lllp.getViewAdapterPosition() - rlp.getViewAdapterPosition();
        }
      });
    } else {
      View[] array = new View[childViews.size()];
      childViews.toArray(array);
      Arrays.sort(array, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          return comparePosition((View) o1, (View) o2);
        }

        public int comparePosition(View lhs, View rhs) {
          RecyclerView.LayoutParams lllp = (RecyclerView.LayoutParams) lhs.getLayoutParams();
          RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) rhs.getLayoutParams();
          return lllp.getViewAdapterPosition() - rlp.getViewAdapterPosition();
        }
      });
      childViews.clear();
      childViews.addAll(Arrays.asList(array));
    }
    return childViews;
  }

  public void layoutStickyViews(CustomRecyclerView recyclerView, ArrayList<View> internalChildViews,
                                int recyclerViewOrderBase) {
    // The list is expected in ascending adapter order, as sortChildrenByPosition gives, with
    // contiguous positions, so that position minus first is a child index.
    if (internalChildViews == null || internalChildViews.size() == 0) {
      return;
    }
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) internalChildViews.get(0)
        .getLayoutParams();
    int first = lp.getViewAdapterPosition();
    lp = (RecyclerView.LayoutParams) internalChildViews.get(internalChildViews.size() - 1)
        .getLayoutParams();
    int last = lp.getViewAdapterPosition();

    for (StickyItem stickyItem : stickyItems) {
      StickyViewInfo info = viewInfos.get(stickyItem);
      if (info == null) {
        info = createViewInfo(stickyItem, recyclerView);
        viewInfos.put(stickyItem, info);
      }

      View view = info.view;
      ViewGroup.LayoutParams vlp = view.getLayoutParams();
      int widthSpec, heightSpec;
      // A positive size is measured exactly; a negative size (the match- or wrap-parent constants)
      // is capped at the recycler's measured size; zero yields spec 0, which is UNSPECIFIED with
      // size 0.
      if (vlp.width > 0) { widthSpec = View.MeasureSpec.makeMeasureSpec(vlp.width, View.MeasureSpec.EXACTLY); }
      else if (vlp.width < 0) { widthSpec = View.MeasureSpec.makeMeasureSpec(
          recyclerView.getMeasuredWidth(), View.MeasureSpec.AT_MOST); }
      else widthSpec = 0;

      if (vlp.height > 0) { heightSpec = View.MeasureSpec.makeMeasureSpec(vlp.height, View.MeasureSpec.EXACTLY); }
      else if (vlp.height < 0) { heightSpec = View.MeasureSpec.makeMeasureSpec(
          recyclerView.getMeasuredHeight(), View.MeasureSpec.AT_MOST); }
      else heightSpec = 0;

      view.measure(widthSpec, heightSpec);
      info.state = STATE_MEASURED;

      View anchorView = null;
      // "root" anchors to the whole recycler. Any other id must parse as an integer, or
      // Integer.valueOf throws; it is shifted by recyclerViewOrderBase. Example: id "2" with base
      // 3 gives position 5, and with first 4 and last 9 that is child index 1.
      if (TextUtils.equals(info.anchorId, "root")) {
        anchorView = recyclerView;
      } else {
        int anchorPosition = Integer.valueOf(info.anchorId) + recyclerViewOrderBase;
        if (anchorPosition >= first && anchorPosition <= last) {
          anchorView = internalChildViews.get(anchorPosition - first);
        }
      }
      // When the anchor is off screen, only stick-top mode falls back to the recycler's bounds;
      // other overlays are not added in this pass.
      if (anchorView != null) {
        layoutStickyView(stickyItem, recyclerView, anchorView, info);
      } else if (TextUtils.equals("default&stickTop", info.mode)) {
        layoutStickyView(stickyItem, recyclerView, recyclerView, info);
      }
    }
  }

  private void layoutStickyView(StickyItem item, CustomRecyclerView recyclerView, View anchorView,
                                StickyViewInfo info) {
    int topX, topY, bottomX, bottomY;
    View view = info.view;

    // Computes the anchor's rectangle in the recycler's coordinates; the recycler itself spans
    // from 0,0 to its measured size.
    if (anchorView == recyclerView) {
      bottomX = recyclerView.getMeasuredWidth();
      bottomY = recyclerView.getMeasuredHeight();
      topX = topY = 0;
    } else {
      topX = anchorView.getLeft();
      topY = anchorView.getTop();
      bottomX = topX + anchorView.getMeasuredWidth();
      bottomY = topY + anchorView.getMeasuredHeight();
    }

    // Right and bottom default to -1, meaning unset. When set (zero or more), the reference point
    // is measured inward from the anchor's right or bottom edge; otherwise it is the left or top
    // edge plus the left or top offset.
    int anchorMode = info.anchorOffsets[StickyViewInfo.POS_RIGHT] >= 0 ? -1 : 1;
    int x = anchorMode < 0 ? bottomX - info.anchorOffsets[StickyViewInfo.POS_RIGHT] : topX +
        info.anchorOffsets[StickyViewInfo.POS_LEFT];
    anchorMode = info.anchorOffsets[StickyViewInfo.POS_BOTTOM] >= 0 ? -1 : 1;
    int y = anchorMode < 0 ? bottomY - info.anchorOffsets[StickyViewInfo.POS_BOTTOM] : topY +
        info.anchorOffsets[StickyViewInfo.POS_TOP];

    int vW = view.getMeasuredWidth();
    int vH = view.getMeasuredHeight();

    // Self offsets choose which point of the overlay sits on the reference point. Example: anchor
    // bottom:0 with anchor bottom 300 gives y 300; self bottom:0 with height 40 gives vY -40, so
    // top is 260 and the overlay's bottom meets the anchor's bottom.
    anchorMode = info.selfOffsets[StickyViewInfo.POS_RIGHT] >= 0 ? -1 : 1;
    int vX = anchorMode > 0 ? -info.selfOffsets[0] : -vW + info.selfOffsets[StickyViewInfo.POS_RIGHT];
    anchorMode = info.selfOffsets[StickyViewInfo.POS_BOTTOM] >= 0 ? -1 : 1;
    int vY = anchorMode > 0 ? -info.selfOffsets[1] : -vH + info.selfOffsets[StickyViewInfo.POS_BOTTOM];

    int left = x + vX;
    int top = y + vY;
    //只要 top < 0 && mode == STICK_TOP_MODE 强制调整为0
    if (top < 0 && TextUtils.equals(info.mode, StickyViewInfo.STICK_TOP_MODE)) {
      top = 0;
    }

    // Index -1 appends the view after all children, so it draws above them; index 0 inserts it
    // first, so it draws beneath them.
    recyclerView.addView(view, info.zIndex >= 999 ? -1 : 0, view.getLayoutParams());

    view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    info.state = STATE_LAID_OUT;
    // Receives the final top after the clamp; the config argument is always null from here.
    if (item instanceof StickyHeaderCallback){
      ((StickyHeaderCallback) item).onStickyLayout(top, null);
    }

    // Registering the view lets findNextStickyView skip it as an overlay.
    stuckViews.add(view);
  }

  private StickyViewInfo createViewInfo(StickyItem item, CustomRecyclerView parentLayout) {
    StickyViewInfo info = new StickyViewInfo();
    info.view = item.createView(parentLayout);
    // anchorId|left:x|top:y|right:r|bottom:b , left:x|top:y|right:r|bottom:b [, mode [, unused [, zIndex]]]
    String config[] = item.getConfig().split(",");
    // The config must hold at least two comma fields, or indexing config[1] throws; a non-numeric
    // fifth field makes parseInt throw.
    String anchor = config[0], self = config[1];
    String mode = config.length > 2 ? config[2] : StickyViewInfo.DEFAULT_MODE;
    String naiHe = config.length > 3 ? config[3] : null;
    int zIndex = config.length > 4 ? Integer.parseInt(config[4]) : 0;

    // parse anchor
    {
      // The anchor's first bar-separated token is its id, so key parsing starts at index 1.
      // Unknown keys are ignored, and a repeated key keeps its last value.
      int x = 0, y = 0, right = -1, bottom = -1;
      String[] anchorProps = anchor.split("\\|");
      info.anchorId = anchorProps[0];
      for (int i = 1; i < anchorProps.length; i++) {
        if (anchorProps[i].startsWith("left:")) {
          x = Integer.valueOf(anchorProps[i].substring("left:".length()));
        } else if (anchorProps[i].startsWith("top:")) {
          y = Integer.valueOf(anchorProps[i].substring("top:".length()));
        } else if (anchorProps[i].startsWith("right:")) {
          right = Integer.valueOf(anchorProps[i].substring("right:".length()));
        } else if (anchorProps[i].startsWith("bottom:")) {
          bottom = Integer.valueOf(anchorProps[i].substring("bottom:".length()));
        }
      }
      info.anchorOffsets = new int[]{x, y, right, bottom};
    }

    // parse self
    {
      // The self part has no id, so parsing starts at index 0, with the same defaults and rules as
      // the anchor part.
      int x = 0, y = 0, right = -1, bottom = -1;
      String[] selfProps = self.split("\\|");
      for (int i = 0; i < selfProps.length; i++) {
        if (selfProps[i].startsWith("left:")) {
          x = Integer.valueOf(selfProps[i].substring("left:".length()));
        } else if (selfProps[i].startsWith("top:")) {
          y = Integer.valueOf(selfProps[i].substring("top:".length()));
        } else if (selfProps[i].startsWith("right:")) {
          right = Integer.valueOf(selfProps[i].substring("right:".length()));
        } else if (selfProps[i].startsWith("bottom:")) {
          bottom = Integer.valueOf(selfProps[i].substring("bottom:".length()));
        }
      }
      info.selfOffsets = new int[]{x, y, right, bottom};
    }

    info.mode = mode;
    info.zIndex = zIndex;
    return info;
  }

  /**
   * Recursively steps one position toward end (down when end is at or before position) while the
   * found view is a registered overlay. Example: position 5, end 0 checks 4, then 3, and so on.
   * Returns the first view that is not an overlay, or null when the layout manager finds none.
   */
  public View findNextStickyView(int position, int end, boolean hMainDirection,
                                      boolean scrolledForEndFlag, View view) {
    if (stuckViews.contains(view)) {
      int nextPosition = position + (end <= position ? -1 : 1);
      View current = layoutManager.findOneVisibleChildExt(nextPosition, end, hMainDirection, scrolledForEndFlag);
      return findNextStickyView(nextPosition, end, hMainDirection, scrolledForEndFlag, current);
    } else {
      return view;
    }
  }

  /**
   * Holds an overlay view with its parsed config. The offset arrays are indexed by the POS
   * constants, and state advances from idle to measured to laid out during a layout pass.
   */
  private static class StickyViewInfo {
    public static final String DEFAULT_MODE = "default";
    public static final String STICK_TOP_MODE = "default&stickTop";
    public static final int POS_LEFT = 0, POS_TOP = 1, POS_RIGHT = 2, POS_BOTTOM = 3;
    public View view;
    public String anchorId, mode;
    public int[] anchorOffsets, selfOffsets;
    public int zIndex, state = STATE_IDLE;
  }

}
