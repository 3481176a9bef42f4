/*
 * Hosts a hot list as a FrameLayout that inflates its container layout into itself and listens for
 * LiveEvent callbacks. Through ILiveDXAdapter it supplies the pieces the list framework asks for:
 * a HotListAdapter, a LinearLayoutManager, mHotListBussiness as the business, and a HotListRequest
 * carrying the account id. Every method first checks the static $ipChange field. When that field
 * holds an IpChange, the method forwards the call through ipc$dispatch with its signature string
 * and arguments and skips its own body. On the ranklist_replay event it reads liveId from the
 * business's header object and navigates to that live's URL with backwardSwitch=true.
 */
package com.taobao.taolive.room.ui.hotList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.base.RecyclerArrayAdapter;
import com.taobao.live.home.business.BaseListRequest;
import com.taobao.live.home.business.BaseLiveListBusiness;
import com.taobao.live.home.dinamic.base.ILiveDXAdapter;
import com.taobao.live.home.dinamic.base.LiveDXBaseFrame;
import com.taobao.live.home.event.ILiveEventListener;
import com.taobao.live.home.event.LiveEvent;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotListContronller extends FrameLayout implements ILiveDXAdapter, ILiveEventListener {

    /**
     * Checked at the top of every method; instanceof is false for null, so each local body runs
     * only while this is unset.
     */
    public static transient volatile IpChange $ipChange;

    private Context mContext;
    public LiveDXBaseFrame mliveDXBaseFrame;
    private ViewGroup mContainer;
    private FrameLayout mDxLayout;
    private HotListBussiness mHotListBussiness;
    /**
     * Set only by the (Context, String) constructor. The two XML constructors leave it null, so
     * their requests carry a null accountId.
     */
    private String mAccountId;

    static {
        ReportUtil.addClassCallTime(-1490464416);
        ReportUtil.addClassCallTime(-758981788);
        ReportUtil.addClassCallTime(1038752494);
    }

    public HotListContronller(@NonNull Context context, String accountId) {
        super(context);
        mContext = context;
        mAccountId = accountId;
        init();
    }

    public HotListContronller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HotListContronller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // The guard keeps a repeat call from inflating twice or registering the listener twice.
        // Because this view is passed as the root, inflate attaches the layout and returns this
        // view itself.
        if (mContainer == null) {
            mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.live_item_list_container, this);
            LiveEvent.instance().registerListener(this);
        }
    }

    @Override
    public RecyclerArrayAdapter<IMTOPDataObject> createAdapter() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (RecyclerArrayAdapter<IMTOPDataObject>) $ipChange.ipc$dispatch("createAdapter.()Lcom/taobao/live/home/base/RecyclerArrayAdapter;", new Object[]{this});
        }
        // Each call builds a new adapter from mContext.
        return new HotListAdapter(mContext);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context, RecyclerArrayAdapter<IMTOPDataObject> adapter) {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (RecyclerView.LayoutManager) $ipChange.ipc$dispatch("createLayoutManager.(Landroid/content/Context;Lcom/taobao/live/home/base/RecyclerArrayAdapter;)Landroid/support/v7/widget/RecyclerView$LayoutManager;", new Object[]{this, context, adapter});
        }
        // The context argument is ignored in favour of mContext; the result is the default
        // vertical list.
        return new LinearLayoutManager(mContext);
    }

    @Override
    public RecyclerView.ItemDecoration obtainItemDecoration() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (RecyclerView.ItemDecoration) $ipChange.ipc$dispatch("obtainItemDecoration.()Landroid/support/v7/widget/RecyclerView$ItemDecoration;", new Object[]{this});
        }
        // No item decoration is applied.
        return null;
    }

    @Override
    public BaseLiveListBusiness createBusiness() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (BaseLiveListBusiness) $ipChange.ipc$dispatch("createBusiness.()Lcom/taobao/live/home/business/BaseLiveListBusiness;", new Object[]{this});
        }
        return mHotListBussiness;
    }

    @Override
    public BaseListRequest createRequest() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (BaseListRequest) $ipChange.ipc$dispatch("createRequest.()Lcom/taobao/live/home/business/BaseListRequest;", new Object[]{this});
        }
        // liveId is left empty, so only accountId identifies which list is wanted.
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.accountId = mAccountId;
        hotListRequest.liveId = "";
        return hotListRequest;
    }

    @Override
    public boolean onJudgeEnd(RecyclerArrayAdapter<IMTOPDataObject> adapter) {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("onJudgeEnd.(Lcom/taobao/live/home/base/RecyclerArrayAdapter;)Z", new Object[]{this, adapter})).booleanValue();
        }
        // Answers true for every adapter state, reporting that the list has reached its end.
        return true;
    }

    @Override
    public void preProcessOnReload(List<IMTOPDataObject> models) {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preProcessOnReload.(Ljava/util/List;)V", new Object[]{this, models});
        }
    }

    @Override
    public int getMoreRes() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getMoreRes.()I", new Object[]{this})).intValue();
        }
        // 0 supplies no load-more layout.
        return 0;
    }

    @Override
    public int getNoMoreRes() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getNoMoreRes.()I", new Object[]{this})).intValue();
        }
        return R.layout.live_view_scrollcell_no_more;
    }

    @Override
    public int getErrorRes() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getErrorRes.()I", new Object[]{this})).intValue();
        }
        // The error footer reuses the same layout as the no-more footer.
        return R.layout.live_view_scrollcell_no_more;
    }

    @Override
    public void onPageError() {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPageError.()V", new Object[]{this});
            return;
        }
        // Hides the layout only when one has been set.
        if (mDxLayout != null) {
            mDxLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onLiveEvent(String event, Object object) {
        IpChange $ipChange = HotListContronller.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLiveEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, object});
            return;
        }
        // Each step stops silently: no business, no header, no liveId or no URL means nothing
        // happens. close_item_rank is posted only once a URL is known. The same ?/& rule as in
        // HotListAdapter then appends backwardSwitch=true.
        if ("ranklist_replay".equals(event)) {
            //open new replay Live
            if (mHotListBussiness != null) {
                JSONObject headerObj = mHotListBussiness.getHeaderObj();
                if (headerObj != null) {
                    String liveId = headerObj.getString("liveId");
                    if (!TextUtils.isEmpty(liveId)) {
                        String url = ActionUtils.getLiveUrl(liveId);
                        if (!TextUtils.isEmpty(url)) {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.fandom.close_item_rank", false);
                            if (url.contains("?")) {
                                url += "&backwardSwitch=true";
                            } else {
                                url += "?backwardSwitch=true";
                            }

                            NavUtils.nav(mContext, url);
                            // Tracked only after navigation has been requested.
                            TrackUtils.trackBtnWithExtras("PlayBack");
                        }
                    }
                }

            }
        }
    }
}
