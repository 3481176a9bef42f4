/*
 * Binds each hot-list entry into a card and wires what happens when the card is tapped. Each entry
 * is a DinamicDataObject whose map holds a fastjson object under "data". Binding fills a
 * LiveListViewHolder and reports a show event keyed by the item's id. A tap that passes its checks
 * first posts close_item_rank with false. It then either opens the item's timeMovintUrl with
 * backwardSwitch=true added, or posts a LiveItem on gotodetail, and reports a RankItem click using
 * the id map built at bind time.
 */
package com.taobao.taolive.room.ui.hotList;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.base.BaseViewHolder;
import com.taobao.live.home.base.RecyclerArrayAdapter;
import com.taobao.live.home.dinamic.model.DinamicDataObject;
import com.taobao.live.home.dinamic.view.LiveListViewHolder;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotListAdapter extends RecyclerArrayAdapter<IMTOPDataObject> {

    static {
        ReportUtil.addClassCallTime(606430883);
    }

    public HotListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so header and cell entries from HotListBussiness share this holder
        // and layout.
        BaseViewHolder viewHolder = new LiveListViewHolder(getContext(), parent, R.layout.live_dinamic_card_container);
        return viewHolder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // The base bind always runs; everything after it needs a non-null item.
        super.OnBindViewHolder(holder, position);
        if (getItem(position) != null) {
            // The cast assumes every item is a DinamicDataObject, which is what
            // HotListBussiness.responseConvert builds; any other IMTOPDataObject would throw
            // ClassCastException.
            final DinamicDataObject dinamicDataObject = (DinamicDataObject) getItem(position);
            // An entry without a "data" payload gets no bindData, no click listener and no show
            // tracking.
            if (dinamicDataObject == null || dinamicDataObject.data == null || dinamicDataObject.data.get("data") == null) {
                return;
            }

            ((LiveListViewHolder) holder).bindData((IMTOPDataObject) getItem(position), position);

            // Built once per bind and captured by the listener, so the click report carries the id
            // read here. For the header entry the payload is replayLive, so item_id is whatever
            // "id" that object holds, or null.
            final HashMap<String, String> trackingExtMap = new HashMap<>();
            final JSONObject itemObj = (JSONObject) dinamicDataObject.data.get("data");
            if (itemObj != null) {
                trackingExtMap.put("item_id", itemObj.getString("id"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same guard as at bind time, repeated because the click runs later
                    // against the shared, mutable data map.
                    if (dinamicDataObject == null || dinamicDataObject.data == null || dinamicDataObject.data.get("data") == null) {
                        return;
                    }
                    JSONObject itemObj = (JSONObject) dinamicDataObject.data.get("data");
                    // Looked up by this exact key. A non-empty value selects the navigation path;
                    // otherwise the detail-event path runs.
                    String timeMovintUrl = itemObj.getString("timeMovintUrl");

                    if (!TextUtils.isEmpty(timeMovintUrl)) {
                        // Tells listeners to close the rank list, with payload false, before
                        // leaving the page.
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.fandom.close_item_rank", false);

                        // Appends the flag with & when a query already exists, otherwise starts
                        // one with ?. For example, "a?x=1" becomes "a?x=1&backwardSwitch=true" and
                        // "a" becomes "a?backwardSwitch=true".
                        if (timeMovintUrl.contains("?")) {
                            timeMovintUrl += "&backwardSwitch=true";
                        } else {
                            timeMovintUrl += "?backwardSwitch=true";
                        }

                        NavUtils.nav(getContext(), timeMovintUrl);
                    } else {

                        // All seven fields must be non-empty. If any is missing, nothing is posted
                        // and no click is tracked.
                        if (TextUtils.isEmpty(itemObj.getString("id")) || TextUtils.isEmpty(itemObj.getString("liveId"))
                                || TextUtils.isEmpty(itemObj.getString("itemName")) || TextUtils.isEmpty(itemObj.getString("itemPic"))
                                || TextUtils.isEmpty(itemObj.getString("itemPrice")) || TextUtils.isEmpty(itemObj.getString("itemUrl"))
                                || TextUtils.isEmpty(itemObj.getString("business"))) {
                            return;
                        }
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.fandom.close_item_rank", false);

                        LiveItem liveItem = new LiveItem();
                        // The id and the price arrive as strings and are converted to long and
                        // float for LiveItem.
                        liveItem.itemId = StringUtil.parseLong(itemObj.getString("id"));
                        liveItem.liveId = itemObj.getString("liveId");
                        liveItem.itemName = itemObj.getString("itemName");
                        liveItem.itemPic = itemObj.getString("itemPic");
                        liveItem.itemPrice = StringUtil.parseFloat(itemObj.getString("itemPrice"));
                        liveItem.itemUrl = itemObj.getString("itemUrl");
                        liveItem.extendVal.business = itemObj.getString("business");
                        // The item goes to gotodetail subscribers rather than being opened here.
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", liveItem);
                    }

                    // Reached after either path, so URL navigation and detail posting are both
                    // reported as RankItem.
                    TrackUtils.trackBtnWithExtras("RankItem", trackingExtMap);
                }
            });

            // Reported on every bind, so an entry scrolled back into view is reported again.
            TrackUtils.trackShow("Show-RankItem", trackingExtMap);
        }

    }
}
