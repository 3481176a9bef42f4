/*
 * Adapts a search-result header widget that shows chat filter items in an LLMChatHeaderView. The
 * framework builds it through CREATOR, creates its view with onCreateView, then passes a
 * ChatFilterResponse to bindWithData. Later JsonHolder events replace that response's item list,
 * and the header view is refreshed using the datasource's extra tracking params. On destroy it
 * unsubscribes from the scope datasource. Order matters: the view has to exist before data is
 * bound, or the response is never stored and later events have nothing to update.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.llm.LLMChatHeaderView;
import me.ele.search.views.llm.model.ChatFilterItem;
import me.ele.search.views.llm.model.ChatFilterResponse;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.widgets.SearchWidget;

public class LlmChatHeaderWidget extends SearchWidget {
    private static transient IpChange $ipChange;
    /**
     * Factory the framework uses to build this widget, since the constructor is private; it passes
     * the pack's activity, parent holder, container and setter through, and casts the model
     * adapter to SearchBarModelAdapter.
     */
    public static final Creator<BaseSrpParamPack, LlmChatHeaderWidget> CREATOR = new Creator() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public Object create(Object obj) {
            return createWidget((BaseSrpParamPack) obj);
        }

        @NonNull
        public LlmChatHeaderWidget createWidget(BaseSrpParamPack baseSrpParamPack) {
            IpChange ipChange = $ipChange;
            // In every method, when the runtime reports support for the given key, the call is
            // handed to ipChange and the local body below is skipped.
            if (AndroidInstantRuntime.support(ipChange, "4240")) {
                return (LlmChatHeaderWidget) ipChange.ipc$dispatch("4240", new Object[]{this, baseSrpParamPack});
            }
            LlmChatHeaderWidget llmChatHeaderWidget = new LlmChatHeaderWidget(baseSrpParamPack.activity, baseSrpParamPack.parent, (SearchBarModelAdapter) baseSrpParamPack.modelAdapter, baseSrpParamPack.container, baseSrpParamPack.setter);
            return llmChatHeaderWidget;
        }
    };
    /**
     * Holds the last response accepted by setFilterData; the event handler changes its item list
     * in place.
     */
    private ChatFilterResponse filterData;
    private LLMChatHeaderView headerView;

    @Override
    public void bindWithData(Object obj) {
        // The payload must be a ChatFilterResponse; any other type fails the cast here.
        setFilterData((ChatFilterResponse) obj);
    }

    @Override
    protected View onCreateView() {
        return createHeaderView();
    }

    private LlmChatHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, SearchBarModelAdapter searchBarModelAdapter, @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter) {
        super(activity, iWidgetHolder, searchBarModelAdapter, viewGroup, viewSetter);
    }

    protected LLMChatHeaderView createHeaderView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4201")) {
            return (LLMChatHeaderView) ipChange.ipc$dispatch("4201", new Object[]{this});
        }
        // Keeps the view so setFilterData and updateHeader can reach it; both do nothing while
        // this is still null.
        this.headerView = new LLMChatHeaderView(getActivity());
        return this.headerView;
    }

    public void setFilterData(ChatFilterResponse chatFilterResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4170")) {
            ipChange.ipc$dispatch("4170", new Object[]{this, chatFilterResponse});
        } else if (this.headerView != null && chatFilterResponse != null) {
            this.headerView.setBackground(SearchResultBackgrounds.createHeaderGradient());
            // The view gets the gradient background and is pinned below the header each time data
            // is bound, not only once.
            SearchViewUtils.pinBelowHeader(this.headerView);
            this.filterData = chatFilterResponse;
        }
    }

    // Refreshes the header's filter items from the event payload.
    public void onEventMainThread(SearchStateHolders.JsonHolder jsonHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4203")) {
            ipChange.ipc$dispatch("4203", new Object[]{this, jsonHolder});
            return;
        }
        JSONObject json = jsonHolder.getJson();
        try {
            // Only the item list is replaced; the other fields of the bound response stay. Events
            // without an "items" key change nothing.
            if (json.containsKey("items")) {
                JSONArray jSONArray = json.getJSONArray("items");
                // The array is converted by fastjson into ChatFilterItem beans. If this
                // conversion, or the lookup on filterData, throws, the trace is printed and the
                // header keeps its old content.
                this.filterData.chatFilterItems = jSONArray.toJavaList(ChatFilterItem.class);
                updateHeader(this.filterData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateHeader(ChatFilterResponse chatFilterResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4211")) {
            ipChange.ipc$dispatch("4211", new Object[]{this, chatFilterResponse});
        } else if (this.headerView != null) {
            // Before every refresh, the scope datasource's extraParamMap is attached as the
            // tracking params, so the view reports with the datasource's current extra params.
            chatFilterResponse.searchTrackParams = ((XSearchDatasource) ((SearchBarModelAdapter) getModel()).getScopeDatasource()).extraParamMap;
            this.headerView.updateFilterData(chatFilterResponse);
        }
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4178") ? (String) ipChange.ipc$dispatch("4178", new Object[]{this}) : getClass().getSimpleName();
    }

    @Override
    protected void onComponentDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4195")) {
            ipChange.ipc$dispatch("4195", new Object[]{this});
            return;
        }
        // The parent teardown runs first. A failure while unsubscribing is printed rather than
        // thrown, so destruction still finishes.
        super.onComponentDestroy();
        try {
            ((SearchBarModelAdapter) getModel()).getScopeDatasource().unsubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTrackName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4185") ? (String) ipChange.ipc$dispatch("4185", new Object[]{this}) : "nt_header-llmChat";
    }
}
