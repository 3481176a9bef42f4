/*
 * Shows an end-of-live screen that blocks touches to the room below, offers a button to leave, and
 * after a random delay requests recommended live rooms to fill a two-column grid of four cells.
 * onCreateView inflates the base layout and schedules loadRecommendDataDelayed, whose runnable
 * calls loadRecommendData. The network result arrives in onSuccess, which stores the videos in
 * mLiveRecommendVideos and calls showRecommendLayout to inflate the grid and animate it in while
 * the placeholder fades out. EndViewAdapter reads that shared list, and each bound or clicked cell
 * sends a tracking event built from the response's recommendData. onDestroy releases the request
 * object and clears mContainer, which the loading and showing steps check first, so a load or
 * response arriving after destroy inflates nothing.
 */
package com.taobao.taolive.room.ui.newendview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.TppBaseParam;
import com.taobao.taolive.room.business.recommendVideo.LiveRecommendVideo;
import com.taobao.taolive.room.business.recommendVideo.LiveRecommendVideoBusiness;
import com.taobao.taolive.room.business.recommendVideo.MtopMediaplatformLiveRecommendVideoResponse;
import com.taobao.taolive.room.business.recommendVideo.MtopMediaplatformLiveRecommendVideoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.ele.R;

public class NewEndViewFrame extends BaseFrame implements INetworkListener {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method id, each method hands its
     * arguments to ipc$dispatch and returns that result instead of running its own body; the same
     * guard opens every method below.
     */
    private static transient IpChange $ipChange;

    private Context mContext;
    /**
     * Root of the inflated end layout; it is null before onCreateView and again after onDestroy,
     * and the load and show steps test it to decide whether to go on.
     */
    private View mContainer;
    /**
     * Created in the constructor and never reassigned, so the adapter can read its size at any
     * time; onSuccess replaces its contents.
     */
    private List<LiveRecommendVideo> mLiveRecommendVideos;
    /**
     * Created lazily on the first load and reused, with this frame as its listener so results come
     * back to onSuccess and onError.
     */
    private LiveRecommendVideoBusiness mLiveRecommendVideoBusiness;

    private RelativeLayout mEndViewLayout;
    private TextView mEndViewBtn;

    private OnDismissListener mOnDismissListener;


    private AliUrlImageView mBackground;
    private AliUrlImageView mEndViewImg;

    private TextView mLiveEndNew,mLiveEndNewRecommend;
    private RecyclerView mLiveEndNewRecycler;

    private EndViewAdapter mEndViewAdapter;
    /**
     * May be null, in which case the request is sent with an empty parameter map.
     */
    private TppBaseParam mTppBaseParam;

    static {
        ReportUtil.addClassCallTime(48341977);
        ReportUtil.addClassCallTime(-797454141);
    }

    /**
     * isLand is passed straight to BaseFrame; the dismiss listener is called after a recommended
     * cell opens another room.
     */
    public NewEndViewFrame(Context context, boolean isLand, OnDismissListener onDismissListener, TppBaseParam tppBaseParam) {
        super(context, isLand);
        mContext = context;
        mLiveRecommendVideos = new ArrayList<>();
        mOnDismissListener = onDismissListener;
        mTppBaseParam = tppBaseParam;
    }

    @Override
    public void onCreateView(ViewStub stub) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91672")) {
            change.ipc$dispatch("91672", new Object[]{this, stub});
            return;
        }
        // Without a stub nothing is inflated, no listeners are set and no recommendation load is
        // scheduled.
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_account_end_new);
            mContainer = stub.inflate();

            // Swallow all touches so they don't reach the views underneath
            mContainer.setOnTouchListener(new View.OnTouchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-787999194);
                    ReportUtil.addClassCallTime(-468432129);
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "91792")) {
                        return (boolean) change.ipc$dispatch("91792", new Object[]{this, v, event});
                    }
                    return true;
                }
            });
            mBackground = mContainer.findViewById(R.id.taolive_live_end_new_background);
            // The background and placeholder image are loaded from fixed remote images as soon as
            // the layout exists, before any recommendation data.
            mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mBackground.setImageUrl("https://gw.alicdn.com/tfs/TB1UZ3zcnM11u4jSZPxXXahcXXa-750-1624.png");
            mEndViewLayout = mContainer.findViewById(R.id.taolive_live_end_new_layout);
            mEndViewImg = mContainer.findViewById(R.id.end_view_img);
            mEndViewImg.setSkipAutoSize(true);
            mEndViewImg.setImageUrl("https://gw.alicdn.com/tfs/TB1IQiOXkcx_u4jSZFlXXXnUFXa-360-360.png");
            mEndViewBtn = mContainer.findViewById(R.id.end_view_btn);
            // Leaving goes one of two ways: finish the hosting Activity when the host reports
            // support for "finishActivity" and the context really is an Activity, otherwise post
            // the go-home event for some other part of the app to handle.
            mEndViewBtn.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-787999193);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "91813")) {
                        change.ipc$dispatch("91813", new Object[]{this, v});
                        return;
                    }
                    if (TLiveAdapter.getInstance().isSupportFunction("finishActivity") && mContext instanceof Activity) {
                        ((Activity)mContext).finish();
                    } else {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goto.home");
                    }
                }
            });
            // The recommendation request is only started after the whole base layout and its
            // listeners are in place.
            loadRecommendDataDelayed();
        }
    }

    /**
     * Spreads the request over a random delay instead of sending it at once.
     */
    private void loadRecommendDataDelayed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91668")) {
            change.ipc$dispatch("91668", new Object[]{this});
            return;
        }
        // Skipped when the view was never inflated or has been destroyed.
        if (mContainer != null) {
            // The delay is drawn from zero up to one less than the configured bound; for a bound
            // of 1000 it lands between 0 and 999 milliseconds, the unit postDelayed uses.
            int delayTime = new Random().nextInt(TaoLiveConfig.openNewEndViewDelayedLoad());
            mContainer.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-787999192);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "91838")) {
                        change.ipc$dispatch("91838", new Object[]{this});
                        return;
                    }
                    // loadRecommendData checks mContainer again, so a run that fires after
                    // onDestroy sends no request.
                    loadRecommendData();
                }
            }, delayTime);
        }
    }

    private void loadRecommendData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91656")) {
            change.ipc$dispatch("91656", new Object[]{this});
            return;
        }
        // Checked again here because this runs from a posted runnable that can fire after
        // onDestroy.
        if (mContainer != null) {
            if (mLiveRecommendVideoBusiness == null) {
                mLiveRecommendVideoBusiness = new LiveRecommendVideoBusiness(this);
            }
            // The "endRecommend" key selects which parameter set TppBaseParam builds for this
            // request.
            HashMap tppParamMap = mTppBaseParam == null ? new HashMap<>() : mTppBaseParam.genTppBaseParam("endRecommend");
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            // Without global video info the request carries an empty live id instead of failing.
            String liveId = videoInfo == null ? "" : videoInfo.liveId;
            // The 4 passed here matches the four cells EndViewAdapter always shows;
            // onBindViewHolder fills them only when at least four videos come back.
            mLiveRecommendVideoBusiness.getRecommendVideo("offLive", 0, 4, tppParamMap, liveId);
        }
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91692")) {
            change.ipc$dispatch("91692", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
            return;
        }
        // Responses of any other type are ignored.
        if (netBaseOutDo instanceof MtopMediaplatformLiveRecommendVideoResponse) {
            MtopMediaplatformLiveRecommendVideoResponseData data = ((MtopMediaplatformLiveRecommendVideoResponse)netBaseOutDo).getData();
            // A response without data or without a video list leaves the previous list and the
            // placeholder screen untouched.
            if (data == null || data.videoList == null) {
                return;
            }
            // Each video keeps a link to the whole response so the tracking methods can later look
            // up its entry in recommendData by liveId.
            for (LiveRecommendVideo liveRecommendVideo : data.videoList) {
                liveRecommendVideo.mVideoResponseData = data;
            }
            // Clearing before adding replaces rather than appends, so the list holds exactly the
            // latest response's videos.
            mLiveRecommendVideos.clear();
            mLiveRecommendVideos.addAll(data.videoList);
            showRecommendLayout();

        }
    }

    /**
     * System errors take the same path as ordinary errors.
     */
    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91714")) {
            change.ipc$dispatch("91714", new Object[]{this, new Integer(i), netResponse, o});
            return;
        }
        onError(i, netResponse, o);
    }

    /**
     * Swaps the placeholder for the recommendation grid, called from onSuccess once the list is
     * filled.
     */
    private void showRecommendLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91725")) {
            change.ipc$dispatch("91725", new Object[]{this});
            return;
        }
        if (mContainer == null) {
            return;
        }

        // The grid lives in a nested stub, so its layout is only inflated once recommendations
        // have arrived.
        ViewStub stub = mContainer.findViewById(R.id.end_view_recommend_layout);
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_account_end_new_recommend);
            View recommendView = stub.inflate();

            mLiveEndNew = recommendView.findViewById(R.id.taolive_live_end_new);
            mLiveEndNewRecommend = recommendView.findViewById(R.id.taolive_live_end_new_recommend);
            mLiveEndNewRecycler = recommendView.findViewById(R.id.taolive_live_end_new_recycler);

            // The adapter is attached before the layout manager; both must be set before the grid
            // can lay out its four cells.
            mEndViewAdapter = new EndViewAdapter();
            mLiveEndNewRecycler.setAdapter(mEndViewAdapter);
            // Two spans put the four cells in two rows of two, and vertical scrolling is turned
            // off so the grid stays fixed.
            mLiveEndNewRecycler.setLayoutManager(new GridLayoutManager(mContext,2){
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-787999191);
                }

                @Override
                public boolean canScrollVertically() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "92047")) {
                        return (boolean) change1.ipc$dispatch("92047", new Object[]{this});
                    }
                    return false;
                }
            });

            // One 9dp gap serves both directions, converted once to pixels and captured by the
            // decoration.
            final int decorationLength = AndroidUtils.dip2px(mContext, 9);
            mLiveEndNewRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-787999190);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "91864")) {
                        change1.ipc$dispatch("91864", new Object[]{this, outRect, view, parent, state});
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
                    int position = layoutParams.getViewAdapterPosition();
                    if (position % 2 == 0) {
                        outRect.right = decorationLength;
                    }
                    outRect.bottom = decorationLength;
                }
            });

            // Start the three grid views invisible and 100dp lower so the animations below can
            // slide them into place.
            mLiveEndNew.setAlpha(0f);
            mLiveEndNewRecommend.setAlpha(0f);
            mLiveEndNewRecycler.setAlpha(0f);

            int transY = AndroidUtils.dip2px(mContext, 100);
            mLiveEndNew.setTranslationY(transY);
            mLiveEndNewRecommend.setTranslationY(transY);
            mLiveEndNewRecycler.setTranslationY(transY);

            // Each view fades in and rises over 600 ms, started 0, 200 and 400 ms apart, so the
            // whole entrance ends at 1000 ms.
            mLiveEndNew.animate().setDuration(600).alpha(1).translationY(0).setInterpolator(new AccelerateInterpolator()).start();
            mLiveEndNewRecommend.animate().setDuration(600).setStartDelay(200).alpha(1).translationY(0).setInterpolator(new AccelerateInterpolator()).start();
            mLiveEndNewRecycler.animate().setDuration(600).setStartDelay(400).alpha(1).translationY(0).setInterpolator(new AccelerateInterpolator()).start();

            // The placeholder layout fades out over the same 600 ms as the grid fades in.
            mEndViewLayout.animate().setDuration(600).alpha(0).setInterpolator(new AccelerateInterpolator()).start();


        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91680")) {
            change.ipc$dispatch("91680", new Object[]{this});
            return;
        }
        // Only destroyed when a request was ever made, since the business object is created
        // lazily.
        if (mLiveRecommendVideoBusiness != null) {
            mLiveRecommendVideoBusiness.destroy();
        }
        // Clearing the container makes a pending delayed load and a later response skip their
        // work.
        mContainer = null;
    }

    /**
     * Reports that a recommended cell was shown, called on every bind of a real cell.
     */
    private void trackEndViewAfterLiveShow(LiveRecommendVideo video, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91743")) {
            change.ipc$dispatch("91743", new Object[]{this, video, new Integer(position)});
            return;
        }
        HashMap<String, String> attrsMap = new HashMap<String, String>();
        // The same position is sent under three keys.
        String pos = String.valueOf(position);
        attrsMap.put("pos", pos);
        attrsMap.put("recom_pos", pos);
        attrsMap.put("location", pos);
        attrsMap.put("spm", TBLiveGlobals.getSpm());

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            attrsMap.put("roomstatus", videoInfo.roomStatus);
            attrsMap.put("livestatus", String.valueOf(videoInfo.status));
            attrsMap.put("item_id", String.valueOf(videoInfo.itemid));
        }
        String spmC = null;
        // recommendData is parsed as a JSON map keyed by liveId text; the value found there is
        // itself JSON and is parsed again to read trackInfo, channelId and columnId.
        if (video.mVideoResponseData != null) {
            String data = (String) JsonUtils.convertToMap(video.mVideoResponseData.recommendData).get(String.valueOf(video.liveId));
            Map<String, String> map = JsonUtils.convertToMap(data);
            // String.valueOf turns a missing key into the text "null", so these entries are always
            // put.
            spmC = String.valueOf(map.get("trackInfo"));
            attrsMap.put("channel", String.valueOf(map.get("channelId")));
            attrsMap.put("column", String.valueOf(map.get("columnId")));
        }
        TrackUtils.trackShow("afterlive_show", spmC, attrsMap);
    }

    /**
     * Builds the click event as "key=value" strings rather than a map, and sends it with the
     * cell's trackInfo.
     */
    private void trackEndViewAfterLiveClick(LiveRecommendVideo video, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91733")) {
            change.ipc$dispatch("91733", new Object[]{this, video, new Integer(position)});
            return;
        }
        List<String> attrsList = new ArrayList<String>();
        // Stays empty when the video carries no response data, and becomes null when recommendData
        // holds no trackInfo for this liveId.
        String spmC = "";
        if (video.mVideoResponseData != null) {
            String data = (String) JsonUtils.convertToMap(video.mVideoResponseData.recommendData).get(String.valueOf(video.liveId));
            Map<String, String> map = JsonUtils.convertToMap(data);
            spmC = map.get("trackInfo");
            attrsList.add("channel=" + map.get("channelId"));
            attrsList.add("column=" + map.get("columnId"));
        }
        String spm = TBLiveGlobals.getSpm();
        // The spm entry is left out when the global spm is empty.
        if (!TextUtils.isEmpty(spm)) {
            attrsList.add("spm=" + spm);
        }
        String pos = String.valueOf(position);
        // pos comes from an int, so it is never empty and the three position entries are always
        // added.
        if (!TextUtils.isEmpty(pos)) {
            attrsList.add("pos=" + pos);
            attrsList.add("recom_pos=" + pos);
            attrsList.add("location=" + pos);
        }
        attrsList.add("content_type=" + String.valueOf(0));
        TrackUtils.trackBtnWithExtrasTrackInfo("afterlive_click", spmC, attrsList.toArray(new String[0]));
    }

    /**
     * Shared by ordinary errors and, through onSystemError, system errors; beyond the dispatch
     * guard it has no body, so a failed request leaves the placeholder screen in place.
     */
    @Override
    public void onError(int i, NetResponse netResponse, Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91685")) {
            change.ipc$dispatch("91685", new Object[]{this, new Integer(i), netResponse, o});
            return;
        }
    }

    /**
     * Looks up the cell views once per holder and presets a black background with a fixed
     * placeholder image, a circular avatar and the live badge image, so a new cell starts looking
     * like a placeholder.
     */
    class EndViewHolder extends RecyclerView.ViewHolder {

        View mTransparent;

        AliUrlImageView background;

        AliUrlImageView icon;

        TextView name;

        TextView title;

        AliUrlImageView animated;

        TextView onlineNum;

        static {
            ReportUtil.addClassCallTime(1035399745);
        }

        public EndViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.more_live_item_background);
            background.setBackgroundColor(0xff000000);
            background.setSkipAutoSize(true);
            background.setImageUrl("https://gw.alicdn.com/tfs/TB1sEYscRBh1e4jSZFhXXcC9VXa-342-536.png");

            icon = itemView.findViewById(R.id.more_live_item_icon);
            icon.setCircleView();

            name = itemView.findViewById(R.id.more_live_item_name);

            title = itemView.findViewById(R.id.more_live_item_title);

            animated = itemView.findViewById(R.id.more_live_item_animated);
            animated.setSkipAutoSize(true);
            animated.setImageUrl("https://gw.alicdn.com/tfs/TB1DdGbyKL2gK0jSZPhXXahvXXa-72-72.png");

            onlineNum = itemView.findViewById(R.id.more_live_item_online_nums);

            mTransparent = itemView.findViewById(R.id.more_live_item_transparent);
        }
    }

    /**
     * Always shows four cells backed by the outer mLiveRecommendVideos list, reading it at bind
     * time.
     */
    public class EndViewAdapter extends RecyclerView.Adapter<EndViewHolder> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-209645222);
        }

        EndViewAdapter() {}

        @Override
        public EndViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "91899")) {
                return (EndViewHolder) change.ipc$dispatch("91899", new Object[]{this, parent, new Integer(viewType)});
            }
            // Inflated with the grid as parent but not attached, leaving attachment to the
            // RecyclerView.
            return new EndViewHolder(LayoutInflater.from(mContext).inflate(R.layout.taolive_end_live_item, parent, false));
        }

        @Override
        public void onBindViewHolder(EndViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "91890")) {
                change.ipc$dispatch("91890", new Object[]{this, holder, new Integer(position)});
                return;
            }
            // Real items are shown only once a full set of recommendations has arrived
            if (mLiveRecommendVideos.size() >= 4) {
                // The holder's adapter position indexes the shared list; with four cells only the
                // first four videos are ever shown.
                final int pos = holder.getAdapterPosition();
                final LiveRecommendVideo liveRecommendVideo = mLiveRecommendVideos.get(pos);
                holder.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.background.setImageUrl(liveRecommendVideo.coverImg);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageUrl(liveRecommendVideo.accountHeadImg);
                holder.mTransparent.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(liveRecommendVideo.accountName);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(liveRecommendVideo.title);
                holder.animated.setVisibility(View.VISIBLE);
                holder.onlineNum.setVisibility(View.VISIBLE);
                // visitNum is formatted by NumberUtils and placed into the online-count string
                // resource.
                holder.onlineNum.setText(mContext.getString(R.string.taolive_online_number, NumberUtils.formatOnLineNumber(liveRecommendVideo.topicStat.visitNum)));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(394405735);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "91770")) {
                            change1.ipc$dispatch("91770", new Object[]{this, v});
                            return;
                        }
                        // Opening the room, dismissing and click tracking all happen only when a
                        // navigation adapter is present; otherwise the tap does nothing.
                        if (TLiveAdapter.getInstance().getNavAdapter() != null) {
                            TLiveAdapter.getInstance().getNavAdapter().nav(mContext, "https://huodong.m.taobao.com/act/talent/live.html?id=" + liveRecommendVideo.liveId, null);
                            // The dismiss listener is told only after navigation has been
                            // requested.
                            if (mOnDismissListener != null) {
                                mOnDismissListener.onDismissListener();
                            }
                            trackEndViewAfterLiveClick(liveRecommendVideo, pos);
                        }
                    }
                });
                // The show event is sent each time a real cell is bound, not just once per video.
                trackEndViewAfterLiveShow(liveRecommendVideo, pos);
            } else {
                // Holders can be reused, so the placeholder branch removes any click listener and
                // hides every field a real binding made visible; with three videos, for example,
                // size 3 is below 4 and all four cells take this branch.
                holder.itemView.setOnClickListener(null);
                holder.background.setBackgroundColor(0xff000000);
                holder.background.setSkipAutoSize(true);
                holder.background.setImageUrl("https://gw.alicdn.com/tfs/TB1sEYscRBh1e4jSZFhXXcC9VXa-342-536.png");
                holder.mTransparent.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                holder.animated.setVisibility(View.GONE);
                holder.onlineNum.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "91883")) {
                return (int) change.ipc$dispatch("91883", new Object[]{this});
            }
            // The count is fixed at four whatever the list holds, so placeholders appear even
            // before any data arrives.
            return 4;
        }
    }

    /**
     * Called when a recommended cell is tapped and navigation to that room has been requested.
     */
    public interface OnDismissListener {
        void onDismissListener();
    }



}
