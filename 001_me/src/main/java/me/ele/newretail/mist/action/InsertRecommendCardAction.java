/*
 * Handles the insertRecommendCard mist action on a retail store page. From the tapped view it
 * finds the activity and its RetailStore context, and only on a tab of type emart_mix_list does it
 * go on to insertRecommendCard. That method reads the tapped item's position and itemId and
 * enforces a per-store limit kept in the store's flags map. It then builds a FilterState and an
 * EmptyCallback whose success path loads channels from the page response, records the returned
 * goods ids and hands the store a CellItem at the tapped position. Failure paths end in a
 * recommendFailure tracking event, and the limit path ends in a recommendAbandon event.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;

import javax.inject.Inject;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.PageResponse;
import me.ele.newretail.fetch.ChannelLoader;
import me.ele.newretail.common.biz.api.ChannelActivity;
import me.ele.newretail.common.biz.api.RetailStore;
import me.ele.newretail.common.biz.api.TransformerApi;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.model.FilterState;
import me.ele.newretail.data.TabInfo;
import me.ele.newretail.cell.CellItem;
import me.ele.newretail.pack.nodeaction.MistActionHandler;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.service.address.AddressService;
import me.ele.service.account.AccountFacade;

public class InsertRecommendCardAction implements MistActionHandler {
    private static transient IpChange $ipChange;
    /**
     * Filled in by InsertRecommendCardInjector rather than by the constructor, so it stays null
     * until injection has run.
     */
    @Inject
    protected TransformerApi recommendCardGateway;
    /**
     * The account and address services are both looked up from BaseApplication when the handler is
     * constructed.
     */
    protected AccountFacade accountService = ((AccountFacade) BaseApplication.getInstance(AccountFacade.class));
    protected AddressService serviceHub = ((AddressService) BaseApplication.getInstance(AddressService.class));

    public InsertRecommendCardAction() {
        LeakWatcher.watchObject(this);
    }

    /**
     * Does nothing unless the event has a view, its activity yields a RetailStore and the current
     * tab type is emart_mix_list. The activity must also be a ChannelActivity, because it is cast
     * to one to supply the category id.
     */
    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object actionArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14178")) {
            ipChange.ipc$dispatch("14178", new Object[]{this, nodeEvent, actionName, actionArgs});
        } else if (nodeEvent != null && nodeEvent.view != null) {
            Activity activity = ViewUtils5.getActivity(nodeEvent.view);
            RetailStore packContext = (RetailStore) getPackContext(activity);
            if (packContext != null) {
                TabInfo tabInfo = packContext.getTabInfo();
                if (tabInfo != null && "emart_mix_list".equals(tabInfo.type)) {
                    insertRecommendCard(nodeEvent, packContext, getClickFrom(activity), ((ChannelActivity) activity).getClickFrom());
                }
            }
        }
    }

    private Object getPackContext(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14174")) {
            return ipChange.ipc$dispatch("14174", new Object[]{this, activity});
        }
        if (activity instanceof PackActivity) {
            ((PackActivity) activity).getPackContext();
        }
        return null;
    }

    /**
     * Returns the same fixed label for any activity.
     */
    private String getClickFrom(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14161")) {
            return (String) ipChange.ipc$dispatch("14161", new Object[]{this, activity});
        }
        if (activity instanceof PackActivity) {
            ((PackActivity) activity).getPackContext();
        }
        return "未知";
    }

    /**
     * obj must be the RetailStore passed from invoke. When the event carries no item, the position
     * stays -1 and the id stays an empty string.
     */
    private void insertRecommendCard(NodeEvent event, Object obj, String clickFrom, String categoryId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14205")) {
            ipChange.ipc$dispatch("14205", new Object[]{this, event, obj, clickFrom, categoryId});
            return;
        }
        int sortIndex = -1;
        String finalItemId = "";
        if (event.context != null && event.context.item != null) {
            JSONObject object = (JSONObject) event.context.item.getBizData();
            // The index and commodity.itemId keys are tried first. If either is missing or
            // malformed, the index is re-read from sort_index, and the id keeps the value it
            // already had, which is an empty string when the commodity lookup failed.
            try {
                sortIndex = object.getInteger("index").intValue();
                finalItemId = object.getJSONObject("commodity").getString("itemId");
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    sortIndex = object.getInteger("sort_index").intValue();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The flags map is keyed by store.getValue(itemId) and doubles as the limit: a true flag
        // for this item, or three or more keys already present, abandons the insert. For example,
        // with two items flagged a third new item passes, and after it is flagged a fourth is
        // abandoned.
        RetailStore store = (RetailStore) obj;
        String v = store.getValue(finalItemId);
        Boolean value = (Boolean) store.getFlags().get(v);
        if ((value != null && value.booleanValue()) || store.getFlags().size() >= 3) {
            Tracking.newCountEvent("recommendAbandon").module("shopDetail").param("id", finalItemId).param("errCode", "-1").param("detail", "超过插卡次数").commit();
            return;
        }
        try {
            FilterState state = new FilterState();
            state.setScene("emart_insert_recommend_card");
            state.setClickFrom(clickFrom);
            state.setCategoryId(categoryId);
            state.setStoreId(store.getId());
            // sortIndex and finalItemId are reassigned above, so final copies are taken for the
            // anonymous callbacks below to capture.
            final String finalItemId2 = finalItemId;
            final int finalSortIndex = sortIndex;
            new EmptyCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Call2 call2, int code, Object obj) {
                    handleSuccess(call2, code, (PageResponse) obj);
                }

                public void handleSuccess(Call2 call2, int code, PageResponse pageResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14072")) {
                        ipChange.ipc$dispatch("14072", new Object[]{this, call2, Integer.valueOf(code), pageResponse});
                    } else {
                        // The base EmptyCallback handling runs first. A missing response or page
                        // protocol ends in failure reporting with errCode -1 instead of loading
                        // channels.
                        super.onSuccess(call2, code, pageResponse);
                        if (pageResponse == null || pageResponse.pageProtocol == null) {
                            Tracking.newCountEvent("recommendFailure").module("shopDetail").param("id", finalItemId2).param("errCode", "-1").param("detail", "pagePO is null or pageProtocolPO is null").commit();
                            InsertRecommendCardAction.this.reportRecommendFailure(finalItemId2, "-1", "pagePO is null or pageProtocolPO is null");
                        } else {
                            ChannelLoader.loadChannels(pageResponse, new ChannelLoader.ListCallback() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onList(List<BlockState> list) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "14014")) {
                                        ipChange.ipc$dispatch("14014", new Object[]{this, list});
                                        return;
                                    }
                                    // The item is flagged as soon as channels come back, before
                                    // the list is inspected, so even an empty result counts toward
                                    // the limit of three and blocks a repeat for this item.
                                    store.getFlags().put(store.getValue(finalItemId2), Boolean.valueOf(true));
                                    if (CollectionUtils2.isCollectionNotEmpty(list)) {
                                        // Only the first block and its first template context are
                                        // used.
                                        BlockState blockState = (BlockState) list.get(0);
                                        if (blockState != null && !CollectionUtils2.isCollectionEmpty(blockState.getVoList())) {
                                            TemplateContext2 templateContext = (TemplateContext2) blockState.getVoList().get(0);
                                            if (templateContext != null && templateContext.getData() != null) {
                                                JSONArray jSONArray = null;
                                                // The goods list is read from
                                                // items[0].newRetailGoodsList of the template data.
                                                // A missing or mistyped step leaves the array null,
                                                // so no ids are recorded, but the card is still
                                                // built.
                                                try {
                                                    jSONArray = (JSONArray) ((JSONObject) ((JSONArray) templateContext.getData().get("items")).get(0)).get("newRetailGoodsList");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (jSONArray != null) {
                                                    for (int i = 0; i < jSONArray.size(); i++) {
                                                        JSONObject o = jSONArray.getJSONObject(i);
                                                        if (o != null) {
                                                            // Each goods entry's itemId is made a String by
                                                            // concatenation and recorded on the store when it is
                                                            // not empty.
                                                            String itemId = o.get("itemId") + "";
                                                            if (StringUtils2.isNotEmpty(itemId)) {
                                                                store.recordItemId(itemId);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The card gets the tapped item's position (-1 when
                                                // none was read) and its id before setInfo hands it
                                                // to the store; a JsonSyntaxException there is
                                                // printed and dropped.
                                                CellItem cellItem = new CellItem(templateContext, finalSortIndex);
                                                cellItem.setId(finalItemId2);
                                                try {
                                                    store.setInfo(cellItem);
                                                } catch (JsonSyntaxException e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                // Gateway errors are logged as warnings and reported with the exception's code as
                // errCode and its name as detail.
                @Override
                public void onFailure(GatewayException exception) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14067")) {
                        ipChange.ipc$dispatch("14067", new Object[]{this, exception});
                        return;
                    }
                    super.onFailure(exception);
                    DebugLog.logWarn("recommendCardRequest", exception.toString());
                    InsertRecommendCardAction.this.reportRecommendFailure(finalItemId2, String.valueOf(exception.getCode()), exception.getName());
                }
            };
        } catch (Exception e) {
            // Anything thrown while building the request state is reported with errCode -1 and the
            // exception message as detail.
            e.printStackTrace();
            reportRecommendFailure(finalItemId, "-1", e.getMessage());
        }
    }

    /**
     * Commits one recommendFailure count event for the shopDetail module with the given id, code
     * and detail.
     */
    private void reportRecommendFailure(String itemId, String errCode, String detail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14186")) {
            ipChange.ipc$dispatch("14186", new Object[]{this, itemId, errCode, detail});
        } else {
            Tracking.newCountEvent("recommendFailure").module("shopDetail").param("id", itemId).param("errCode", errCode).param("detail", detail).commit();
        }
    }

    /**
     * Action name reported by this handler.
     */
    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14195")) {
            return (String) ipChange.ipc$dispatch("14195", new Object[]{this});
        }
        return "insertRecommendCard";
    }
}
