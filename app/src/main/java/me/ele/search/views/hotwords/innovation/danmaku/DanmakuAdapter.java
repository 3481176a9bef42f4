/*
 * Supplies a RecyclerView with word items repeated REPEAT_COUNT times, so the list is long enough
 * to keep scrolling. setData2 fills one of two stores, chosen by the column-mode flag: a flat list
 * of words, or a list of per-column linked lists whose concatenation forms the adapter positions.
 * onBindViewHolder maps each position back to a word in the active store. In column mode only,
 * insertWord splices a new word into the column holding the rightmost partly shown item and into
 * every later column. mItemCount is kept by these two methods and reported by getItemCount, and
 * setData2 must run after a mode change so the stores match the flag.
 */
package me.ele.search.views.hotwords.innovation.danmaku;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.LogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.search.biz.model.SearchIPResponse;

public class DanmakuAdapter extends RecyclerView.Adapter<DanmakuVH> {
    /**
     * Hook checked at the top of every method except the constructor; when
     * AndroidInstantRuntime.support accepts it with the method's key, the call goes to
     * ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    @SuppressWarnings({"PointlessBitwiseExpression", "PointlessArithmeticExpression"})
    private static final int REPEAT_COUNT = 1 * 256 * 1;
    private static final String TAG = "DanmakuAdapter";

    /**
     * Flat-mode store, indexed directly by adapter position.
     */
    private List<SearchIPResponse.Word> mWords = new ArrayList<>(REPEAT_COUNT);
    /**
     * Column-mode store: adapter positions run through column 0, then column 1, and so on;
     * LinkedList lets insertWord add words in the middle of a column.
     */
    private List<List<SearchIPResponse.Word>> mColumns = new ArrayList<>(REPEAT_COUNT);
    private int mStyle;
    /**
     * Reported item count, maintained by setData2 and insertWord rather than recomputed from
     * either store.
     */
    private int mItemCount;
    private boolean mColumnMode;
    /**
     * Read when a click happens, so a listener set later also applies to views bound earlier.
     */
    private ItemActionListener mListener;
    @NonNull
    private final RecyclerView mRecyclerView;
    @NonNull
    private final LinearLayoutManager mLayoutManager;

    /**
     * Only sets the flag; the stores are not rebuilt, while onBindViewHolder and insertWord read
     * the flag at once, so call setData2 afterwards.
     */
    public void setColumnMode(boolean columnMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24209")) {
            change.ipc$dispatch("24209", new Object[]{this, columnMode});
            return;
        }
        mColumnMode = columnMode;
    }

    public interface ItemActionListener {
        void onWordClick(View itemView, @NonNull SearchIPResponse.Word word);

        void onWordBound(View itemView, SearchIPResponse.Word word);
    }

    /**
     * Passed to DanmakuItemView.setData on each bind; no refresh is requested here, so it reaches
     * only views bound after the call.
     */
    public void setStyle(int style) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24220")) {
            change.ipc$dispatch("24220", new Object[]{this, style});
            return;
        }
        this.mStyle = style;
    }

    public DanmakuAdapter(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean columnMode) {
        this.mRecyclerView = recyclerView;
        mColumnMode = columnMode;
        mLayoutManager = layoutManager;
    }

    public void setData2(List<SearchIPResponse.Word> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24216")) {
            change.ipc$dispatch("24216", new Object[]{this, data});
            return;
        }
        // Null data counts as 0 words, which leaves both stores empty and mItemCount at 0.
        final int itemSize = data == null ? 0 : data.size();

        // Both stores are cleared whatever the mode, so the inactive store never keeps old words.
        mColumns.clear();
        mWords.clear();
        if (mColumnMode) {
            // Columns are built from this snapshot, so later changes to the caller's list do not
            // reach them.
            final List<SearchIPResponse.Word> dataCopy = data == null ? new ArrayList<>() : new ArrayList<>(data);

            if (data != null && data.size() > 0) {
                for (int i = 0; i < REPEAT_COUNT; i++) {
                    mColumns.add(new LinkedList<>(dataCopy));
                }
            }
        } else {
            if (data != null) {
                mWords.addAll(data);
            }
            if (data != null && data.size() > 0) {
                for (int i = 0; i < REPEAT_COUNT; i++) {
                    mWords.addAll(data);
                }
            }
        }
        mItemCount = itemSize * REPEAT_COUNT;
        notifyDataSetChanged();
        // Returns the list to its first item so the new repeated sequence is shown from its start.
        mRecyclerView.scrollToPosition(0);
    }

    public void setListener(ItemActionListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24222")) {
            change.ipc$dispatch("24222", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    public ItemActionListener getListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24187")) {
            return (ItemActionListener) change.ipc$dispatch("24187", new Object[]{this});
        }
        return mListener;
    }

    public void insertWord(SearchIPResponse.Word word) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24191")) {
            change.ipc$dispatch("24191", new Object[]{this, word});
            return;
        }
        // Flat mode has no columns to splice into, so the word is ignored.
        if (!mColumnMode) {
            return;
        }

        // Holds the last visible adapter position, used only when no child passes the scan below.
        final int firstVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
        int firstUncompletePosition = firstVisiblePosition;
        // 取左边缘仍在屏幕内的最后一个子项位置
        for (int ix = mRecyclerView.getChildCount() - 1; ix >= 0; ix--) {
            View child = mRecyclerView.getChildAt(ix);
            // Children are scanned from the end, so the first match is the rightmost child whose
            // left edge is still inside the screen width, possibly only partly shown.
            if (child.getLeft() < mRecyclerView.getResources().getDisplayMetrics().widthPixels) {
                firstUncompletePosition = mRecyclerView.getChildAdapterPosition(child);
                break;
            }
        }
        // An empty layout or a child without an adapter position gives a negative value; both fall
        // back to position 0.
        if (firstUncompletePosition < 0) {
            firstUncompletePosition = 0;
        }
        // After each column, offset is the last absolute position it covers; with columns of 3 and
        // 3 words and position 4, x=0 gives 2 and x=1 gives 5, so columnPos becomes 1.
        int offset = -1;
        int columnPos = -1;
        for (int x = 0; x < mColumns.size(); x++) {
            if (mColumns.get(x) != null) {
                offset += mColumns.get(x).size();
            }
            if (offset >= firstUncompletePosition) {
                columnPos = x;
                break;
            }
        }
        // 后续列插入的副本不显示图标和背景图
        SearchIPResponse.Word wordCopy = SearchIPResponse.Word.copy(word);
        // Unless the word must always show its icon, the copy loses its icon and background image;
        // the first column gets the word as passed in.
        if (!wordCopy.iconAlwaysShow) {
            wordCopy.icon = "";
            if (wordCopy.style != null) {
                wordCopy.style.bgImageUrl = null;
            }
        }
        int insertedCount = 0;
        // If the position lies past every column, columnPos stays -1 and nothing is inserted or
        // counted.
        if (columnPos >= 0) {
            // Index inside the found column: in the example above, 3 - 1 - (5 - 4) = 1, the slot
            // the found position occupies, so the new word goes in before that item.
            final int insertPos = mColumns.get(columnPos).size() - 1 - (offset - firstUncompletePosition);
            if (insertPos >= 0) {
                SearchIPResponse.Word item = word;
                // The same index is used in the found column and every later one; a column shorter
                // than the index gets the word appended instead.
                for (int i = columnPos; i < mColumns.size(); i++) {
                    if (i > columnPos) {
                        item = wordCopy;
                    }
                    final List<SearchIPResponse.Word> column = mColumns.get(i);
                    if (insertPos < column.size()) {
                        column.add(insertPos, item);
                    } else {
                        column.add(item);
                    }
                    insertedCount++;
                }
                // One insertion is reported at the found position, while mItemCount below grows by
                // the number of columns written.
                notifyItemInserted(firstUncompletePosition);
            }
            mItemCount += insertedCount;
        }
    }

    @NonNull
    @Override
    public DanmakuVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24208")) {
            return (DanmakuVH) change.ipc$dispatch("24208", new Object[]{this, parent, viewType});
        }
        // Width keeps the layout manager's default params; only the height is fixed from a
        // dimension resource.
        ViewGroup.LayoutParams layoutParams = mLayoutManager.generateDefaultLayoutParams();
        layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_innovation_danmaku_item_height);
        DanmakuItemView view = new DanmakuItemView(parent.getContext());
        view.setLayoutParams(layoutParams);
        return new DanmakuVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DanmakuVH holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24201")) {
            change.ipc$dispatch("24201", new Object[]{this, holder, position});
            return;
        }

        SearchIPResponse.Word word = null;
        if (mColumnMode) {
            // With no columns there is nothing to map, so the holder is left as it was, including
            // its earlier click listener.
            if (mColumns.size() == 0) {
                return;
            }
            int offset = -1;
            // Starts at 0, so a position past all columns is checked against column 0, where wPos
            // falls outside the column and no word is found.
            int columnPos = 0;
            for (int x = 0; x < mColumns.size(); x++) {
                if (mColumns.get(x) != null) {
                    offset += mColumns.get(x).size();
                }
                if (offset >= position) {
                    columnPos = x;
                    break;
                }
            }
            final List<SearchIPResponse.Word> column = mColumns.get(columnPos);
            // Same mapping as in insertWord: the column's last index minus how far the position
            // sits before the column's last absolute position.
            int wPos = column.size() - 1 - (offset - position);
            if (wPos >= 0 && wPos < column.size()) {
                word = column.get(wPos);
            }
        } else {
            if (mWords.size() == 0) {
                return;
            }
            if (position >= 0 && position < mWords.size()) {
                word = mWords.get(position);
            }
        }

        // The listener is replaced on every bind because holders are recycled; it captures this
        // position's word and ignores clicks when there is none.
        final SearchIPResponse.Word clicked = word;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "24158")) {
                    clickChange.ipc$dispatch("24158", new Object[]{this, v});
                    return;
                }
                if (clicked != null) {
                    LogUtils.log(TAG, "onClick title=" + clicked.text);
                    if (mListener != null) {
                        mListener.onWordClick(v, clicked);
                    }
                }
            }
        });
        // With no word the view is not given new data and onWordBound is not called.
        if (word != null) {
            ((DanmakuItemView) holder.itemView).setData(word, mStyle);
            if (mListener != null) {
                mListener.onWordBound(holder.itemView, word);
            }
        }
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24184")) {
            return (Integer) change.ipc$dispatch("24184", new Object[]{this});
        }
        return mItemCount;
    }

}
