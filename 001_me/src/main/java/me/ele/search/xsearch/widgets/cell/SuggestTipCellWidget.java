/*
 * Shows a suggestion header cell from an inflated layout. Its title view is looked up once in the
 * constructor and reused on every bind. Binding sets the title only when it is non-empty and
 * always forces the item to span the full row.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

public class SuggestTipCellWidget extends SearchWidgetViewHolder {

    /**
     * Found once at construction, so bindData does no view lookups.
     */
    TextView titleView;


    public final static CellFactory.CellWidgetCreator cellCreator = new CellFactory.CellWidgetCreator() {
        @Override
        @NonNull
        public Object create(Object o) {
            return createWidget((CellFactory.CellWidgetParamsPack) o);
        }

        @NonNull
        public WidgetViewHolder createWidget(CellFactory.CellWidgetParamsPack cellWidgetParamsPack) {
            View view = LayoutInflater.from(cellWidgetParamsPack.activity).inflate(R.layout.xsearch_suggest_header_layout, cellWidgetParamsPack.viewGroup, false);
            return new SuggestTipCellWidget(view, cellWidgetParamsPack.activity, cellWidgetParamsPack.parent, cellWidgetParamsPack.listStyle, cellWidgetParamsPack.boundWidth, (SearchBarModelAdapter) cellWidgetParamsPack.modelAdapter);
        }

    };

    public SuggestTipCellWidget(View view, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter model) {
        super(view, activity, parent, listStyle, boundWidth, model);
        titleView = view.findViewById(R.id.sc_suggest_title);

    }

    @Override
    protected void onBind(int position, Object o) {
        // The bound item must be a RecommendTitleBean; any other type throws ClassCastException.
        bindData(position, (RecommendTitleBean) o);
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void bindData(int position, RecommendTitleBean titleCell) {
        super.onBind(position, titleCell);
        // When the title is empty, the view keeps whatever text it already holds.
        if (StringUtils2.isNotEmpty(titleCell.getTitile())) {
            titleView.setText(titleCell.getTitile());
        }

        // The cast is unconditional, so this cell requires a StaggeredGridLayoutManager. Other
        // layout params throw ClassCastException, unlike the guarded check in RankEmptyCellWidget.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
    }
}
