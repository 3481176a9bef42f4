/*
 * Shows an empty-state cell for a ranking list. The layout is inflated once with the common search
 * background, and on each bind its bottom text is set from a TitleCell's title. bindData does not
 * call the base onBind and reports no exposure. It only sets the text and, when the list uses a
 * staggered grid, makes the item span every column.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.search.cell.TitleCell;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

public class RankEmptyCellWidget extends SearchWidgetViewHolder {

    public final static CellFactory.CellWidgetCreator cellCreator = new CellFactory.CellWidgetCreator() {
        @Override
        @NonNull
        public Object create(Object o) {
            return createWidget((CellFactory.CellWidgetParamsPack) o);
        }

        @NonNull
        public WidgetViewHolder<TitleCell, SearchBarModelAdapter> createWidget(CellFactory.CellWidgetParamsPack cellWidgetParamsPack) {
            // attachToRoot is false, so the parent only supplies layout params, and the
            // RecyclerView attaches the view itself.
            View view = LayoutInflater.from(cellWidgetParamsPack.activity).inflate(R.layout.sc_view_rank_empty, cellWidgetParamsPack.viewGroup, false);
            view.setBackgroundColor(ResourceHelper.getColor(R.color.sc_search_common_background));
            return new RankEmptyCellWidget(view, cellWidgetParamsPack.activity, cellWidgetParamsPack.parent, cellWidgetParamsPack.listStyle, cellWidgetParamsPack.boundWidth, (SearchBarModelAdapter) cellWidgetParamsPack.modelAdapter);
        }

    };

    public RankEmptyCellWidget(View view, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter model) {
        super(view, activity, parent, listStyle, boundWidth, model);

    }

    @Override
    protected void onBind(int position, Object o) {
        // The bound item must be a TitleCell; any other type throws ClassCastException.
        bindData(position, (TitleCell) o);
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void bindData(int position, TitleCell titleCell) {
        // The text view is looked up on every bind rather than cached in a field.
        TextView textView = itemView.findViewById(R.id.rank_empty_bottom_text);
        textView.setText(titleCell.title);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The instanceof check leaves the params untouched under any other layout manager, and it
        // also skips null params, so binding never fails here.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
            ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
        }
    }
}
