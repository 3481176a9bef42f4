/*
 * A search-list cell shows a coupon card over a fixed background image. The cell factory builds it
 * through `CELL_WIDGET_CREATOR`, which inflates the layout, tags the view with its inflate time,
 * and wraps it in this holder. Binding sets the card's height for the current list style, makes
 * the holder the bean's remover, passes the page keyword, and hands the bean to
 * `SearchCouponView`. When asked, `removeItem` drops the bean from the data source and collapses
 * the card.
 */
package me.ele.search.xsearch.widgets.coupon;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.search.bean.CouponCellBean;
import me.ele.search.main.ItemRemover;
import me.ele.search.views.coupon.SearchCouponView;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

public class CouponCellWidget extends SearchWidgetViewHolder implements ItemRemover {
    EleImageView backgroundImage;
    SearchCouponView couponView;

    /**
     * The factory passes an untyped object that is expected to be a `CellWidgetParamsPack`.
     */
    public static final CellFactory.CellWidgetCreator CELL_WIDGET_CREATOR = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public Object create(Object o) {
            return createCouponCell((CellFactory.CellWidgetParamsPack) o);
        }

        @NonNull
        public CouponCellWidget createCouponCell(CellFactory.CellWidgetParamsPack param) {
            // `elapsedRealtime` is monotonic, so the difference is the inflate cost in
            // milliseconds even if the wall clock changes.
            long start = SystemClock.elapsedRealtime();
            View view = LayoutInflater.from(param.activity).inflate(R.layout.sc_search_coupon_layout, param.viewGroup, false);

            // 记录创建视图的耗时
            view.setTag(R.id.xs_cell_view_create_time, SystemClock.elapsedRealtime() - start);
            // The model adapter must be a `SearchBarModelAdapter`, or this cast throws.
            return new CouponCellWidget(view, param.activity, param.parent, param.listStyle, param.boundWidth, (me.ele.search.xsearch.SearchBarModelAdapter) param.modelAdapter);
        }
    };

    @Override
    protected void onBind(int position, Object data) {
        bindCoupon(position, (CouponCellBean) data);
    }

    public CouponCellWidget(View itemView, @NonNull Activity activity, @NonNull IWidgetHolder parentWidget, @NonNull ListStyle listStyle, int boundWidth, me.ele.search.xsearch.SearchBarModelAdapter modelAdapter) {
        super(itemView, activity, parentWidget, listStyle, boundWidth, modelAdapter);
        // The widget is initialised before its child views are looked up.
        this.initWidget();

        couponView = (SearchCouponView) itemView.findViewById(R.id.search_coupon);
        backgroundImage = (EleImageView) itemView.findViewById(R.id.search_coupon_bkg);
        couponView.init(itemView);
        backgroundImage.setImageUrl("https://cdn.example/7/59/723b460edad85885a6422ff25b4fcpng.png");
    }

    protected void bindCoupon(int position, CouponCellBean data) {
        if (data != null) {
            // 瀑布流样式下隐藏该卡片
            if (getListStyle() == ListStyle.WATERFALL) {
                // A height of 0 hides the card in waterfall layout. Views are recycled, so the
                // other branch must restore -2 (WRAP_CONTENT).
                itemView.getLayoutParams().height = 0;
            } else {
                itemView.getLayoutParams().height = -2;
            }

            // The bean keeps a reference to this holder so the coupon view can later call
            // `removeItem`.
            data.itemRemover = this;
            data.setKeyWord(getPageContext().getKeyword());
            couponView.update(this, data);
        }

        // The item view is bound even when the data is null.
        bindItemView(itemView);
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getItemName() {
        return "nt_couponbao-item";
    }

    @Override
    public void removeItem(int position) {
        ((me.ele.search.xsearch.SearchBarModelAdapter) getModel()).getScopeDatasource().removeCellFromTotal((BaseCellBean) getData());
        // The card collapses at once rather than waiting for the list to refresh.
        itemView.getLayoutParams().height = 0;
    }

}
