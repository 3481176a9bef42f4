/*
 * Abstract accessor contract for shop list entries on top of BaseShopInfoModel; it holds no state,
 * and subclasses supply every value, from fees and prices to rating, status and welfare info.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseShopInfoModel;

/**
 * 商户列表项的Model基类
 */

public abstract class BaseShopItemModel extends BaseShopInfoModel {
    /**
     * Constant so serialized forms stay matched to this class across builds.
     */
    public static final long serialVersionUID = 2139341344041530318L;

    /**
     * Does nothing beyond the super constructor and the registry lookup.
     */
    public BaseShopItemModel() {
        super();
        InstantFixClassMap.get(14530, 72931);
    }

    // 起送配送费
    public abstract void setStartDispatchText(String startDispatchText);

    public abstract String getStartDispatchText();

    // 起送描述
    public abstract String getHighCostMsg();

    // 满减信息
    public abstract String getPeakCutdownMsg();

    // 配送条款
    public abstract String getFront_logistics_text();

    public abstract String getLogoUrl();
    public abstract String getBussinessStatus();
    /**
     * Prices and costs come back as strings, each paired with a WithRMB variant.
     */
    public abstract String getTakeoutPrice();
    public abstract String getTakeoutPriceWithRMB();
    public abstract String getTakeoutCost();
    public abstract String getTakeoutCostWithRMB();
    public abstract float getRating();
    public abstract String getStatusText();
    public abstract String getIsFavorited();
    public abstract List<WelfareBasicInfo> getWelfareBasicInfos();
    public abstract String getReleaseId();
    /**
     * A boolean companion to the string cost getters above.
     */
    public abstract boolean hasNoTakeoutCost();
    public abstract int getAdvanceDay();
    public abstract String getTakeout_cost_original();
    public abstract String getShopId();
    public abstract String getDeliveryTime();
    public abstract int getIs_store();
    public abstract String getSaled();
    public abstract int getSaledMonth();
    public abstract String getShopName();

    public abstract String getStartTime();
    public abstract String getAvgPrice();
    public abstract String getAvgPriceWithRMB();
    public abstract String getCategory_flag();
}
