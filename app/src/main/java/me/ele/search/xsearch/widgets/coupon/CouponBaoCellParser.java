/*
 * Turns one search-result JSON cell into a CouponBaoAdCell: the superclass onParse fills the
 * common cell fields first, then an optional "info" object is mapped onto
 * SearchResponse.CouponBaoAdInfo and attached to the bean. All four onParse overloads funnel into
 * parseCouponBao by casting, so the bean must be a CouponBaoAdCell and an Object-typed page must
 * be a BaseSearchResult, or a ClassCastException is thrown. getTypeName binds this parser to cells
 * of type "nt_couponbao-item".
 */
package me.ele.search.xsearch.widgets.coupon;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.CouponBaoAdCell;
import me.ele.search.biz.model.SearchResponse;

public class CouponBaoCellParser extends BaseCellParser {
    static {
        ReportUtil.addClassCallTime(1711864962);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull BaseTypedBean retBean, BaseSearchResult retPage) throws Exception {
        this.parseCouponBao(fromObject, (CouponBaoAdCell) retBean, retPage);
    }

    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull BaseCellBean retBean, BaseSearchResult retPage) throws Exception {
        this.parseCouponBao(fromObject, (CouponBaoAdCell) retBean, retPage);
    }

    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull TypedBean retBean, Object retPage) throws Exception {
        this.parseCouponBao(fromObject, (CouponBaoAdCell) retBean, (BaseSearchResult) retPage);
    }

    /**
     * Broadest overload; the casts here carry no compile-time check, so a wrong bean or page type
     * fails only when this runs.
     */
    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull Object retBean, Object retPage) throws Exception {
        this.parseCouponBao(fromObject, (CouponBaoAdCell) retBean, (BaseSearchResult) retPage);
    }


    /**
     * Protected so a subclass can return a CouponBaoAdCell subtype; createBean delegates here.
     */
    protected CouponBaoAdCell newBean() {
        return new CouponBaoAdCell();
    }

    @Override
    @NonNull
    public Class<CouponBaoAdCell> getBeanClass() {
        return CouponBaoAdCell.class;
    }

    protected void parseCouponBao(@NonNull JSONObject fromObject, @NonNull CouponBaoAdCell retBean, BaseSearchResult retPage) throws Exception {
        // Base fields are parsed before the ad info so both end up on the same bean.
        super.onParse(fromObject, retBean, retPage);
        // When "info" is absent, the bean's ad info is left untouched.
        if (fromObject.get("info") != null) {
            // The value must be a JSONObject; any other type throws ClassCastException, which
            // propagates out of onParse.
            SearchResponse.CouponBaoAdInfo data = ((JSONObject) fromObject.get("info")).toJavaObject(SearchResponse.CouponBaoAdInfo.class);
            retBean.setCouponBaoAdInfo(data);
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        return "nt_couponbao-item";
    }

}
