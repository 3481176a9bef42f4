/*
 * Builds a list view holder whose item view is rendered from a named template with empty data, so
 * the tip's content comes from the template alone.
 */
package me.ele.shopping.ui.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.mist.MistManager;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;

public class ShopListCacheTipsViewHolder extends FeedbackViewHolder{
    private static transient IpChange $ipChange;

    public static ShopListCacheTipsViewHolder create(@NonNull ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49526")) {
            return (ShopListCacheTipsViewHolder) ipChange.ipc$dispatch("49526", new Object[]{parent});
        }

        // A null result means rendering failed; create then returns null instead of a holder, so
        // callers must check before using it.
        final MistManager.RenderResult result = MistManager.getInstance().renderTemplateByName(parent.getContext(), "tool_tips_no_shop.mist", new JSONObject());
        if (result != null) {
            // The display node is built before renderConvertView creates the view from it.
            result.item.buildDisplayNode();
            result.view = result.item.renderConvertView(parent.getContext());
            return new ShopListCacheTipsViewHolder(result.view);
        }
        return null;
    }

    public ShopListCacheTipsViewHolder(View itemView) {super(itemView);}
}
