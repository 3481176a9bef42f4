package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * A list adapter whose cells are WidgetViewHolders: native cells come from the cell factory by
 * the class of their bean in the current list style, weex and muise cells from the subclass.
 */
public abstract class AbsListAdapter<MODEL> extends RecyclerView.Adapter<WidgetViewHolder> {
    private static final int TYPE_WEEX = -100;
    private static final int TYPE_MUISE = -101;

    @NonNull
    private final CellFactory mCellFactory;
    @NonNull
    private ListStyle mListStyle;
    @NonNull
    private final Activity mActivity;
    @NonNull
    private final IWidgetHolder mParent;
    private int mBoundWidth;
    @NonNull
    private final MODEL mModel;

    public AbsListAdapter(@NonNull CellFactory cellFactory, @NonNull ListStyle listStyle,
                          @NonNull Activity activity, @NonNull IWidgetHolder parent, int boundWidth,
                          @NonNull MODEL model) {
        mCellFactory = cellFactory;
        mListStyle = listStyle;
        mActivity = activity;
        mParent = parent;
        mBoundWidth = boundWidth;
        mModel = model;
    }

    /** The cell at position, or null. */
    @Nullable
    public abstract Object getItemData(int position);

    public abstract BaseTypedBean getTypedBean(int position);

    public abstract boolean isWeexType(Object data);

    public abstract boolean isMuiseType(Object data);

    protected abstract WidgetViewHolder createWeexViewHolder(ViewGroup container);

    protected abstract WidgetViewHolder createMuiseViewHolder(ViewGroup container);

    @Override
    public int getItemViewType(int position) {
        Object data = getItemData(position);
        if (data == null) {
            return CellFactory.TYPE_UNKNOWN;
        }
        if (isWeexType(data)) {
            return TYPE_WEEX;
        }
        if (isMuiseType(data)) {
            return TYPE_MUISE;
        }
        return mCellFactory.getViewType(mListStyle, data.getClass());
    }

    @NonNull
    @Override
    public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WidgetViewHolder holder;
        if (viewType == TYPE_WEEX) {
            holder = createWeexViewHolder(parent);
        } else if (viewType == TYPE_MUISE) {
            holder = createMuiseViewHolder(parent);
        } else {
            CellFactory.CellWidgetParamsPack params = new CellFactory.CellWidgetParamsPack();
            params.activity = mActivity;
            params.parent = mParent;
            params.listStyle = mListStyle;
            params.boundWidth = mBoundWidth;
            params.viewGroup = parent;
            params.modelAdapter = mModel instanceof WidgetModelAdapter ? (WidgetModelAdapter) mModel : null;
            holder = mCellFactory.create(viewType, params);
        }
        if (holder == null) {
            throw new IllegalStateException("no cell widget for view type " + viewType + " in " + mListStyle);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
        holder.bindViewHolder(position, getItemData(position));
    }

    @Override
    public void onViewRecycled(@NonNull WidgetViewHolder holder) {
        holder.recyclerViewHolder();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull WidgetViewHolder holder) {
        holder.onAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull WidgetViewHolder holder) {
        holder.onDetachedFromWindow();
    }

    // ---- changes, told to the list once it is not laying out ----

    public void clearDataListWithNotify(@NonNull TRecyclerView targetView) {
        runWhenIdle(targetView, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /** The cells from position to the end are new. */
    public void addDataListWithNotify(final int position, @NonNull TRecyclerView targetView) {
        runWhenIdle(targetView, new Runnable() {
            @Override
            public void run() {
                int count = getItemCount() - position;
                if (position <= 0 || count <= 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(position, count);
                }
            }
        });
    }

    public void insertCellWithNotify(final int insertPosition, final int insertNumber, @NonNull TRecyclerView targetView) {
        runWhenIdle(targetView, new Runnable() {
            @Override
            public void run() {
                notifyItemRangeInserted(insertPosition, insertNumber);
            }
        });
    }

    public void removeCellWithNotify(final int removePosition, final int removeNumber, @NonNull TRecyclerView targetView) {
        runWhenIdle(targetView, new Runnable() {
            @Override
            public void run() {
                notifyItemRangeRemoved(removePosition, removeNumber);
            }
        });
    }

    public void changeCellWithNotify(final int index, final int number, @NonNull TRecyclerView targetView) {
        runWhenIdle(targetView, new Runnable() {
            @Override
            public void run() {
                notifyItemRangeChanged(index, number);
            }
        });
    }

    public void moveCellWithNotify(final int from, final int to, @NonNull TRecyclerView targetView) {
        runWhenIdle(targetView, new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(from, to);
            }
        });
    }

    private static void runWhenIdle(@NonNull TRecyclerView targetView, @NonNull Runnable change) {
        if (targetView.isComputingLayout()) {
            targetView.post(change);
        } else {
            change.run();
        }
    }

    // ---- state ----

    @NonNull
    public MODEL getModel() {
        return mModel;
    }

    @NonNull
    public Activity getActivity() {
        return mActivity;
    }

    @NonNull
    public IWidgetHolder getParent() {
        return mParent;
    }

    @NonNull
    public ListStyle getListStyle() {
        return mListStyle;
    }

    /** Cells are made anew in the new style. */
    public void setListStyle(@NonNull ListStyle listStyle) {
        if (mListStyle != listStyle) {
            mListStyle = listStyle;
            notifyDataSetChanged();
        }
    }

    public int getBoundWidth() {
        return mBoundWidth;
    }

    public void setBoundWidth(int boundWidth) {
        mBoundWidth = boundWidth;
    }

    @NonNull
    public SCore c() {
        return mParent.getCore();
    }
}
