/*
 * Shows a retention dialog with configured texts, a large icon for the selected channel and a
 * five-column grid of channels, and reports clicks, exposures and feedback. The constructor builds
 * the window and finds the views, and setData must run next: it fills the texts, the adapter, the
 * three tracking argument sets and the button listeners. Each button dismisses the dialog, records
 * a click with its own spm pair, and sends an "AdClose" or "AdClick" feedback request. Confirm
 * also calls DingManager, and a touch outside the window dismisses with the close tracking.
 * Callers can check isQuitClicked afterwards and call trackExpo once data is set.
 */
package me.ele.globalnavibar.ding;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.exposure.AutoExpoFrameLayout;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.log.LogUtil2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class DingRetainDialog extends AppCompatDialog {

    private static final String TAG = "DingRetainDialog";

    /**
     * Kept for resource lookups in initView and passed on to DingManager when confirm is pressed.
     */
    private Context context;

    private View rootView;

    private Adapter adapter;
    private ImageView closeButton;

    private TextView pointText;
    private TextView sloganText;
    private TextView quitText;
    private TextView sureText;
    private View kkHeadLayout;
    private LinearLayout kkLayout;
    private RecyclerView kingKongList;
    private ImageView kkBgImage;
    private LinearLayout kkBgLayout;
    private ImageView kkBigIcon;
    private TextView kkBigIconText;

    private String bizType;
    /**
     * Holds the contentid and spacecode that sendFeedback needs; while it is null, sendFeedback
     * sends nothing.
     */
    private JSONObject feedbackInfo;
    /**
     * Each of the three tracking objects ends up holding spm_c, spm_d and one bizParams object
     * shared by all three.
     */
    private JSONObject closeTrackArgs = new JSONObject();
    private JSONObject confirmTrackArgs = new JSONObject();
    private JSONObject quitTrackArgs = new JSONObject();

    /**
     * Becomes true only through the quit button and is never reset, so it reports whether quit was
     * pressed during this dialog's lifetime.
     */
    private boolean quitClicked = false;

    public DingRetainDialog(@NonNull Context context, String bizType) {
        super(context);
        this.context = context;
        this.bizType = bizType;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated into an AutoExpoFrameLayout, and that frame becomes the content
        // view; rootView is the frame that inflate returns with attachToRoot true.
        AutoExpoFrameLayout rootLayout = new AutoExpoFrameLayout(getContext());
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ding_retain_dialog, rootLayout, true);
        setContentView(rootLayout);

        // 窗口垂直居中，并上移半个状态栏高度
        Window window = getWindow();
        // Reads the platform status_bar_height dimen, so the vertical shift follows the device.
        // For example, a 72 px status bar moves lp.y up by 36 px.
        int statusBarHeight = context.getResources().getDimensionPixelSize(
                context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.y = (int) (lp.y - statusBarHeight / 2f);
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.design_transparent);

        // Until setData runs, the tracking objects stay empty and feedbackInfo stays null, so
        // button taps cannot happen before the listeners exist and sendFeedback would return
        // early.
        closeTrackArgs.clear();
        confirmTrackArgs.clear();
        quitTrackArgs.clear();
        feedbackInfo = null;

        closeButton = findViewById(R.id.iv_dialog_close);
        pointText = findViewById(R.id.tv_action_point);
        sloganText = findViewById(R.id.tv_slogan);
        quitText = findViewById(R.id.tv_dialog_quit);
        sureText = findViewById(R.id.tv_dialog_sure);
        kkLayout = findViewById(R.id.layout_rv_kk);
        kkHeadLayout = findViewById(R.id.layout_rv_kk_head);
        kingKongList = findViewById(R.id.rv_kingkong);
        kkBgImage = findViewById(R.id.iv_kk_bg);
        kkBgLayout = findViewById(R.id.layout_kk_bg);
        kkBigIcon = findViewById(R.id.iv_kk_bigicon);
        kkBigIconText = findViewById(R.id.tv_kk_bigicon);

        kkLayout.setBackgroundResource(R.drawable.ic_dialog_rv_body);
        kkLayout.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), 0);
        kkHeadLayout.setVisibility(View.VISIBLE);

        // Five columns with vertical scrolling disabled, so every channel is laid out in rows
        // inside the dialog and the grid never scrolls.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        kingKongList.setLayoutManager(layoutManager);
        adapter = new Adapter();
        kingKongList.setAdapter(adapter);
    }

    public boolean isQuitClicked() {
        return quitClicked;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 3, 12 dp gives 36.5,
     * which becomes 36 px. It uses the application's metrics, so it works in the static adapter
     * code too.
     */
    private static int dpToPx(float dp) {
        float scale = BaseApplication.get().getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }

    public void setData(final DingChannel currentDingChannel, List<DingChannel> dingChannels,
                        JSONObject configDetail, JSONObject feedbackInfo) {
        // The config texts must be applied before bizParams is built below, because maintitle is
        // read back from pointText and sloganText.
        setConfigDetail(configDetail);
        adapter.setChannels(currentDingChannel, dingChannels, kkBgLayout, kkBigIcon, kkBigIconText, kkBgImage);
        adapter.notifyDataSetChanged();
        this.feedbackInfo = feedbackInfo;

        // An absent alsc_ad_infos key yields an empty string rather than null in bizParams.
        String alscAdInfos = configDetail.containsKey("alsc_ad_infos") ? configDetail.getString("alsc_ad_infos") : "";
        closeTrackArgs.put("spm_c", "cx171987");
        closeTrackArgs.put("spm_d", "dx237187");
        confirmTrackArgs.put("spm_c", "cx171987");
        confirmTrackArgs.put("spm_d", "dx237179");
        quitTrackArgs.put("spm_c", "cx171987");
        quitTrackArgs.put("spm_d", "dx258980");

        JSONObject bizParams = new JSONObject();
        bizParams.put("iconBizType", bizType);
        bizParams.put("DingGuideofType", "ActionDingRetention");
        // Joins the displayed main text and subtext with a comma. For example, texts "A" and "B"
        // give "A,B".
        bizParams.put("maintitle", pointText.getText().toString() + "," + sloganText.getText().toString());
        bizParams.put("_alsc_ad_infos", alscAdInfos);

        closeTrackArgs.put("bizParams", bizParams);
        confirmTrackArgs.put("bizParams", bizParams);
        quitTrackArgs.put("bizParams", bizParams);

        // Every listener dismisses first and then tracks against rootView, which is still a valid
        // object after dismissal.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingRetainDialog.this.dismiss();
                trackClick(rootView, closeTrackArgs);
                sendFeedback("AdClose");
                GlobalNaviBarLog.info(TAG, "点击弹窗关闭按钮");
            }
        });
        quitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss, so isQuitClicked already returns true while the dismissal is
                // handled.
                quitClicked = true;
                DingRetainDialog.this.dismiss();
                trackClick(rootView, quitTrackArgs);
                sendFeedback("AdClose");
                GlobalNaviBarLog.info(TAG, "点击弹窗退出按钮");
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingRetainDialog.this.dismiss();
                // Passes the dialog's bizType with an empty third argument; what this call does is
                // defined in DingManager.
                DingManager.getInstance().dingWithParams(context, bizType, "");
                trackClick(rootView, confirmTrackArgs);
                sendFeedback("AdClick");
                GlobalNaviBarLog.info(TAG, "点击弹窗确定按钮");
            }
        });
    }

    /**
     * Handles touches not consumed inside the window: on ACTION_DOWN outside the decor view's hit
     * rectangle, it dismisses, records the close click and consumes the event. It does not call
     * sendFeedback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸弹窗外面关闭弹窗
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            getWindow().getDecorView().getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                this.dismiss();
                trackClick(rootView, closeTrackArgs);
                GlobalNaviBarLog.info(TAG, "点击空白部分关闭弹窗");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends a POST mtop feedback request carrying contentid as spaceObjectId, spacecode as
     * spaceCode, and the given behavior. It returns silently unless feedbackInfo has both keys,
     * and no response handling is attached here.
     */
    public void sendFeedback(String behavior) {
        if (feedbackInfo == null
                || !feedbackInfo.containsKey("contentid")
                || !feedbackInfo.containsKey("spacecode")) {
            return;
        }
        try {
            JSONObject paramsJson = new JSONObject();
            String contentId = feedbackInfo.getString("contentid");
            String spaceCode = feedbackInfo.getString("spacecode");

            paramsJson.put("spaceObjectId", contentId);
            paramsJson.put("spaceCode", spaceCode);
            paramsJson.put("behavior", behavior);

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.alsc.kbtcdp.ele.feedback");
            mtopRequest.setVersion("1.0");
            mtopRequest.setData(paramsJson.toJSONString());
            MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
            mtopBusiness.reqMethod(MethodEnum.POST);
            mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
            mtopBusiness.startRequest();
        } catch (Throwable e) {
            LogUtil2.log("GNB", TAG, 5, "feedback error：" + Log.getStackTraceString(e));
        }
    }

    /**
     * Nothing is tracked when parseTrackArgs returns null, for example after a parse failure.
     */
    private void trackClick(@NonNull View view, @NonNull JSONObject trackArgs) {
        Pair<Map<String, String>, UTTrackerUtil.SpmSource> pair = parseTrackArgs(trackArgs);
        if (pair != null) {
            UTTrackerUtil.trackClick(view, null, pair.first, pair.second);
        }
    }

    /**
     * Reports an exposure on rootView once for each of the close, confirm and quit argument sets,
     * each under its own spm_d. Each pair is parsed independently, so one failure does not stop
     * the others.
     */
    public void trackExpo() {
        Pair<Map<String, String>, UTTrackerUtil.SpmSource> pairClose = parseTrackArgs(closeTrackArgs);
        Pair<Map<String, String>, UTTrackerUtil.SpmSource> pairConfirm = parseTrackArgs(confirmTrackArgs);
        Pair<Map<String, String>, UTTrackerUtil.SpmSource> pairQuit = parseTrackArgs(quitTrackArgs);
        if (pairClose != null) {
            UTTrackerUtil.trackExpo(rootView, null, pairClose.first, pairClose.second);
        }
        if (pairConfirm != null) {
            UTTrackerUtil.trackExpo(rootView, null, pairConfirm.first, pairConfirm.second);
        }
        if (pairQuit != null) {
            UTTrackerUtil.trackExpo(rootView, null, pairQuit.first, pairQuit.second);
        }
    }

    /**
     * Converts the bizParams entry to a JSON string and parses it back as a String map. The spm
     * values are read from trackArgs each time the source is queried, not captured at parse time.
     */
    private Pair<Map<String, String>, UTTrackerUtil.SpmSource> parseTrackArgs(@NonNull final JSONObject trackArgs) {
        try {
            Map<String, String> mapFromJson = JSONObject.parseObject(
                trackArgs.getString("bizParams"),
                    new TypeReference<Map<String, String>>() {}
            );
            UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return trackArgs.getString("spm_c");
                }

                @Override
                public String getSpmd() {
                    return trackArgs.getString("spm_d");
                }
            };
            return new Pair<>(mapFromJson, spmSource);
        } catch (Throwable t) {
            LogUtil2.log("GNB", TAG, 5, "parseTrackArgs error：" + Log.getStackTraceString(t));
            return null;
        }
    }

    /**
     * A null config leaves the layout's default texts in place. Exceptions are caught and logged,
     * so a bad config does not abort setData.
     */
    private void setConfigDetail(JSONObject configDetail) {
        if (configDetail == null) {
            return;
        }
        try {
            String mainText = configDetail.getString("mainText");
            String subText = configDetail.getString("subText");
            String extBtnText = configDetail.getString("extBtnText");
            String confirmBtnText = configDetail.getString("confirmBtnText");

            pointText.setText(mainText);
            sloganText.setText(subText);
            quitText.setText(extBtnText);
            sureText.setText(confirmBtnText);
        } catch (Exception e) {
            GlobalNaviBarLog.error(TAG, "setConfigDetail: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The drawable is set only on success; on failure the ImageView keeps whatever it showed
     * before.
     */
    private static void loadImage(final ImageView imageView, String url) {
        EleImageLoader.load(url).loadBitmap(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable resource) {
                super.onSuccess(resource);
                imageView.setImageDrawable(resource);
            }
        }).start();
    }

    private final static class ChannelViewHolder extends RecyclerView.ViewHolder {

        ImageView channelImage;
        TextView channelName;
        ViewGroup channelLayout;
        ImageView checkIcon;
        TextView lessUseText;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channelImage = itemView.findViewById(R.id.iv_channel_img);
            channelName = itemView.findViewById(R.id.tv_channel_name);
            channelLayout = itemView.findViewById(R.id.layout_channel);
            checkIcon = itemView.findViewById(R.id.iv_check);
            lessUseText = itemView.findViewById(R.id.tv_lessUse);
            // The check icon and less-use label start hidden, and nothing in this dialog shows
            // them again.
            checkIcon.setVisibility(View.GONE);
            lessUseText.setVisibility(View.GONE);
        }
    }

    public final static class Adapter extends RecyclerView.Adapter {
        /**
         * View types separate primary channels (TYPE_HEADER) from the rest (TYPE_ITEM);
         * getItemViewType derives them from DingChannel.primary.
         */
        private static final int TYPE_HEADER = -100;
        private static final int TYPE_ITEM = -101;

        private List<DingChannel> channels;
        /**
         * Stays 0 until setChannels runs, so the grid binds nothing while channels is still null.
         */
        private int itemCount;
        private DingChannel selectedChannel;

        private Adapter() {}

        @Override
        @NonNull
        public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_ding_channel, parent, false);
            ChannelViewHolder holder = new ChannelViewHolder(view);
            // 按视图类型调整图标尺寸与布局
            LinearLayout.LayoutParams pb = (LinearLayout.LayoutParams) holder.channelImage.getLayoutParams();
            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.channelLayout.getLayoutParams();
            pa.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (viewType == TYPE_HEADER) {
                pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                pa.topMargin = 0;
                pb.width = dpToPx(29);
                pb.height = dpToPx(29);
            } else {
                pa.gravity = Gravity.CENTER_HORIZONTAL;
                pa.topMargin = dpToPx(6);
                pb.width = dpToPx(19);
                pb.height = dpToPx(19);
            }
            holder.channelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            holder.channelName.setTypeface(holder.channelName.getTypeface(), Typeface.BOLD);
            holder.channelLayout.setLayoutParams(pa);
            holder.channelImage.setLayoutParams(pb);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            DingChannel channel = channels.get(position);
            // Placeholders are INVISIBLE rather than GONE, so they still occupy their grid cell
            // and keep the other channels in their columns.
            if (channel.placeholder) {
                channelHolder.channelLayout.setVisibility(View.INVISIBLE);
            } else {
                channelHolder.channelLayout.setVisibility(View.VISIBLE);
                channelHolder.channelName.setText(channel.name);
                loadImage(channelHolder.channelImage, channel.imageUrl);
                // Primary channels are always dimmed to 0.2. Any other channel is fully opaque
                // only when its key equals the selected channel's key, compared with
                // TextUtils.equals, which treats two null keys as equal.
                if (channel.primary) {
                    channelHolder.itemView.setAlpha(.2f);
                } else {
                    if (TextUtils.equals(channel.key, selectedChannel.key)) {
                        channelHolder.itemView.setAlpha(1);
                    } else {
                        channelHolder.itemView.setAlpha(.2f);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            DingChannel channel = channels.get(position);
            return channel.primary ? TYPE_HEADER : TYPE_ITEM;
        }

        public void setChannels(DingChannel selectedChannel, List<DingChannel> channels, LinearLayout kkBgLayout, ImageView kkBigIcon, TextView kkBigIconText, ImageView kkBgImage) {
            this.selectedChannel = selectedChannel;
            this.channels = channels;

            // The count is cached once here, so changing the list later without calling
            // setChannels again leaves getItemCount stale.
            this.itemCount = this.channels.size();
            // The large icon and its bold label always show the selected channel, independently of
            // the grid contents.
            String kkImagUrl = this.selectedChannel.imageUrl;
            String name = this.selectedChannel.name;
            loadImage(kkBigIcon, kkImagUrl);
            kkBigIconText.setText(name);
            kkBigIconText.setTypeface(kkBigIconText.getTypeface(), Typeface.BOLD);
            // 条目不足 8 个时整体左移
            if (itemCount < 8) {
                // Integer arithmetic in dp: with 5 items, (8 - 5) * 180 / 4 = 135 dp; with 7
                // items, it is 45 dp. The result is converted to pixels and negated to move both
                // layers left. With 8 or more items, no translation is set here.
                int offsetXInDp = (8 - itemCount) * 180 / 4;
                float offsetX = -dpToPx(offsetXInDp);
                kkBgLayout.setTranslationX(offsetX);
                kkBgImage.setTranslationX(offsetX);
            }
            // Both background layers become visible only after setChannels has run.
            kkBgLayout.setVisibility(View.VISIBLE);
            kkBgImage.setVisibility(View.VISIBLE);
        }
    }
}
