/*
 * Holds the cashier's banner group as Gson parses it: a show flag, a rotation period and the list
 * of banners.
 */
package me.ele.pay.c.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 交易营销总表 / 推广打包
 */

public class MarketingBannerResult implements Serializable {

    @SerializedName("isShow")
    //是否显示营销位  0：不显示；1：显示
    private int isShow;

    @SerializedName("jumpPeriod")
    //营销组件轮播周期
    private int jumpPeriod;

    @SerializedName("marketingInfoList")
    //营销位对象
    private List<MarketingBanner> bannerList;

    public boolean isShow() {
        // Any non-zero value counts as shown, not only 1; a missing key gives 0 and so hides it.
        return isShow != 0;
    }

    public int getJumpPeriod() {
        return jumpPeriod;
    }

    /**
     * Null when the response has no marketingInfoList key.
     */
    public List<MarketingBanner> getBannerList() {
        return bannerList;
    }
}
