/*
 * Shared base for the shop card holders. Subclasses bind a JSON item and supply the pause and
 * resume hooks for image loading, which the scroll callbacks here call.
 */
package com.taobao.live.baby.ui.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public abstract class TaoliveShopBaseViewHolder extends BaseViewHolder<JSONObject> {

    Activity mHostActivity;

    private Rect mRect = new Rect();

    TaoliveShopBaseViewHolder(View itemView, Activity activity) {
        super(itemView);
        mHostActivity = activity;
    }

    public abstract void bindData(JSONObject item);

    /**
     * Only position 1 is checked. Its visible share is measured: 30 of 400 px gives 0.075, which
     * is below 0.1, so loading pauses. A zero height gives NaN, which fails the test.
     */
    public void onScroll(int position) {
        if (position == 1){
            int _height = itemView.getHeight();
            itemView.getLocalVisibleRect(mRect);
            float rate = mRect.height() * 1f / _height;
            if (rate < 0.1f) {
                pauseBmpLoading();
            }
        }
    }

    public void onScrollStateChanged(int newState) {
        // Idle resumes loading and settling pauses it; dragging changes nothing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            resumeBmpLoading();
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            pauseBmpLoading();
        }
    }

    public abstract void resumeBmpLoading();

    public abstract void pauseBmpLoading();

    public void destroy() {

    }

}
