/*
 * Carries the two string parameters a batch-order checkout page needs, buyParam and
 * checkoutShopInfos, and moves them between a Scheme, a Bundle and this object. Both factory
 * methods go through create, which returns null unless checkParams accepts both strings. toBundle
 * writes the values under the same keys that fromBundle reads, so a bundle it fills can be read
 * back. Each step is logged through CheckoutLogger under one tag.
 */
package me.ele.ebatchorder.bean;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.scheme.Scheme;

/**
 * 跨店拼单 - 跳转CO页面外传参数实体
 */
public final class BatchOrderCheckoutParams implements Serializable {
    // 是否使用
    private static final boolean ENABLED = true;
    private static final String TAG = "BatchOrderCheckoutParam";

    /**
     * Keys shared by scheme query parameters and Bundle extras, so fromScheme, fromBundle and
     * toBundle agree on names.
     */
    public static final String PARAM_BUY_PARAM = "buyParam";
    public static final String PARAM_CHECKOUT_SHOP_INFOS = "checkoutShopInfos";

    @Nullable
    @JSONField(name = PARAM_BUY_PARAM)
    @SerializedName(value = PARAM_BUY_PARAM)
    String buyParam;

    @Nullable
    @JSONField(name = PARAM_BUY_PARAM)
    @SerializedName(value = PARAM_CHECKOUT_SHOP_INFOS)
    String checkoutShopInfos;

    private BatchOrderCheckoutParams(@Nullable String buyParam, @Nullable String checkoutShopInfos) {
        this.buyParam = buyParam;
        this.checkoutShopInfos = checkoutShopInfos;
    }

    @Nullable
    public String getBuyParam() {
        return buyParam;
    }

    public void setBuyParam(@Nullable String buyParam) {
        this.buyParam = buyParam;
    }

    @Nullable
    public String getCheckoutShopInfos() {
        return checkoutShopInfos;
    }

    public void setCheckoutShopInfos(@Nullable String checkoutShopInfos) {
        this.checkoutShopInfos = checkoutShopInfos;
    }

    @Override
    public String toString() {
        return "BatchOrderCheckoutParams{" +
                "buyParam='" + buyParam + '\'' +
                ", checkoutShopInfos='" + checkoutShopInfos + '\'' +
                '}';
    }

    /**
     * Reapplies checkParams to the current fields, because the setters may have changed or cleared
     * them after create accepted the object.
     */
    public boolean available() {
        return checkParams(buyParam, checkoutShopInfos);
    }

    @Nullable
    public static BatchOrderCheckoutParams fromScheme(@NonNull Scheme scheme) {
        // With ENABLED true, this logs the incoming scheme and falls through to create; the else
        // branch would return null without reading parameters.
        if (ENABLED) {
            logInfo("---[fromScheme]------------------------------------------------------------------------");
            logInfo("---[fromScheme]---scheme---" + scheme);
        } else {
            return null;
        }
        // Either parameter failing the check makes create return null, e.g. a scheme with buyParam
        // but no checkoutShopInfos yields null, not a half-filled object.
        return create(scheme.getParam(PARAM_BUY_PARAM), scheme.getParam(PARAM_CHECKOUT_SHOP_INFOS));
    }

    @Nullable
    public static BatchOrderCheckoutParams fromBundle(@NonNull Bundle bundle) {
        if (ENABLED) {
            logInfo("---[fromBundle]------------------------------------------------------------------------");
            logInfo("---[fromBundle]---bundle---" + bundle);
        } else {
            return null;
        }
        // Bundle.getString returns null for an absent key, which create then rejects.
        return create(bundle.getString(PARAM_BUY_PARAM), bundle.getString(PARAM_CHECKOUT_SHOP_INFOS));
    }

    @NonNull
    public static Bundle toBundle(@NonNull BatchOrderCheckoutParams params) {
        // Created first so every exit returns a non-null Bundle, empty when the params fail the
        // check.
        Bundle bundle = new Bundle();
        if (ENABLED) {
            logInfo("---[toBundle]--------------------------------------------------------------------------");
            logInfo("---[toBundle]---params---" + params);
        } else {
            return bundle;
        }

        // Failing params give an empty bundle rather than one with a single key, so fromBundle on
        // the result returns null.
        if (!params.available()) {
            logError("---[toBundle]---params-is-not-available---");
            return bundle;
        }
        if (params.getBuyParam() != null) {
            bundle.putString(PARAM_BUY_PARAM, params.getBuyParam());
        }
        if (params.getCheckoutShopInfos() != null) {
            bundle.putString(PARAM_CHECKOUT_SHOP_INFOS, params.getCheckoutShopInfos());
        }
        return bundle;
    }

    @Nullable
    private static BatchOrderCheckoutParams create(@Nullable String buyParam, @Nullable String checkoutShopInfos) {
        // The private constructor is reached only through here, so no factory result holds a pair
        // that checkParams rejects.
        if (!checkParams(buyParam, checkoutShopInfos)) {
            logError("---[create]---check-return-false---");
            return null;
        }
        return new BatchOrderCheckoutParams(buyParam, checkoutShopInfos);
    }

    /**
     * Both values must pass StringUtils.isNotEmpty; one failing value rejects the pair.
     */
    private static boolean checkParams(@Nullable String buyParam, @Nullable String checkoutShopInfos) {
        return StringUtils.isNotEmpty(buyParam)
                && StringUtils.isNotEmpty(checkoutShopInfos);
    }

    private static void logInfo(@NonNull String message) {
        CheckoutLogger.info(TAG, message);
    }

    private static void logError(@NonNull String message) {
        CheckoutLogger.error(TAG, message);
    }

    public static final String PARAM_BATCH_ORDER_CHECKOUT_PARAMS = "batchOrderCheckoutParams";
}
