/*
 * Caches the sub-views of one detailed message card (header, content, goods card, relation
 * footers, images and share logo) so an adapter can bind each recycled row without repeated
 * lookups. The constructor resolves all fields once from the item view and tags the more-actions
 * view as a button for accessibility. It also gives the share logo rounded corners through one
 * static outline provider shared by every holder. Because the provider keeps no state and reads
 * each view's size on every call, sharing it across rows needs no per-row setup.
 */
package me.ele.message.detailv4.holder;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.message.ui.surprise.CountdownTextView;
import me.ele.message.util.MessageCenterUtils;

public class MessageDetailV4ViewHolder extends RecyclerView.ViewHolder {

    public View layoutShareLogo, logoShareView, shareReadView, actionMoreView, pushClickArea, layoutRoot;
    public View goodsDetailCard, footerRelation, footerEmptyBottom, lineView, logoTitleView, readIcon, footerRelationEx;
    public View relationView1, relationView2;
    public FrameLayout layoutRootBg;
    public ImageView logoImage, goodsLogo, smallImage, bigImage;
    public ImageView shareLogoImage;
    public TextView dateText, accountNameText, accountTitleText, contentText, goodsBodyText, goodsContentDescText,
            relationTitle1Text, relationBody1Text, relationTitle2Text, relationBody2Text, relationBottomBodyText,
            relationButtonText, relationButtonExtText, marketMarkText, relationButtonSurpriseText;
    /**
     * This is the one field typed as the countdown view, so binding code can use that class's own
     * API without a cast.
     */
    public CountdownTextView relationBottomBodyExText;

    public MessageDetailV4ViewHolder(@NonNull View itemView) {
        super(itemView);
        layoutRootBg = itemView.findViewById(R.id.layoutRoot_bg);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        dateText = itemView.findViewById(R.id.tv_date);
        logoTitleView = itemView.findViewById(R.id.logo_title_view);
        pushClickArea = itemView.findViewById(R.id.push_click_area);
        logoImage = itemView.findViewById(R.id.iv_logo);
        readIcon = itemView.findViewById(R.id.iv_read);
        accountNameText = itemView.findViewById(R.id.tv_account_name);
        accountTitleText = itemView.findViewById(R.id.tv_account_title);
        contentText = itemView.findViewById(R.id.tv_content);
        actionMoreView = itemView.findViewById(R.id.tv_action_more);
        goodsDetailCard = itemView.findViewById(R.id.goods_detail_card);
        goodsLogo = itemView.findViewById(R.id.iv_goods_logo);
        goodsBodyText = itemView.findViewById(R.id.tv_goods_body);
        goodsContentDescText = itemView.findViewById(R.id.tv_goods_content_desc);
        footerRelation = itemView.findViewById(R.id.footer_relation);
        relationView1 = itemView.findViewById(R.id.view_relation_1);
        relationView2 = itemView.findViewById(R.id.view_relation_2);
        relationTitle1Text = itemView.findViewById(R.id.tv_relationTitle1);
        relationBody1Text = itemView.findViewById(R.id.tv_relationBody1);
        relationTitle2Text = itemView.findViewById(R.id.tv_relationTitle2);
        relationBody2Text = itemView.findViewById(R.id.tv_relationBody2);
        relationBottomBodyText = itemView.findViewById(R.id.tv_relationBottomBody);
        relationButtonText = itemView.findViewById(R.id.tv_relationButton);
        relationButtonExtText = itemView.findViewById(R.id.tv_relationButtonExt);
        marketMarkText = itemView.findViewById(R.id.tv_market_mark);
        smallImage = itemView.findViewById(R.id.iv_small_img);
        bigImage = itemView.findViewById(R.id.iv_big_img);
        footerEmptyBottom = itemView.findViewById(R.id.footer_empty_bottom);
        lineView = itemView.findViewById(R.id.v_line);

        MessageCenterUtils.setAccessibilityClassName(actionMoreView, Button.class.getName());
        footerRelationEx = itemView.findViewById(R.id.footer_relation_ex);
        relationBottomBodyExText = itemView.findViewById(R.id.tv_relationBottomBody_ex);
        relationButtonSurpriseText = itemView.findViewById(R.id.tv_relationButton_surprise);

        layoutShareLogo = itemView.findViewById(R.id.layout_share_logo);
        logoShareView = itemView.findViewById(R.id.logo_share_view);
        // The lookups above stay null silently when an id is missing, but shareLogoImage is
        // dereferenced right away, so the inflated layout must contain iv_share_logo.
        shareLogoImage = itemView.findViewById(R.id.iv_share_logo);
        // Clipping to the outline is what makes the rounded rectangle visible on the drawn image.
        // Setting the provider alone would only shape the shadow.
        shareLogoImage.setClipToOutline(true);
        shareLogoImage.setOutlineProvider(roundRectOutline);
        shareReadView = itemView.findViewById(R.id.iv_share_read);
    }

    private static final ViewOutlineProvider roundRectOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The guard leaves the outline untouched if either argument is null.
            if (view != null && outline != null) {
                // The rectangle spans the view's current bounds, so the rounding follows any
                // resize. For example, a 48×48 px view gets a 48×48 rectangle whose 4 dp corner
                // radius is converted to pixels for the screen density.
                outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()),
                        ScreenUtil2.dpToPx(4.0F));
            }
        }
    };
}
