/*
 * Shows a keyword rewrite tips header as a TipsHeaderView. Before passing the KeywordTipsCell to
 * the view through update, binding attaches to the cell the search result page that matches the
 * model's data source. The track name reuses RewriteTipsCellParser.TYPE, so the parser and the
 * widget share one type key.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.search.cell.KeywordTipsCell;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.views.TipsHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

public class ReWriteCellWidget extends SearchWidgetViewHolder {

    public final static CellFactory.CellWidgetCreator cellCreator = new CellFactory.CellWidgetCreator() {
        @Override
        @NonNull
        public Object create(Object o) {
            return createWidget((CellFactory.CellWidgetParamsPack) o);
        }

        @NonNull
        public WidgetViewHolder createWidget(CellFactory.CellWidgetParamsPack cellWidgetParamsPack) {
            // Only the construction of the TipsHeaderView is timed, and the result is stored as a
            // tag on the view.
            long start = SystemClock.elapsedRealtime();
            TipsHeaderView itemView = new TipsHeaderView(cellWidgetParamsPack.activity);
            itemView.setTag(R.id.xs_cell_view_create_time, SystemClock.elapsedRealtime() - start);
            return new ReWriteCellWidget(itemView, cellWidgetParamsPack.activity, cellWidgetParamsPack.parent, cellWidgetParamsPack.listStyle, cellWidgetParamsPack.boundWidth, (SearchBarModelAdapter) cellWidgetParamsPack.modelAdapter);
        }

    };

    /**
     * The constructor accepts any View, which is why bindData checks the view type before casting.
     */
    public ReWriteCellWidget(View view, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter model) {
        super(view, activity, parent, listStyle, boundWidth, model);

    }

    @Override
    protected void onBind(int position, Object o) {
        bindData(position, (KeywordTipsCell) o);
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void bindData(int position, KeywordTipsCell keywordTipsCell) {

        super.onBind(position, keywordTipsCell);
        recordStartTime();

        // Both guards must hold for the view to be updated. With a null cell or another view type,
        // the update is skipped, but exposure is still reported below.
        if (itemView instanceof TipsHeaderView && keywordTipsCell != null) {
            TipsHeaderView itemView = (TipsHeaderView) this.itemView;
            // Sets the result background color only when the page is not transparent, whereas
            // IpTipCellWidget clears its background in the transparent case.
            if (!((SearchBarModelAdapter) getModel()).getScopeDatasource().getPageConfig().isTransparentBackground()) {
                itemView.setBackgroundColor(ResourceHelper.getColor(R.color.sc_result_background));
            }
            // When getSearchLayout returns null or there is no model, the cell receives that
            // unresolved value. Otherwise it is replaced by the layout for this model's scope data
            // source.
            SearchResultPage searchLayout =getSearchLayout();
            if (searchLayout != null && getModel() != null) {
                searchLayout = searchLayout.getSearchLayoutByDataSource(((SearchBarModelAdapter) getModel()).getScopeDatasource());
            }
            // Set before update, so the view update sees the layout chosen above.
            keywordTipsCell.setSearchLayout(searchLayout);
            itemView.update(keywordTipsCell);

        }

        reportCellExposure(this.itemView);

    }

    @Override
    protected String getTrackName() {
        return RewriteTipsCellParser.TYPE;
    }
}
