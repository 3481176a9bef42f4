/*
 * Shows a search-suggestion row whose content a Weex (MUS) instance renders. bindItem picks the
 * SuggestionItem whose bizType equals the record's code and sizes the container from a measured
 * height or the item's listHeight. renderWeex then either creates an instance for a new URL or
 * refreshes the current one with new data. The shared render listener moves the rendered root view
 * into rootContainer, records its height for later binds, and collapses the row on failures. Page
 * actions that reach performBizAction are posted on the default EventBus.
 */
package me.ele.search.views.suggestion.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.xsearchplugin.weex.weex.XSearchActionPerformer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.TextUtil;
import me.ele.muise.tools.MuiseErrorReporter;
import me.ele.search.SearchSettings;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.views.suggestion.model.SuggestionModels.SuggestionItem;
import me.ele.search.views.suggestion.model.SuggestionModels.SuggestionRecord;
import me.ele.search.xsearch.SearchFrameworkHolder;

/**
 * Each instance this holder creates gets the holder set as its MuiseEventListener tag.
 */
public class WeexViewHolder extends BaseSuggestionViewHolder implements XSearchActionPerformer {
    private static transient IpChange $ipChange;

    private final FrameLayout rootContainer;
    /**
     * Reused across binds while currentUrl matches and the instance is neither destroyed nor
     * invalid; otherwise it is replaced.
     */
    private MUSInstance weexInstance;
    /**
     * The URL the current instance was rendered from. It is null until the first render and is set
     * together with weexInstance, so the weexInstance checks before it guard the first bind.
     */
    private String currentUrl;
    private final List<SuggestionItem> items;
    /**
     * Height in pixels measured after the last successful render; 0 means it has not been measured
     * yet.
     */
    private int contentHeight;
    /**
     * Created on the first biz action and kept after that.
     */
    private EventBus eventBus;

    static {
        ReportUtil.addClassCallTime(-2126204411);
        ReportUtil.addClassCallTime(502437767);
    }

    /**
     * The items list is stored by reference and searched again on every bind.
     */
    public WeexViewHolder(ViewGroup parent, @NonNull List<SuggestionItem> items) {
        super(parent, R.layout.sc_suggest_item_weex);
        rootContainer = (FrameLayout) itemView.findViewById(R.id.sc_suggestion_weex_root);
        this.items = items;
    }

    @Override
    public void bindItem(final SuggestionRecord item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5801")) {
            change.ipc$dispatch("5801", new Object[]{this, item});
            return;
        }
        // Linear search where the first item with a matching bizType wins; any later duplicates
        // are ignored.
        SuggestionItem suggestionItem = null;
        for (SuggestionItem curItem : items) {
            // 根据 bizType 来确定加载哪一个 weex 容器
            if (curItem.bizType != null && curItem.bizType.equals(item.code)) {
                suggestionItem = curItem;
                break;
            }
        }
        // With no matching container, the row collapses to zero height with its split line hidden,
        // and render, click and exposure setup are all skipped.
        if (suggestionItem == null) {
            hideWeexView();
            return;
        }
        showSplitLine();
        int height;
        // The measured height is reused only when an instance exists and shows the same URL. For
        // example, a measured 120 gives 121. Otherwise WeexSizeUtil parses listHeight.
        if (contentHeight > 0 && weexInstance != null && currentUrl.equals(suggestionItem.url)) {
            // 同一页面复用已测得的高度
            height = contentHeight + 1;
        } else {
            height = WeexSizeUtil.parseSize(suggestionItem.listHeight);
        }

        // A fixed height is set before rendering so the row has a size while the instance loads. A
        // successful render or refresh later switches it to WRAP_CONTENT.
        rootContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        renderWeex(suggestionItem, item);

        // Each bind installs a new listener that replaces the previous one and captures this
        // bind's record.
        itemView.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1121995090);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "5769")) {
                    change1.ipc$dispatch("5769", new Object[]{this, v});
                    return;
                }
                if (searchListener != null) {
                    // A non-empty rank_id in trackParams marks the search as SUGGEST; otherwise it
                    // is sent as INPUT.
                    SearchRequest.SearchEntry type =
                            TextUtil.isNotEmpty(trackParams.get("rank_id")) ? SearchRequest.SearchEntry.SUGGEST : SearchRequest.SearchEntry.INPUT;
                    searchListener.onSearch(item.content.keyword, type, item.content.scheme, null, item.content.searchExtraParams);
                }
                // Tracking runs even when no searchListener is set. Positions passed to tracking
                // are the adapter position plus one.
                trackClick(item.trackInfo, getAdapterPosition() + 1);
            }
        });
        trackExposure(itemView, item.trackInfo, getAdapterPosition() + 1);

    }

    private void renderWeex(SuggestionItem suggestionItem, SuggestionRecord item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5831")) {
            change.ipc$dispatch("5831", new Object[]{this, suggestionItem, item});
            return;
        }
        // Data sent to the page: model is the record's content converted by fastjson, and status
        // carries elder mode and guide track from SearchSettings.
        JSONObject data = new JSONObject();
        data.put("model", (JSONObject) JSONObject.toJSON(item.content));
        JSONObject status = new JSONObject();
        Context context = rootContainer.getContext();
        status.put("elderMode", SearchSettings.getInstance(context).isElderMode());
        status.put("guideTrack", SearchSettings.getInstance(context).getGuideTrack());
        data.put("status", status);

        // A new instance is built when there is none, when it has been destroyed or marked
        // invalid, or when the URL has changed.
        if (weexInstance == null || weexInstance.isDestroyed() || weexInstance.isInvalid() ||
                !currentUrl.equals(suggestionItem.url)) {
            MUSInstanceConfig config = new MUSInstanceConfig();

            SearchFrameConfig.MiscConfig misc = SearchFrameworkHolder.framework.config().misc();
            // Incremental rendering and recycling on detach follow the framework's misc switches.
            config.setIncremental(misc.ENABLE_MUISE_INCREMENTAL).setRecycledWhenDetached(misc.ENABLE_MUISE_RECYCLE_WHEN_DETACH);

            weexInstance = MUSInstanceFactory.getInstance().createInstance(context, config);
            // The tag and the listener are attached before renderByUrl so that this render's
            // callbacks reach renderListener.
            weexInstance.setTag("MuiseEventListener", this);
            weexInstance.registerRenderListener(renderListener);

            weexInstance.renderByUrl(suggestionItem.url, "", data, null);
            // currentUrl changes only on this branch, after the render has been requested.
            currentUrl = suggestionItem.url;

        } else {
            // With the same URL and a live instance, only the data is pushed again, and
            // onRefreshSuccess mounts the root view again.
            weexInstance.refresh(data, null);
        }
    }

    /**
     * Called when no item matches and on each JS, render or refresh failure. It changes only the
     * layout; the instance is handled by the caller.
     */
    private void hideWeexView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5795")) {
            change.ipc$dispatch("5795", new Object[]{this});
            return;
        }
        // 收起容器并隐藏分割线
        rootContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        itemView.findViewById(R.id.sc_suggestion_weex_split).setVisibility(View.GONE);
    }

    private void showSplitLine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5837")) {
            change.ipc$dispatch("5837", new Object[]{this});
            return;
        }
        itemView.findViewById(R.id.sc_suggestion_weex_split).setVisibility(View.VISIBLE);

    }

    /**
     * Registered on every instance this holder creates. Its callbacks write to the holder's
     * rootContainer and contentHeight.
     */
    private final IMUSRenderListener renderListener = new IMUSRenderListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1121995091);
            ReportUtil.addClassCallTime(-311268728);
        }

        @Override
        public void onDestroyed(MUSDKInstance musdkInstance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5710")) {
                change.ipc$dispatch("5710", new Object[]{this, musdkInstance});
                return;
            }
            // The listener is removed first, then the instance is destroyed.
            musdkInstance.removeRenderListener();
            musdkInstance.destroy();
        }

        @Override
        public void onForeground(MUSInstance musInstance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5727")) {
                change.ipc$dispatch("5727", new Object[]{this, musInstance});
            }
        }

        @Override
        public void onJSException(MUSInstance musInstance, int errorCode, String errorMessage) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5731")) {
                change.ipc$dispatch("5731", new Object[]{this, musInstance, errorCode, errorMessage});
                return;
            }
            // A JS exception collapses the row but keeps the instance; only render and refresh
            // failures also destroy it.
            hideWeexView();
            MuiseErrorReporter.getInstance().report(errorCode, errorMessage, "onJSException");
        }

        @Override
        public void onPrepareSuccess(MUSInstance musInstance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5737")) {
                change.ipc$dispatch("5737", new Object[]{this, musInstance});
            }
        }

        @Override
        public void onFatalException(MUSInstance musInstance, int errorCode, String errorMessage) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5720")) {
                change.ipc$dispatch("5720", new Object[]{this, musInstance, errorCode, errorMessage});
                return;
            }
            hideWeexView();
            MuiseErrorReporter.getInstance().report(errorCode, errorMessage, "onFatalException");
        }

        @Override
        public void onRefreshSuccess(MUSInstance mInstance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5746")) {
                change.ipc$dispatch("5746", new Object[]{this, mInstance});
                return;
            }
            // The root view is detached from any earlier parent first, because a view can have
            // only one parent and addView would throw otherwise.
            View weexView = mInstance.getRenderRoot();
            ViewUtil.removeFromParent(weexView);
            rootContainer.removeAllViews();
            // Switches from the fixed bind height to WRAP_CONTENT. Unlike onRenderSuccess, this
            // does not measure contentHeight again.
            rootContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rootContainer.addView(weexView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onRefreshFailed(MUSInstance mInstance, int errorCode, String errorMessage, boolean fatal) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5740")) {
                change.ipc$dispatch("5740", new Object[]{this, mInstance, errorCode, errorMessage, fatal});
                return;
            }
            hideWeexView();
            // The failed instance is destroyed. renderWeex checks isDestroyed before it reuses an
            // instance.
            mInstance.destroy();
            MuiseErrorReporter.getInstance().report(errorCode, errorMessage, "onRefreshFailed");
        }

        @Override
        public void onRenderSuccess(MUSInstance mInstance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5758")) {
                change.ipc$dispatch("5758", new Object[]{this, mInstance});
                return;
            }
            View weexView = mInstance.getRenderRoot();
            ViewUtil.removeFromParent(weexView);
            rootContainer.removeAllViews();
            rootContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rootContainer.addView(weexView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The height is read in a posted runnable, after layout has run, since getHeight right
            // after addView still gives the old value. The next bind of the same URL sizes the row
            // from it.
            weexView.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(200492320);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5781")) {
                        change.ipc$dispatch("5781", new Object[]{this});
                        return;
                    }
                    contentHeight = rootContainer.getHeight();
                }
            });
        }

        @Override
        public void onRenderFailed(MUSInstance mInstance, int errorCode, String errorMessage, boolean fatal) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5752")) {
                change.ipc$dispatch("5752", new Object[]{this, mInstance, errorCode, errorMessage, fatal});
                return;
            }
            hideWeexView();
            mInstance.destroy();
            MuiseErrorReporter.getInstance().report(errorCode, errorMessage, "onRenderFailed");
        }
    };


    /**
     * Returns false for every generic action unless the call is delegated.
     */
    @Override
    public boolean performAction(String name, JSONObject params, CommonPageEvent.NxHandleEvent.NxJSCallback jsSuccessCallback,
            CommonPageEvent.NxHandleEvent.NxJSCallback jsErrorCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5810")) {
            return (Boolean) change.ipc$dispatch("5810", new Object[]{this, name, params, jsSuccessCallback, jsErrorCallback});
        }
        return false;
    }

    @Override
    public boolean performBizAction(String name, JSONObject params, CommonPageEvent.NxHandleEvent.NxJSCallback jsSuccessCallback,
            CommonPageEvent.NxHandleEvent.NxJSCallback jsErrorCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5821")) {
            return (Boolean) change.ipc$dispatch("5821", new Object[]{this, name, params, jsSuccessCallback, jsErrorCallback});
        }
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        // Each biz action is wrapped with both JS callbacks in an NxHandleEvent and posted. true
        // is returned whether or not any subscriber handles it.
        eventBus.post(CommonPageEvent.NxHandleEvent.create(name, params, jsSuccessCallback, jsErrorCallback));
        return true;
    }
}
