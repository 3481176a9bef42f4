/*
 * Sets item decoration and list padding for the shop list. getDecoration creates an
 * EleShopWaterFallItemDecoration from the column count, and syncBounds casts its decoration
 * argument to that type, so it expects the one getDecoration created. In waterfall style, half the
 * item spacing becomes the inner bound on each item, and the rest of the margin becomes the
 * RecyclerView's left and right padding. The header bound is set to the negative of that padding.
 * Any other style zeroes all three.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;

public class EleShopListStyleProvider implements BaseListView.ListStyleProvider {

    private static final int INNER_BOUNDS = SearchDensityUtil.dip2px(4.5f);
    private static final int OUT_BOUNDS = SearchDensityUtil.dip2px(7.5f);

    @Override
    public RecyclerView.ItemDecoration getDecoration(int columnCount, BaseSearchDatasource datasource) {
        return new EleShopWaterFallItemDecoration(columnCount);
    }

    @Override
    public void syncBounds(ListStyle listStyle, int cellType, BaseSearchDatasource datasource, RecyclerView recyclerView
            , RecyclerView.ItemDecoration decoration) {
        EleShopWaterFallItemDecoration decorationEx = (EleShopWaterFallItemDecoration) decoration;
        if (listStyle == ListStyle.WATERFALL) {
            int margin = decorationEx.getItemMargin();
            int spacing = decorationEx.getItemSpacing();
            // With margin 12 and spacing 8: innerBounds = 4, outBounds = 8, so the padding is 8 on
            // each side and the header bound is -8. If either value is negative, the dip-based
            // defaults of 4.5 and 7.5 are used instead.
            if(margin >= 0 && spacing >= 0){
                int innerBounds = spacing / 2;
                int outBounds = margin - innerBounds;
                decorationEx.setBoundWidth(innerBounds);
                decorationEx.setHeaderBoundWidth(-outBounds);
                recyclerView.setPadding(outBounds, 0, outBounds, 0);
            }else{
                decorationEx.setBoundWidth(INNER_BOUNDS);
                decorationEx.setHeaderBoundWidth(-OUT_BOUNDS);
                recyclerView.setPadding(OUT_BOUNDS, 0, OUT_BOUNDS, 0);
            }
        } else {
            decorationEx.setBoundWidth(0);
            decorationEx.setHeaderBoundWidth(0);
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }
}
