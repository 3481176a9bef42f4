/*
 * Binds one feed entry into a dynamic-template card held in a fixed container view of a list row.
 * bindData accepts only DinamicDataObject entries and stamps the row position into the entry. It
 * then takes one of three paths. For the same entry it replays the existing card's disappear and
 * appear sequence. When the template matches it rebinds the existing card. Otherwise it builds a
 * new DinamicCard whose inflated view replaces the container's children. The exposure listener
 * must be set before a new card is built, because it is handed over only at creation.
 */
package com.taobao.taolive.room.ui.morelive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.LiveHomeController;
import com.taobao.live.home.base.BaseViewHolder;
import com.taobao.live.home.dinamic.card.AbstractCard;
import com.taobao.live.home.dinamic.card.DinamicCard;
import com.taobao.live.home.dinamic.model.DinamicDataObject;
import com.taobao.live.home.dinamic.model.TemplateObject;
import com.taobao.live.home.dinamic.view.IShowCardUtParamsListener;
import com.taobao.live.home.utils.LiveLog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaoMoreLiveViewHolder extends BaseViewHolder<IMTOPDataObject> {
    private Context mContext;
    private ViewGroup mContainer;
    private DinamicCard mCard;
    private IShowCardUtParamsListener mShowUtParams;

    static {
        ReportUtil.addClassCallTime(-330176511);
    }

    /**
     * Leaves mContext and mContainer null, so a card built later through bindData gets a null
     * context and container.
     */
    public TaoMoreLiveViewHolder(View itemView) {
        super(itemView);
    }

    public TaoMoreLiveViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        mContext = context;

        // mContainer stays null when no item view exists; the inflate callback checks for that
        // before attaching a view.
        if (itemView != null) {
            // card container view
            mContainer = (ViewGroup) itemView.findViewById(2131300622);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mContainer.setLayoutParams(layoutParams);
        }
    }

    public void setIShowCardUtParamsListener(IShowCardUtParamsListener util) {
        // Read only when bindData builds a new card; cards already built keep the listener they
        // were given.
        mShowUtParams = util;
    }

    @Override
    public void bindData(IMTOPDataObject data, int position) {
        // Any other data type, or an entry whose data map is null, leaves the row untouched.
        if (data instanceof DinamicDataObject) {
            DinamicDataObject dataObject = (DinamicDataObject) data;
            dataObject.mPosition = position;

            if (dataObject.data != null) {
                // The card's payload sits under the "data" key; writing "index" there makes the
                // row position visible to the template, e.g. position 3 is stored as index 3.
                final JSONObject mainObject = (JSONObject) dataObject.data.get("data");
                if (mainObject != null) {
                    mainObject.put("index", position);
                }

                // reuse card
                if (mCard != null) {
                    // 同一个数据
                    if (dataObject == mCard.getDinamicDataObject()) {
                        // Same entry as before: the card keeps its bound view and is only cycled
                        // through disappear and appear, re-sending exposure params without
                        // rebinding.
                        mCard.pause();
                        mCard.onDisAppear();
                        mCard.showUtParams();
                        mCard.handleAdExposureIfNecessary(true);
                        mCard.resume();
                        mCard.onAppear();
                        mCard.hideCommentView();
                        return;
                    }
                    // 同一个模版
                    TemplateObject template = LiveHomeController.instance().getTemplate(dataObject.templateName);
                    // Reuse needs the card to hold data and the looked-up template to be non-null
                    // and equal to the card's; a null template always falls through to building a
                    // new card.
                    if (mCard.getDinamicDataObject() != null && template != null && template.equals(mCard.getTemplate())) {
                        mCard.pause();
                        mCard.onDisAppear();
                        // Data is swapped while the card is paused and before bindData, so the
                        // rebind and the exposure calls below see the new entry.
                        mCard.setDinamicDataObject(dataObject);
                        mCard.bindData();
                        mCard.showUtParams();
                        mCard.handleAdExposureIfNecessary(true);
                        mCard.resume();
                        mCard.onAppear();
                        mCard.hideCommentView();
                        return;
                    }
                }

                // mCard is assigned before inflateView, so the callback's references to mCard
                // point at this new card.
                mCard = new DinamicCard(dataObject, mContext, mContainer);
                // add show listener
                mCard.setShowListener(mShowUtParams);
                // set template
                mCard.setTemplate(LiveHomeController.instance().getTemplate(dataObject.templateName));
                mCard.setOnViewInflateListener(new AbstractCard.ICardInflateListener() {
                    @Override
                    public void onInflateSuccess(AbstractCard card, View view) {
                        if (mContainer != null) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            mContainer.setLayoutParams(layoutParams);
                            // Clearing first keeps a single card view in the container when a
                            // recycled row gets a new card.
                            mContainer.removeAllViews();
                            mContainer.addView(view);
                        }

                        mCard.hideCommentView();
                        mCard.showUtParams();
                        mCard.handleAdExposureIfNecessary(true);
                        mCard.onAppear();
                    }

                    @Override
                    public void onInflateFail(AbstractCard card) {
                        // On failure nothing is attached, so the container keeps whatever views it
                        // already held.
                        LiveLog.loge(TaoMoreLiveViewHolder.class.getSimpleName(), "Dinamic card inflate fail.");
                    }
                });
                mCard.inflateView();
            }
        }
    }
}
