/*
 * Paging cursor for list requests: it tracks how many items are already loaded, the time of the
 * last request and the id to start the next request from. A new instance points at the first page,
 * and refreshPage then replaces the date and start id together.
 */
package me.ele.star.common.waimaihostutils.model;

import me.ele.star.common.waimaihostutils.utils.TimeUtil;

public class ModelPage {

    public int mSizeBase;
    public String mLastRequestDate;
    public String mRequestStartId;

    /**
     * Both the first page and each later page hold 20 items.
     */
    public static final int FIRST_PAGE_COUNT = 20;
    public static final int ONE_PAGE_COUNT = 20;

    public ModelPage() {
        mSizeBase = 0;
        mLastRequestDate = String.valueOf(TimeUtil.getAdjustedTime());
        mRequestStartId = "0";
    }

    public String getRequestStartId() {
        return mRequestStartId;
    }

    public void setRequestStartId(String mRequestStartId) {
        this.mRequestStartId = mRequestStartId;
    }

    public void setLastRequestDate(String mLastRequestDate){
        this.mLastRequestDate = mLastRequestDate;
    }

    public void refreshPage(String lastRequestDate, String requestStartId) {
        mRequestStartId = requestStartId;
        mLastRequestDate = lastRequestDate;
    }

    /**
     * The count stored here is what getReqBaseNo hands back as the request base.
     */
    public void keepCurrentCount( int current_count) {
        this.mSizeBase = current_count;
    }


    public int getReqBaseNo(){
        return mSizeBase;
    }
}
