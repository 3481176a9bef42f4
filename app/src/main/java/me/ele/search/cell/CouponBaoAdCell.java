/*
 * Holds a search keyword and a single coupon ad entry inside a framework cell bean, with a public
 * itemRemover callback for removing the item. The ad info comes from the constructor or from
 * setCouponBaoAdInfo. The cell is valid only when that info and its shop are both non-null, and
 * position() returns -1 otherwise.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.ArrayList;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.main.IndexListener;
import me.ele.search.utils.ValidatableItem;

public class CouponBaoAdCell extends BaseCellBean implements ValidatableItem {

    private String keyWord;
    private SearchResponse.CouponBaoAdInfo couponBaoAdInfo;
    /**
     * Public and unset by either constructor; it is null until other code assigns it.
     */
    public IndexListener itemRemover; //删除item的接口

    public CouponBaoAdCell(String keyword, SearchResponse.CouponBaoAdInfo couponBaoAdInfo){
        this.keyWord = keyword;
        this.couponBaoAdInfo = couponBaoAdInfo;
    }
    /**
     * Leaves keyword and ad info null, so isValid is false until setCouponBaoAdInfo supplies an
     * entry with a shop.
     */
    public CouponBaoAdCell(){}

    public void setCouponBaoAdInfo(SearchResponse.CouponBaoAdInfo couponBaoAdInfo){
        this.couponBaoAdInfo = couponBaoAdInfo;
    }

    public void setKeyWord(String keyword){
        this.keyWord = keyword;
    }

    public String getKeyWord(){
        return this.keyWord;
    }

    /**
     * Builds a new one-element list on each call; the element is null when no info has been set.
     */
    public ArrayList<SearchResponse.CouponBaoAdInfo> getCouponBaoAdInfo(){
        ArrayList<SearchResponse.CouponBaoAdInfo> infos = new ArrayList<>();
        infos.add(couponBaoAdInfo);
        return infos;
    }

    public int position() {
        // Guarded by isValid, so the info is never null when its position is read; -1 marks an
        // unusable ad.
        if (isValid()) {
            return couponBaoAdInfo.position;
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        return couponBaoAdInfo != null && couponBaoAdInfo.couponBaoAdShop != null;
    }
}
