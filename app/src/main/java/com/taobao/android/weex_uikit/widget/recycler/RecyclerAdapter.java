/*
 * Feeds a staggered-grid RecyclerView from a JSON array of cell descriptions, plus one extra
 * full-span footer row after the cells that shows a no-more text. updateDataSource parses or
 * reuses a CellBean for each entry, waits for the TemplateManager to supply the templates, and
 * only then swaps the list and refreshes sticky positions. getItemViewType maps each cell to a
 * template index or the node type, and onCreateViewHolder and onBindViewHolderForUnSticky build
 * and fill the matching holder. Precise exposure tracking compares the positions a nested recycler
 * view reports as displayed with those recorded last time.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.R;

public class RecyclerAdapter extends BaseStickyAdapter {
  /**
   * Both types sit just under Integer.MAX_VALUE, and getItemViewType gives Integer.MAX_VALUE
   * itself to positions without data, so these three values stay distinct.
   */
  public static final int TYPE_FOOTER_VIEW = Integer.MAX_VALUE - 1;
  public static final int TYPE_NODE = Integer.MAX_VALUE - 2;
  public static final String LOG_TAG = "RecyclerAdapter";
  /**
   * Cache of parsed cells keyed by dataId, kept across updates so an id seen before reuses its
   * CellBean instead of being parsed again.
   */
  private final SparseArray<CellBean> mDataMap = new SparseArray<>();
  /**
   * Cells in display order; the position equal to its size is the footer.
   */
  private final ArrayList<CellBean> mDataSource = new ArrayList<>();
  /**
   * Every CellViewHolder created, so destroy can release them all; only destroy removes entries.
   */
  private final Set<CellViewHolder> mVHs = new HashSet<>();
  private UINode mTarget;
  Context context;
  private String bundleUrl;
  RecyclerView mRecyclerView;
  View loadMoreView;
  TextView textView;
  private TemplateManager mTemplateManager = new TemplateManager();
  public final SparseArray<Template> mTemplateMap = new SparseArray<>();

  public RecyclerAdapter(UINode target, Context context, String bundleUrl) {
    mTarget = target;
    this.context = context;
    this.bundleUrl = bundleUrl;
    // The footer view is inflated once and stays hidden until showNoMoreText receives non-empty
    // text.
    loadMoreView = LayoutInflater.from(context).inflate(R.layout.mus_no_more_view, null);
    textView = loadMoreView.findViewById(R.id.loading_text);
    loadMoreView.setVisibility(View.GONE);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Needed for the layout manager reset in updateDataSource and for finding holders by position
    // during exposure tracking.
    mRecyclerView = recyclerView;
  }


  /**
   * View types, taken from template indexes, of cells marked as weex; getItemViewType fills it and
   * onCreateViewHolder gives those types an empty placeholder.
   */
  private Set<Integer> weexSet = new HashSet<>();

  public void updateDataSource(JSONArray cellInfos) {
    if (mRecyclerView != null) {
      // The bottom-edge flag is cleared because the content below is about to change; the cast
      // expects this layout manager type.
      ScrollEdgeStaggeredGridLayoutManager mnr = (ScrollEdgeStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
      if (mnr != null) {
        mnr.setReachBottomEdge(false);
      }
    }
    //数据在变化之前，如果之前有可见的cell，需要根据监听 进行隐藏通知
    disappearAll();
    // Entries that are neither MUSCell nor JSONObject are skipped, as are JSON entries whose
    // dataId is 0 or absent. Example: [{dataId:5},{dataId:0},{dataId:5}] gives two list items that
    // are the same CellBean, since the second 5 hits mDataMap.
    if (cellInfos != null && !cellInfos.isEmpty()) {
      int size = cellInfos.size();
      final List<CellBean> newList = new ArrayList<>();
      List<Template> templateList = new ArrayList<>();
      for (int i = 0; i < size; ++i) {
        Object o = cellInfos.get(i);
        if (o instanceof MUSCell) {
          // MUSCell entries are wrapped directly and add no template to the request.
          newList.add(new CellBean((MUSCell) o));
        } else if (o instanceof JSONObject) {
          CellBean itemData;
          JSONObject cellInfo = cellInfos.getJSONObject(i);
          int cellId = cellInfo.getIntValue("dataId");
          if (cellId == 0) {
            continue;
          }
          itemData = mDataMap.get(cellId);
          if (itemData == null) {
            // A null parse result is cached as null and the entry is left out; the next update
            // parses it again because get returns null.
            itemData = CellBean.parse(this, cellId, cellInfo);
            mDataMap.put(cellId, itemData);
          }

          if (itemData != null) {
            newList.add(itemData);
            templateList.add(itemData.template);
          }
        }
      }

      // The visible list is replaced only in the callback, so until the templates are ready the
      // adapter keeps showing the old cells.
      mTemplateManager.requireTemplate(mTarget.getInstance(), templateList, new Runnable() {
        @Override
        public void run() {
          mDataSource.clear();
          mDataSource.addAll(newList);
          setUpStickyPosition();
          notifyDataSetChanged();
        }
      });
    } else {
      // Null or empty input clears the cells at once, leaving only the footer row.
      mDataSource.clear();
      notifyDataSetChanged();
      setUpStickyPosition();
    }

  }

  /**
   * Null or empty text hides the footer content; any other text is shown in it.
   */
  public void showNoMoreText(String text) {
    if (loadMoreView != null) {
      if (TextUtils.isEmpty(text)) {
        loadMoreView.setVisibility(View.GONE);
      } else {
        if (textView != null) {
          textView.setText(text);
        }
        loadMoreView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public boolean isSticky(int position) {
    CellBean data = getData(position);
    return data != null ? data.sticky : false;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    if (type == TYPE_FOOTER_VIEW) {
      // The footer is wrapped in a RelativeLayout with full-span grid params so it stretches
      // across every column below the last cell.
      RelativeLayout relativeLayout = new RelativeLayout(context);
      if (loadMoreView != null) {
        relativeLayout.addView(loadMoreView, new ViewGroup.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT));
      }
      StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
              .LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
      layoutParams.setFullSpan(true);
      relativeLayout.setLayoutParams(layoutParams);
      return new FooterViewHolder(relativeLayout);
    }
    if (type == TYPE_NODE) {//native组件
      return new UINodeViewHolder(parent);
    }
    // Weex-marked types get a bare View; this depends on getItemViewType having run for that
    // position first, which RecyclerView does before creating a holder.
    if (weexSet.contains(type)) {
      return new EmptyViewHolder(new View(context));
    }
    CellViewHolder vh = new CellViewHolder(parent, mTemplateManager, bundleUrl);
    mVHs.add(vh);
    return vh;
  }

  @Override
  public int getStickyOffset(int position) {
    CellBean data = getData(position);
    return data != null ? data.stickyOffset : 0;
  }

  @Override
  public void onBindViewHolderForUnSticky(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FooterViewHolder) {
      return;
    } else if (holder instanceof UINodeViewHolder) {
      CellBean data = getData(position);
      if (data == null || !data.isNode) {
        return;
      }
      ((UINodeViewHolder) holder).bindData(position, data.cell);
      // Params are converted to the staggered-grid kind so setFullSpan can be called; missing
      // params default to match-parent width and wrap-content height.
      ViewGroup.LayoutParams _lp = holder.itemView.getLayoutParams();
      StaggeredGridLayoutManager.LayoutParams lp;
      if (!(_lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
        if (_lp != null) {
          lp = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
        } else {
          lp = new StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        }
        holder.itemView.setLayoutParams(lp);
      } else {
        lp = (StaggeredGridLayoutManager.LayoutParams) _lp;
      }
      // Sticky or colspan cells take the whole row.
      if (isSticky(position) || data.colspan) {
        lp.setFullSpan(true);
      }
      return;
    } else if (holder instanceof CellViewHolder) {
      CellBean data = getData(position);
      // Node cells are skipped here; they are bound through UINodeViewHolder.
      if (data != null && !data.isNode) {
        ((CellViewHolder) holder).bindData(position, data);

        ViewGroup.LayoutParams _lp = holder.itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams lp;
        if (!(_lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
          if (_lp != null) {
            lp = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
          } else {
            lp = new StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
          }
          holder.itemView.setLayoutParams(lp);
        } else {
          lp = (StaggeredGridLayoutManager.LayoutParams) _lp;
        }
        if (isSticky(position) || data.colspan) {
          lp.setFullSpan(true);
        }
      }
      return;
    } else {
      return;
    }
  }

  @Nullable
  public CellBean getData(int position) {
    // Out-of-range positions, the footer position included, give null.
    if (mDataSource != null && position >= 0 && position < mDataSource.size()) {
      return mDataSource.get(position);
    } else {
      return null;
    }
  }

  @Override
  public int getItemCount() {
    // One row more than the cells, for the footer: 3 cells give a count of 4, and position 3 is
    // the footer.
    return mDataSource != null ? mDataSource.size() + 1 : 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == getItemCount() - 1) {
      return TYPE_FOOTER_VIEW;
    } else {
      // Positions without data get Integer.MAX_VALUE; non-node cells use their template index as
      // view type, so cells sharing a template share recycled holders.
      int result = Integer.MAX_VALUE;
      CellBean data = getData(position);
      if (data != null) {
        if (data.isNode) {
          result = TYPE_NODE;
        } else {
          if (data.isWeex) {
            weexSet.add(data.template.index);
          }
          result = data.template.index;
        }
      }
      return result;
    }

  }

  @Override
  public long getItemId(int position) {
    // Negative positions give Integer.MAX_VALUE, positions without data such as the footer give
    // Integer.MAX_VALUE - 1, and all others use the cell's id.
    if (position < 0) {
      return Integer.MAX_VALUE;
    }
    CellBean data = getData(position);
    return data != null ? data.id : Integer.MAX_VALUE - 1;
  }

  /**
   * Scratch map of displayed positions, filled by the nested recycler view and thinned out by
   * updatePosition.
   */
  private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
  /**
   * Scratch set of recorded positions that are no longer displayed.
   */
  private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();
  //cell内部的元素，曝光是精确一个一个去报的。这个列表只是保存一下报过出现的item，防止他们滑走的时候，不调用。
  private final Set<Integer> mPreciseVisibleItems = new HashSet<>();

  protected void onOffsetChange() {
    // 如果不是嵌套滚动，cell内部滚动就不要触发滑动cell了。
    if (!(mRecyclerView instanceof MusNestedRecyclerView)) {
      return;
    }

    // The range from 0 to the view's bottom is passed to the nested view, which reports displayed
    // positions into mTmpArray for the diff.
    int nestedScrollOffset = mRecyclerView.getBottom();
    ((MusNestedRecyclerView) mRecyclerView).getCurrentDisplayedPositions(0, nestedScrollOffset,
            mTmpArray);
    updatePosition();
  }

  /**
   * Recorded positions not displayed are queued for removal, and those still displayed are dropped
   * from mTmpArray, leaving only new ones. Example: recorded {2,3}, displayed {3,4}: 3 leaves
   * mTmpArray, 2 is queued, 4 goes to onPreciseAppear and is recorded if it returns true, then 2
   * gets onPreciseDisappear and leaves the record.
   */
  private void updatePosition() {
    mToRemoveTmpArray.clear();
    for (int key : mPreciseVisibleItems) {
      if (mTmpArray.get(key) == null) {
        mToRemoveTmpArray.append(key, true);
      } else {
        mTmpArray.remove(key);
      }
    }
    for (int i = 0; i < mTmpArray.size(); ++i) {
      int key = mTmpArray.keyAt(i);
      // Positions at or past the item count, left over from before a data change, are ignored.
      if (key >= getItemCount()) {
        continue;
      }
      if (onPreciseAppear(key)) {
        mPreciseVisibleItems.add(key);
      }
    }
    //这里移除一下getItemCount()时期的item
    for (int i = 0; i < mToRemoveTmpArray.size(); ++i) {
      int key = mToRemoveTmpArray.keyAt(i);
      // Stale positions past the current count get no callback but still leave the record.
      if (key < getItemCount()) {
        onPreciseDisappear(key);
      }
      mPreciseVisibleItems.remove(key);
    }
  }

  /**
   * Called before data changes so recorded cells get the disappear callback while holder positions
   * still match the old list; out-of-range positions are skipped, then the record is emptied.
   */
  public void disappearAll() {
    for (int key : mPreciseVisibleItems) {
      if (key >= getItemCount()) {
        continue;
      }
      onPreciseDisappear(key);
    }
    mPreciseVisibleItems.clear();
  }

  private void onPreciseDisappear(int position) {
    if (mRecyclerView == null) {
      return;
    }
    // 这里需要拿到cell的内部组件adapter，然后触发曝光
    RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
    if (vh instanceof CellViewHolder) {
      ((CellViewHolder) vh).onWidgetViewDisappear();
    }
  }

  /**
   * Returns true only when a CellViewHolder is laid out at the position, so only such positions
   * enter mPreciseVisibleItems.
   */
  private boolean onPreciseAppear(int position) {
    if (mRecyclerView == null) {
      return false;
    }
    // 这里需要拿到cell的内部组件adapter，然后触发曝光
    RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
    if (vh instanceof CellViewHolder) {
      ((CellViewHolder) vh).onWidgetViewDisappear();
      return true;
    }
    return false;
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Window attach and detach are forwarded only to cell holders.
    if (holder instanceof CellViewHolder) {
      ((CellViewHolder) holder).onAttachedToWindow();
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof CellViewHolder) {
      ((CellViewHolder) holder).onDetachedFromWindow();
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  public void destroy() {
    // Releases every cell holder this adapter created, including ones still on screen, then
    // forgets them.
    for (CellViewHolder vh : mVHs) {
      vh.destroy();
    }
    mVHs.clear();
  }

  public static class Template {
    public int index;
    public String url;
    String md5;
    public volatile @Nullable
    byte[] bytes;  //这里可以改为softRef

    public boolean isRemote() {
      // Negative indexes mark remote templates.
      return index < 0;
    }

    @Override
    public String toString() {
      return "Template{" +
              "index=" + index +
              ", url='" + url + '\'' +
              ", md5='" + md5 + '\'' +
              ", bytes=" + bytes +
              '}';
    }

    public String getFileName() {
      // Joins url and md5 with $$$, so url a and md5 b give a$$$b.
      return url + "$$$" + md5;
    }
  }

  public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
      super(itemView);
    }

  }

  /**
   * Holder for the bare placeholder view given to weex-marked types.
   */
  public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
      super(itemView);
    }
  }


}
