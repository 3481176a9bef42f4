/*
 * Route handler that opens the order remark editor for a checkout component and stores what the
 * user enters. execute reads the component key from the request, pulls the placeholder and remark
 * tags from that component's fields, and seeds the draft with text cached under a key derived from
 * the component key. The draft goes to the place-order delegate's remark editor. When the editor
 * returns text, one fields map updates the component, is written back, and the text is cached
 * again with a page lifecycle so the next opening starts from it. Nothing opens when the request
 * yields no delegate.
 */
package me.ele.newretail.submit.biz.note;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.echeckout.placeorder.api.PlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkDraft;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://retail_order_addNotes")
public class AddNotesRouteHandler implements Executor2 {

    private static transient IpChange ipChange;
    private static final String TAG = "RetailSubmitAddNotesRoute";
    private static final String REMARK_TAGS_KEY = "remarkTags";
    private static final String POPUP_PLACEHOLDER_KEY = "popupPlaceholder";

    @Override
    public void execute(final RouteRequest routeRequest) {
        // If AndroidInstantRuntime supports this method's id, the request is handed to
        // ipc$dispatch and the body is skipped.
        final IpChange $ipChange = AddNotesRouteHandler.ipChange;
        final boolean b = AndroidInstantRuntime.support($ipChange, "9990");
        if (b) {
            final Object[] p = {this, routeRequest};
            $ipChange.ipc$dispatch("9990", p);
            return;
        }
        try {
            // A missing request or context is logged and the route does nothing.
            if (routeRequest == null || routeRequest.getContext() == null) {
                NrLog.error("RetailSubmitAddNotesRoute", "invoke null pointer scheme=" + routeRequest);
                return;
            }
            final String componentKey = routeRequest.getString("dynamicComponentKey");
            NrLog.info("RetailSubmitAddNotesRoute", "invoke data=" + routeRequest.toString() + " componentKey=" + componentKey);
            NrLog.remoteInfo("RetailSubmitAddNotesRoute", "invoke data=" + routeRequest.toString() + " componentKey=" + componentKey);
            // All later work depends on this delegate; a null delegate ends the route silently.
            final PlaceOrderDelegate nocDelegate = PlaceOrderLauncher.getPlaceOrderDelegate(routeRequest);
            if (nocDelegate != null) {
                // Existing fields of the component supply the editor's placeholder and tag list;
                // if none are returned, the placeholder stays "" and the tag list stays empty.
                final JSONObject queryViewComponentFields = nocDelegate.getWritebacker().queryViewComponentFields(componentKey);
                String popupPlaceholder = "";
                final List<String> remarkTags = new ArrayList<String>();
                if (queryViewComponentFields != null) {
                    if (queryViewComponentFields.containsKey("popupPlaceholder")) {
                        popupPlaceholder = queryViewComponentFields.getString("popupPlaceholder");
                    }
                    if (queryViewComponentFields.containsKey("remarkTags")) {
                        final JSONArray jsonArray = queryViewComponentFields.getJSONArray("remarkTags");
                        if (jsonArray != null) {
                            // Null elements are skipped and the rest are kept as their toString
                            // form, so the tag list may be shorter than the array.
                            for (int i = 0; i < jsonArray.size(); ++i) {
                                if (jsonArray.get(i) != null) {
                                    remarkTags.add(jsonArray.get(i).toString());
                                }
                            }
                        }
                    }
                }
                // The same derived key is used both to read the draft here and to store the new
                // text in the callback, tying the cache entry to this component.
                final String identifyKey = CacheManager.identifyKey(componentKey, "ALSC_ORDER_REMARK");
                final Object value = CacheManager.getInstance().getCurrentCacheMap().get(identifyKey);
                // No cached entry gives an empty draft text.
                final String s = (value != null) ? value.toString() : "";
                final RemarkDraft remarkDraft = new RemarkDraft(s, popupPlaceholder, remarkTags, "");
                remarkDraft.setEnableSetDefault(SwitchHelper.isEnabled());
                // The callback captures the final componentKey, delegate and identifyKey, so the
                // result lands on the component that opened the editor.
                nocDelegate.getSubpageActions().editRemarkDraft(routeRequest.getContext(), remarkDraft, new ValueCallback<String>() {
                    private static transient IpChange ipChange;

                    @Override
                    public void onReceiveValue(final String s) {
                        this.handleRemark(s);
                    }

                    public void handleRemark(final String obj) {
                        final IpChange $ipChange = ipChange;
                        final boolean b = AndroidInstantRuntime.support($ipChange, "9973");
                        if (b) {
                            final Object[] p = {this, obj};
                            $ipChange.ipc$dispatch("9973", p);
                            return;
                        }
                        // A null result leaves the component, writeback and cache untouched.
                        if (obj == null) {
                            return;
                        }
                        // Double-brace initialisation creates an anonymous HashMap subclass
                        // holding the single orderRemarkText entry.
                        final HashMap<String, Object> fields = new HashMap<String, Object>() {
                            {
                                this.put("orderRemarkText", obj);
                            }
                        };
                        // The same map is applied to the component and then written back before
                        // the text is cached.
                        nocDelegate.getWritebacker().updateComponent(componentKey, fields);
                        nocDelegate.getWritebacker().writebackComponent(componentKey, fields);
                        // The cached text is what the draft is seeded from the next time this
                        // route runs for the component.
                        CacheManager.getInstance().putValueForAllWithLifecycle(identifyKey, obj, "page");
                    }
                });
            }
        }
        catch (Exception ex) {
            // Any exception in building the draft or opening the editor is logged and the route
            // ends.
            NrLog.error("RetailSubmitAddNotesRoute", "invoke error, e=" + ex);
        }
    }
}
