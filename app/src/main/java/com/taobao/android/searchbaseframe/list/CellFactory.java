package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows, for each list style, which creator makes the cell widget of each cell bean class. Every
 * registered pair gets a view type, so that a list adapter can ask for the type of a cell and
 * later for a widget of that type.
 */
public class CellFactory<BEAN extends BaseCellBean> {
    /** Makes a WidgetViewHolder from a CellWidgetParamsPack. */
    public interface CellWidgetCreator extends Creator {
    }

    /** What a cell widget is made with. */
    public static class CellWidgetParamsPack {
        public Activity activity;
        public IWidgetHolder parent;
        public ListStyle listStyle;
        public int boundWidth;
        /** The list the widget's view goes into. */
        public ViewGroup viewGroup;
        public WidgetModelAdapter modelAdapter;
    }

    private static final class Entry {
        final ListStyle style;
        final Class<?> beanClass;
        final CellWidgetCreator creator;

        Entry(ListStyle style, Class<?> beanClass, CellWidgetCreator creator) {
            this.style = style;
            this.beanClass = beanClass;
            this.creator = creator;
        }
    }

    /** The view type of cells that no creator is registered for. */
    public static final int TYPE_UNKNOWN = -1;

    private final List<Entry> mEntries = new ArrayList<>();

    public CellFactory(@NonNull SCore core) {
    }

    /** A later registration for the same style and class replaces the earlier one. */
    public void register(@NonNull ListStyle style, @NonNull Class<? extends BEAN> beanClass,
                         @NonNull CellWidgetCreator creator) {
        int type = getViewType(style, beanClass);
        Entry entry = new Entry(style, beanClass, creator);
        if (type == TYPE_UNKNOWN) {
            mEntries.add(entry);
        } else {
            mEntries.set(type, entry);
        }
    }

    /** The view type of cells of the given class in the given style, or TYPE_UNKNOWN. */
    public int getViewType(@NonNull ListStyle style, @NonNull Class<?> beanClass) {
        for (int i = 0; i < mEntries.size(); i++) {
            Entry entry = mEntries.get(i);
            if (entry.style == style && entry.beanClass == beanClass) {
                return i;
            }
        }
        return TYPE_UNKNOWN;
    }

    /** A widget for the view type, or null when the type is unknown. */
    @Nullable
    public WidgetViewHolder create(int viewType, @NonNull CellWidgetParamsPack params) {
        if (viewType < 0 || viewType >= mEntries.size()) {
            return null;
        }
        return (WidgetViewHolder) mEntries.get(viewType).creator.create(params);
    }
}
