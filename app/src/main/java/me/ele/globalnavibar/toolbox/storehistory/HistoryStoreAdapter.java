/*
 * Backs a RecyclerView of recently visited stores inside a toolbox dialog. Construction reads
 * local store visit records, keeps the valid ones as StoreHistoryItem entries and reports a
 * client-side metric. requireRemote then sends their ids to a server query whose listener merges
 * server data into the same list, or clears it, on the main thread. Clicking a store dismisses the
 * dialog, opens the store's scheme URL and tracks the click. Clicks made while the query is
 * running are held in pendingRunnable and replayed when it finishes.
 */
package me.ele.globalnavibar.toolbox.storehistory;

import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.store.HistoryStore;
import com.ralrolia.android.uef.store.UEFStore;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.globalnavibar.toolbox.config.GNBToolboxConfig;
import me.ele.globalnavibar.toolbox.ViewHolder;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.globalnavibar.util.JsonUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class HistoryStoreAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static transient IpChange $ipChange;
    private static final String TAG = "HistoryStoreAdapter";

    /**
     * Shown items; null means no items. Built by requireLocal, then edited in place or set to null
     * by the query's main-thread runnables.
     */
    List<StoreHistoryItem> stores;
    /**
     * True while the remote store query is running; clicks made meanwhile are deferred until it finishes.
     */
    boolean isRequiringRemote = false;
    /**
     * Deferred click action, set while isRequiringRemote is true; the query's completion runnable
     * runs and clears it. A newer click replaces an older one, so only the latest click is
     * replayed.
     */
    Runnable pendingRunnable;
    @NonNull
    private final Dialog dialog;
    /**
     * Recorded with every exposure and click event as showTimeMillis.
     */
    private final long showTimeMillis;
    @NonNull
    final GNBToolboxConfig config;
    private final String iconBizType;

    public HistoryStoreAdapter(@NonNull Dialog dialog, long showTimeMillis, @NonNull GNBToolboxConfig config, @Nullable String iconBizType) {
        this.dialog = dialog;
        this.showTimeMillis = showTimeMillis;
        this.config = config;
        this.iconBizType = iconBizType;
        // The list is filled synchronously here, so getItemCount is correct as soon as the adapter
        // exists, before any remote query.
        requireLocal();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98932")) {
            return (ViewHolder) ipChange.ipc$dispatch("98932", new Object[]{this, parent, viewType});
        }
        GNBToolboxHistoryStoreView view = new GNBToolboxHistoryStoreView(parent.getContext());
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98926")) {
            ipChange.ipc$dispatch("98926", new Object[]{this, holder, position});
            return;
        }
        // Tracking position is one-based in spmd: the item at position 0 gives dx204979_1.
        UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmd() {
                return "dx204979_" + (position + 1);
            }

            @Override
            public String getSpmb() {
                return "bx903995";
            }

            @Override
            public String getSpmc() {
                return "cx156235";
            }
        };
        final GNBToolboxHistoryStoreView view = (GNBToolboxHistoryStoreView) holder.itemView;
        // stores is non-null here because getItemCount returns 0 when it is null, so no row is
        // bound then.
        final StoreHistoryItem storeItem = stores.get(position);
        view.setName(storeItem.getName());
        view.setIcon(storeItem.getIcon());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action for a confirmed click: open the item's scheme URL, or show a toast if it
                // has none, then track the click when a tracking id exists. The scheme is read
                // when this runs, not when clicked, so a deferred click sees the URL filled in by
                // the server merge.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String schemeUrl = storeItem.getSchemeUrl();
                        GlobalNaviBarLog.logInfo(TAG, "toolboxHistoryStoreView onClick jumpUrlRunnable, schemeUrl=" + schemeUrl);
                        if (TextUtils.isEmpty(schemeUrl)) {
                            NaiveToast.makeText(dialog.getContext(), "啊哦，你选了一个小宝不知道的店", 1500).cancel();
                        } else {
                            try {
                                // The dialog is dismissed before dispatching, and both calls share
                                // one try, so a failure in either is only logged.
                                dialog.dismiss();
                                SchemeDispatcher.dispatchUrl(dialog.getContext(), schemeUrl);
                            } catch (Throwable e) {
                                GlobalNaviBarLog.errorAlt(TAG, "toolboxHistoryStoreView onClick jumpUrlRunnable exception, e=" + e);
                                e.printStackTrace();
                            }
                        }

                        // Tracking has its own try, so a navigation failure above does not skip it
                        // and a tracking failure does not escape the click handler.
                        try {
                            String trackShopId = storeItem.getTrackShopId();
                            GlobalNaviBarLog.logInfo(TAG, "try toolboxHistoryStoreView trackClick shopId=" + trackShopId + " name=" + storeItem.getName());
                            if (!TextUtils.isEmpty(trackShopId)) {
                                Map<String, String> args = new HashMap<>();
                                args.put("shopid", trackShopId);
                                args.put("entity_type", "shop");
                                args.put("showTimeMillis", String.valueOf(showTimeMillis));
                                args.put("iconBizType", iconBizType);
                                UTTrackerUtil.trackClick(v, "", args, spmSource);
                                GlobalNaviBarLog.logInfo(TAG, "toolboxHistoryStoreView trackClick args=" + JsonUtil2.toJsonString(args));
                            }
                        } catch (Throwable e) {
                            GlobalNaviBarLog.errorAlt(TAG, "toolboxHistoryStoreView onClick trackClick exception, e=" + e);
                            e.printStackTrace();
                        }
                    }
                };
                GlobalNaviBarLog.infoAlt(TAG, "toolboxHistoryStoreView onClick, historyStore=" + JsonUtil2.toJsonString(storeItem) + " isRequiringRemote=" + isRequiringRemote);
                // During the query, a loading dialog is shown and the action waits in
                // pendingRunnable; when the completion runnable runs it, the loading dialog is
                // dismissed first.
                if (isRequiringRemote) {
                    final AlscLoadingDialog loadingDialog = AlscLoadingDialog.createBuilder(dialog.getContext())
                            .setText("").show();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            runnable.run();
                        }
                    };
                } else {
                    runnable.run();
                }
            }
        });
        // Exposure tagging, like click tracking, is skipped when the item has no tracking id,
        // which is set by the server merge.
        String trackShopId = storeItem.getTrackShopId();
        GlobalNaviBarLog.logInfo(TAG, "try toolboxHistoryStoreView setExpoTagForDialog shopId=" + trackShopId + " name=" + storeItem.getName());
        if (!TextUtils.isEmpty(trackShopId)) {
            Map<String, String> args = new HashMap<>();
            args.put("shopid", trackShopId);
            args.put("entity_type", "shop");
            args.put("showTimeMillis", String.valueOf(showTimeMillis));
            args.put("iconBizType", iconBizType);
            UTTrackerUtil.setExpoTagForDialog(view, "", args, spmSource);
            GlobalNaviBarLog.logInfo(TAG, "toolboxHistoryStoreView setExpoTagForDialog args=" + JsonUtil2.toJsonString(args));
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98922")) {
            return ((Number) ipChange.ipc$dispatch("98922", new Object[]{this})).intValue();
        }
        return stores != null ? stores.size() : 0;
    }

    /**
     * Starts the server query for the current list. It returns at once, without calling callback,
     * if a query is already running. Otherwise callback fires on the main thread once the query
     * completes, or right after the list is cleared when there is nothing to ask.
     */
    public void requireRemote(final CompleteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98947")) {
            ipChange.ipc$dispatch("98947", new Object[]{this, callback});
            return;
        }
        GlobalNaviBarLog.logInfo(TAG, "requireRemote isRequiringRemote=" + isRequiringRemote + " historyStoresCount=" + CollectionUtils2.collectionSize(stores));
        if (isRequiringRemote) {
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray storeIds = new JSONArray();
        // Items that are null or have no store id are left out of the request; their rows stay
        // until the merge removes them for failing the lookup.
        if (this.stores != null) {
            for (StoreHistoryItem historyStore : this.stores) {
                if (historyStore == null) {
                    continue;
                }
                if (TextUtils.isEmpty(historyStore.getStoreIdParam())) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("longEncryShopId", historyStore.getStoreIdParam());
                item.put("newRetail", historyStore.isNewRetail());
                storeIds.add(item);
            }
            // storeIds is sent as a JSON text string inside params, not as a nested array, and is
            // only added when stores is non-null.
            params.put("storeIds", storeIds.toString());
        }
        String latitude = "";
        String longitude = "";

        // Without an address service or coordinates, latitude and longitude go out as empty
        // strings; latLng[0] is taken as latitude and latLng[1] as longitude.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            double[] latLng = addressService.getLatLng();
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                longitude = String.valueOf(latLng[1]);
            }
        }
        params.put("latitude", latitude);
        params.put("longitude", longitude);

        if (storeIds.size() > 0) { //If not need request, cut off it
            // Set before sending so clicks made from now on are deferred; the completion runnable
            // clears it.
            isRequiringRemote = true;
            sendMtopRequest("mtop.alsc.homepage.kingkong.querybystoreids", params, new HistoryStoreAdapter$3(this, "queryStores", callback));
        } else {
            // No request is made when no item has a store id. The list is cleared and callback
            // called directly, and isRequiringRemote never becomes true.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "99089")) {
                        ipChange.ipc$dispatch("99089", new Object[]{this});
                        return;
                    }
                    stores = null;
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    /**
     * Runs the runnable inline when the calling thread is the main looper's thread, otherwise
     * posts it to the UI handler. A thread with no Looper always takes the posting path.
     */
    public void runOnMainThread(@NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98953")) {
            ipChange.ipc$dispatch("98953", new Object[]{this, runnable});
            return;
        }
        Looper looper = Looper.myLooper();
        if (looper != null && Looper.getMainLooper().getThread().equals(looper.getThread())) {
            runnable.run();
        } else {
            MainHandler2.UiHandler.post(runnable);
        }
    }

    private List<HistoryStore> queryUEFEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98936")) {
            return (List) ipChange.ipc$dispatch("98936", new Object[]{this});
        }
        try {
            // Asks for at most getMaxStoreCount records newer than a cutoff of now minus
            // getUefMaxStoreTime days; e.g. 7 days subtracts 7 × 86,400,000 = 604,800,000 ms. The
            // long literals keep the product in long arithmetic.
            return UEFStore.getRecords(System.currentTimeMillis() - config.getUefMaxStoreTime() * 24L * 60L * 60L * 1000L, config.getMaxStoreCount());
        } catch (Throwable e) {
            GlobalNaviBarLog.errorAlt(TAG, "queryUEFEvents exception, e=" + e);
            e.printStackTrace();
            // A failed read yields null, which the conversion turns into an empty list with no
            // metric.
            return null;
        }
    }

    @NonNull
    private List<StoreHistoryItem> uefEventsToHistoryStores(List<HistoryStore> uefEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98955")) {
            return (List) ipChange.ipc$dispatch("98955", new Object[]{this, uefEvents});
        }
        Set<String> ids = new HashSet<>(); // Not useful now.
        List<StoreHistoryItem> historyStores = new ArrayList<>();
        if (uefEvents != null) {
            int maxCount = config.getMaxStoreCount();
            List<Map<String, String>> invalidUefEvents = new ArrayList<>();
            for (HistoryStore uefEvent : uefEvents) {
                // The cap counts kept items, not records read, so invalid records do not use up
                // slots.
                if (historyStores.size() >= maxCount) {
                    break;
                }
                // Null records and records without args are skipped silently and not counted as
                // invalid.
                if (uefEvent == null) {
                    continue;
                }
                Map<String, String> args = uefEvent.getArgs();
                if (args == null) {
                    continue;
                }
                // A record is invalid when it lacks tb_store_id, lacks the id chosen below, or has
                // neither name nor icon.
                String tbStoreId = args.get("tb_store_id");
                if (TextUtils.isEmpty(tbStoreId)) {
                    invalidUefEvents.add(args);
                    continue;
                }
                // New-retail records use tb_store_id as the store id; others use
                // long_restaurant_id. Example: a non-new-retail record with tb_store_id set but no
                // long_restaurant_id is rejected as invalid.
                boolean isNewRetail = TextUtils.equals(args.get("lbehavor_biztype"), "newretail");
                String storeId;
                if (isNewRetail) {
                    storeId = tbStoreId;
                } else {
                    storeId = args.get("long_restaurant_id");
                }
                if (TextUtils.isEmpty(storeId)) {
                    invalidUefEvents.add(args);
                    continue;
                }
                String name = args.get("restaurant_name");
                String icon = args.get("restaurant_icon");
                // One of name or icon is enough to keep the item.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
                    invalidUefEvents.add(args);
                    continue;
                }

                // Keep icon and name if possible
                historyStores.add(new StoreHistoryItem(name, icon, storeId, isNewRetail));
                ids.add(tbStoreId);
            }

            Map<String, Number> fields = new HashMap<>();
            Map<String, String> tags = new HashMap<>();
            Map<String, Object> extra = new HashMap<>();
            // Example: 5 kept and 2 rejected gives clientStoreCount 5, existInvalidUEFRate 1, tag
            // existInvalidUEF 1, the rejected args in extra, and Warning level.
            fields.put("existInvalidUEFRate", invalidUefEvents.isEmpty() ? 0 : 1);
            fields.put("clientStoreCount", historyStores.size());
            tags.put("existInvalidUEF", invalidUefEvents.isEmpty() ? "0" : "1");
            if (!invalidUefEvents.isEmpty()) {
                extra.put("invalidUEFEvents", invalidUefEvents);
            }
            APFAnswers.getInstance().trackWebImageWithBuilder("GNBToolboxClientStore", fields, tags, extra, "GNBToolbox", invalidUefEvents.isEmpty() ? LogLevel2.Info : LogLevel2.Warning);
            GlobalNaviBarLog.logInfo(TAG, "uefEventsToHistoryStores GNBToolboxClientStore tags=" + JsonUtil2.toJsonString(tags) + " fields=" + JsonUtil2.toJsonString(fields) + " extra=" + JsonUtil2.toJsonString(extra));
        }
        return historyStores;
    }

    /**
     * Must run before requireRemote, since the query's store ids come from the list this builds.
     */
    private void requireLocal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98944")) {
            ipChange.ipc$dispatch("98944", new Object[]{this});
            return;
        }
        List<HistoryStore> uefEvents = queryUEFEvents();
        this.stores = uefEventsToHistoryStores(uefEvents);
        GlobalNaviBarLog.logInfo(TAG, "requireLocal uefEvents.size=" + CollectionUtils2.collectionSize(uefEvents)
                + " historyStores=" + JsonUtil2.toJsonString(stores));
    }

    private MtopBusiness sendMtopRequest(String apiName, JSONObject params, IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98940")) {
            return (MtopBusiness) ipChange.ipc$dispatch("98940", new Object[]{this, apiName, params, listener});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion("1.0");
        request.setData(params.toJSONString());

        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // The listener is registered before startRequest so it is in place when the request
        // begins; requireRemote does not keep the returned business object.
        mtopBusiness.registerListener(listener);
        mtopBusiness.startRequest();
        return mtopBusiness;
    }

    /**
     * Notified on the main thread once a requireRemote query has fully completed, or at once when
     * there was nothing to query.
     */
    public interface CompleteCallback {
        void onComplete();
    }

}
