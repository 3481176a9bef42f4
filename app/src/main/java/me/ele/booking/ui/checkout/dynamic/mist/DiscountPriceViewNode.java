/*
 * Bridges a Mist addon node of type discount-price to a DiscountPriceView. createView builds that
 * view and keeps it. handleAttribute later turns the attribute value into a DiscountPriceModel
 * with a Gson JSON round trip and pushes the model and its discount price into the kept view, so
 * createView must run first.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.GsonHelper;

public class DiscountPriceViewNode extends AbsAddonStub {
    public static final String TYPE = "discount-price";
    private DiscountPriceView mDiscountPriceView;
    private DiscountPriceModel mDiscountPriceModel;

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        mDiscountPriceView = new DiscountPriceView(context);
        return mDiscountPriceView;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {

        // Serializing the untyped value and parsing it back maps whatever map or object the
        // framework passes onto the model's fields; the key argument is never consulted.
        String json = GsonHelper.getGson().toJson(value);
        if (json == null) return false;

        mDiscountPriceModel = GsonHelper.getGson().fromJson(json, DiscountPriceModel.class);
        if (mDiscountPriceModel == null || mDiscountPriceModel.isAvailable()) return false;

        mDiscountPriceView.setDiscountPriceModel(mDiscountPriceModel);
        mDiscountPriceView.setCurrPrice(mDiscountPriceModel.getDiscountPrice());

        return true;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {

    }

    @Override
    public boolean handleStyle(String key, Object value) {
        return false;
    }

    static {
        ReportUtil.addClassCallTime(1156364633);
    }
}
