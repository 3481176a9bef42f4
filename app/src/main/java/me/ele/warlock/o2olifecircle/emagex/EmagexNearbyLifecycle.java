package me.ele.warlock.o2olifecircle.emagex;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;

/**
 * Lifecycle of the delicious (nearby) tab page, registered for the scene ELEME_DELICIOUS_TAB. It
 * tracks the selected child tab, hands the recommend list to the tab fragment for video autoplay,
 * and passes the tab's selection, clicks and pushes on to the page as messages.
 */
public class EmagexNearbyLifecycle extends BasePageCallback {

    /** The recommend list is the first child tab of the page. */
    private static final int RECOMMEND_TAB_INDEX = 0;

    private PageContext2 mLMagexContext;
    /** Stays -1 until an "on-tab-changed" event arrives; the first tab is shown until then. */
    private int mSelectIndex = -1;

    @Override
    public void onCreatePageContext(PageContext2 context) {
        super.onCreatePageContext(context);
        mLMagexContext = context;
        mLMagexContext.getMessageCenter().subscribe("on-tab-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 page, Message2 event) {
                if (event != null && event.getPayload() instanceof Map) {
                    Object index = ((Map) event.getPayload()).get("index");
                    if (index instanceof Number) {
                        mSelectIndex = ((Number) index).intValue();
                    }
                }
            }
        });
    }

    public void onDeliciousTabSelected() {
        dispatch("delicious-tab-selected", null);
    }

    public void onDeliciousTabUnSelect() {
        dispatch("delicious-tab-unselected", null);
    }

    public void onTabSingleClicked() {
        dispatch("delicious-tab-single-click", null);
    }

    public void onDeliciousPushReceived(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("scheme", scheme);
        dispatch("delicious-push-received", params);
    }

    public boolean isCurrentRecommendPage() {
        return mSelectIndex < 0 || mSelectIndex == RECOMMEND_TAB_INDEX;
    }

    /**
     * The list of the recommend tab, or of the page itself when it has no child tabs; null while
     * the page has no view.
     */
    public RecyclerView getRecommendPageContainerView() {
        if (mLMagexContext == null) {
            return null;
        }
        List<PageContext2> children = mLMagexContext.getChildPages();
        PageContext2 page = children != null && children.size() > RECOMMEND_TAB_INDEX
                ? children.get(RECOMMEND_TAB_INDEX) : mLMagexContext;
        return page == null ? null : findRecyclerView(page.getView());
    }

    /**
     * Posts to the page's message center and as a local broadcast under the same action. Nothing
     * is sent without a page, or when params is null or empty.
     */
    public void sendMsg(String msg, Map<String, Object> params) {
        if (mLMagexContext == null || mLMagexContext.getContext() == null || msg == null
                || params == null || params.isEmpty()) {
            return;
        }
        dispatch(msg, params);
        Intent intent = new Intent(msg);
        intent.putExtra("params", (Serializable) new HashMap<>(params));
        LocalBroadcastManager.getInstance(mLMagexContext.getContext()).sendBroadcast(intent);
    }

    private void dispatch(String msg, Map<String, Object> params) {
        if (mLMagexContext != null && mLMagexContext.getMessageCenter() != null) {
            mLMagexContext.getMessageCenter().dispatch(Message2.createPage(msg, params == null ? new HashMap<String, Object>() : params));
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
