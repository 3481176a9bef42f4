/*
 * Callback for a member card request. On success it binds the card to the activity's member card
 * view and stores the response on the activity. On error it only logs the message.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import com.alibaba.analytics.utils.Logger;

import me.ele.shopping.biz.api.ad.MemberCardResponse;
import me.ele.shopping.biz.callback.BaseCallback;

public class ShopDetailActivity$10 extends BaseCallback {
    public final ShopDetailActivity this$0;
    
    public ShopDetailActivity$10(ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onSuccess(final Object obj) {
        handleMemberCard((MemberCardResponse) obj);
    }
    
    public void handleMemberCard(final MemberCardResponse response) {
        if (response != null) {
            ShopDetailActivity.getMemberCardView(this.this$0).bind(response.getMemberCard());
        }
        // The response is stored even when it is null, so a null result replaces any response
        // stored earlier.
        ShopDetailActivity.setMemberCardResponse(this.this$0, response);
    }
    
    @Override
    public void onError(final String s) {
        Logger.e("MemberCard : " + s);
    }
}
