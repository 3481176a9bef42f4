/*
 * Holds the child views of one order message row so a RecyclerView adapter can bind it without
 * repeated lookups. Besides the header views it shares with the plain message row, it keeps goods
 * card views, an empty bottom footer, a logo-and-title group and a push click area. The
 * constructor resolves every view once by id from the inflated item view. It then tags the action
 * view with the Button class name through ViewTagHelper.
 */
package me.ele.message.detail.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.message.util.ViewTagHelper;

public class MessageOrderDetailViewHolder extends RecyclerView.ViewHolder {

    public View layoutRoot;
    public TextView date;
    public View logoTitle;
    public View pushClickArea;
    public ImageView logo;
    /**
     * read is a plain View here, unlike the ImageView in MessageDetailViewHolder, so binding code
     * can only call View methods on it.
     */
    public View read;
    public TextView title;
    public TextView subTitle;
    public TextView content;
    public View action;

    /**
     * These goods views are looked up from the whole item view like every other field, not from
     * within goodsCard.
     */
    public View goodsCard;
    public ImageView goodsLogo;
    public TextView goodsNumber;
    public TextView goodsContent;
    public TextView goodsMoney;
    public View footerEmptyBottom;
    public View footerRelation;
    public TextView relationBody;
    public TextView relationButton;

    public View invalid;
    public View mask;

    static {
        // Runs once at class initialization, passing a fixed constant to ReportUtil.
        ReportUtil.addClassCallTime(693871326);
    }

    public MessageOrderDetailViewHolder(@NonNull View itemView) {
        super(itemView);

        // Each lookup returns null when the layout has no view with that id, so binding code must
        // allow for missing views.
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        date = itemView.findViewById(R.id.tv_date);
        logoTitle = itemView.findViewById(R.id.logo_title_view);
        pushClickArea = itemView.findViewById(R.id.push_click_area);
        logo = itemView.findViewById(R.id.iv_logo);
        read = itemView.findViewById(R.id.iv_read);
        title = itemView.findViewById(R.id.tv_title);
        subTitle = itemView.findViewById(R.id.tv_subTitle);
        content = itemView.findViewById(R.id.tv_content);
        action = itemView.findViewById(R.id.tv_action);
        goodsCard = itemView.findViewById(R.id.goods_detail_card);
        goodsLogo = itemView.findViewById(R.id.iv_goods_logo);
        goodsNumber = itemView.findViewById(R.id.tv_goods_number);
        goodsContent = itemView.findViewById(R.id.goods_detail_content);
        goodsMoney = itemView.findViewById(R.id.goods_detail_money_num);
        footerEmptyBottom = itemView.findViewById(R.id.footer_empty_bottom);
        footerRelation = itemView.findViewById(R.id.footer_relation);
        relationBody = itemView.findViewById(R.id.tv_relationBody);
        relationButton = itemView.findViewById(R.id.tv_relationButton);
        invalid = itemView.findViewById(R.id.ll_invalid);
        mask = itemView.findViewById(R.id.mask);

        // Expose the action view as a button
        ViewTagHelper.tagView(action, Button.class.getName());
    }

}
