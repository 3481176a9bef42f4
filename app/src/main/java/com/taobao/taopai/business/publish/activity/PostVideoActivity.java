/*
 * Collects what is needed to publish a recorded video and passes it to
 * PostVideoPresenter.postVideo. That covers the cover, a trimmed description, labels, topics, a
 * linked store with its foods and, on one platform, coupons. The presenter answers through the
 * IPostVideoCallBack methods. Each child screen is started with its own request code. Its result
 * comes back through onActivityResult, which updates the fields that postVideo later reads
 * (mStoreId, array, couponArray, topics, mSelectLabels). Much of the behaviour branches on
 * ShootUtil's platform, PLATFORM_B or PLATFORM_C. Two SharedPreferences files keep state across
 * launches: whether the agreement was accepted, and when a confirm dialog was last shown.
 */
package com.taobao.taopai.business.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.dialog.ConfirmFoodDialog;
import com.taobao.taopai.business.publish.dialog.ConfirmUnFollowDialog;
import com.taobao.taopai.business.publish.dialog.ShootPostLoadingDialog;
import com.taobao.taopai.business.publish.interfaces.IPostVideoCallBack;
import com.taobao.taopai.business.publish.presenter.PostVideoPresenter;
import com.taobao.taopai.business.publish.util.response.TopicSelectResponse;
import com.taobao.taopai.business.publish.view.ShootFlowLayout;
import com.taobao.taopai.business.publish.view.ShootTitleBar;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.template.view.CoverRelativeLayout;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.router.Router;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The presenter drives the loading dialog through showLoading and hideLoading. It reports the
 * publish outcome through onSuccess.
 */
public class PostVideoActivity extends AppCompatActivity implements IPostVideoCallBack {

    private ImageView mCover;
    private CoverRelativeLayout mCoverSelectRl;//封面选择
    private TextView mPostTv;

    /**
     * Starts as the launch intent's "coverUrl". It is replaced only when the cover picker returns
     * a non-empty url, and it is the cover value that postVideo sends.
     */
    public String mCoverUrl;
    public String mVideoId;
    /**
     * Read as a long extra that defaults to 0. postVideo divides it by one million before sending
     * it as text, so 2500000 goes out as "2.5" and 0 goes out as "0.0".
     */
    public long mGifSelectTime;
    /**
     * A file name that setCover looks up inside the app's external Pictures directory to build the
     * preview bitmap.
     */
    public String mCoverName;
    private EditText mDescEt;

    private LinearLayout mAgreeContainerLl;///同意《商家承诺书》区域
    private ImageView mAgreeSelectIv;//商家承诺书选择态icon
    private TextView mAgreeLaunchTv;//open《商家承诺书》

    private LinearLayout mShootPostSelect;// 未关联门店时的入口
    private RelativeLayout mStoreSelectLauncher;//选择门店入口
    private RelativeLayout mShootPostSelectStore;// 关联门店之后的入口
    private TextView mStoreSelectEleStore;//选择饿了么门店
    private TextView mStoreSelectLorrezo;//选择口碑门店
    private TextView mStoreSelectDescTv;//门店选择描述
    private LinearLayout mShootVideoDelete;// 已选择门店时的删除按钮
    private LinearLayout mStoreSelectContainer;//选择门店容器
    private TextView tvStoreName;// 已选择门店时的名字
    private TUrlImageView tvStoreImage;// 已选择门店时的logo
    private TextView tvStoreStore;// 已选择门店时的 店名
    private View mStoreLine;

    private LinearLayout mFoodSelectContainer;//选择商品容器
    private RelativeLayout mFoodSelectLauncher;//选择商品入口
    private TextView mFoodSelectFood;//商品文案关联商品
    private HorizontalScrollView mFoodPerform;//选择商品展示
    private LinearLayout mFoodRealContainer;//选择商品真正容器

    private LinearLayout mCouponSelectContainer;//选择优惠券容器
    private RelativeLayout mCouponSelectLauncher;//选择优惠券商品入口
    private HorizontalScrollView mCouponPerform;//选择优惠券展示
    private LinearLayout mCouponRealContainer;//选择优惠券真正容器
    private TextView mCouponSelectDescTv;//优惠券描述

    private ShootTitleBar mTitleBar;
    private LinearLayout mLabelContainer;//选中标签容器
    private HorizontalScrollView mLabelPerform;//选中标签展示
    private RelativeLayout mLabelSelectLauncher;//点击标签入口
    private ShootFlowLayout labelContainer;

    private ConfirmFoodDialog mConfirmFoodDialog;// 是否立即关联菜品弹窗
    private ConfirmFoodDialog mConfirmStoreDialog;// 关联门店弹窗

    private ShootPostLoadingDialog mProgressDialog;
    private ConfirmUnFollowDialog mExitDialog;

    private TextView mFoodSelectDesc;//选择商品描述

    /**
     * Created in initData with this activity as its callback, so it must exist before any post
     * click can reach postVideo.
     */
    private PostVideoPresenter mPresenter;

    private String mStoreName;
    private String mStoreId;
    private String mStoreUrl;
    /**
     * setStoreData compares this value with "BRAND_SHOP" to switch food selection off and show the
     * brand wording.
     */
    private String shopType;// shopType字段 BRAND_SHOP 为品牌门店
    /**
     * Sent unchanged as the last argument of the presenter call. clearFood resets it to an empty
     * string.
     */
    private String pkId;// 门店选择页返回的 pkId

    /**
     * Each element is a JSONObject whose "name" string labels its chip. Null means no food is
     * chosen. postVideo sends each element's full JSON text as one goods entry.
     */
    JSONArray array;//菜品
    /**
     * Holds the raw JSON text that the food picker last returned under "select_food". The click
     * handlers build their own local text from array instead of reading this field.
     */
    String selectFoods = "";//已经选中的菜品

    /**
     * Set only through setCouponArray when the coupon picker returns. When it is non-empty, its
     * JSON text is sent back to the picker under SELECTED_COUPON.
     */
    JSONArray couponArray;//优惠券

    /**
     * Stays null until the topic entry is first tapped or a topic result arrives. After a result
     * it holds the checked topics, with the fixed topic moved to the front. postVideo sends their
     * topicId values.
     */
    private List<TopicSelectResponse.TopicModel> topics;

    /**
     * Converts dp values to pixels in every chip built here. With a density of 3, the 10 dp chip
     * padding becomes 30 px.
     */
    private float mDensity;

    /**
     * This is the SharedPreferences file name. The flag inside it is stored under "isAgree";
     * initData reads it and a successful post writes it.
     */
    public static final String KEY_SHOOT_STORE_AGREE = "SHOOT_STORE_AGREE"; //记录是否同意过商家承诺书，同意过则隐藏承诺书区域
    /**
     * Used as the extra name when launching CouponSelectActivity. onActivityResult reads the
     * returned coupons under the same literal text.
     */
    private static final String SELECTED_COUPON = "selected_coupon";

    //待发布的标签 包含选择的以及未选择的
    private List<String> mLabels = new ArrayList<>();
    //被选择的标签
    private List<String> mSelectLabels = new ArrayList<>();

    /**
     * Each child screen started for a result uses one of these codes, and onActivityResult
     * dispatches on them, so the six values must stay distinct.
     */
    private static final int FOR_LABEL = 0x01;
    private static final int FOR_STORE = 0x02;
    private static final int FOR_COVER = 0x03;
    private static final int FOR_FOOD = 0x04;
    private static final int FOR_TOPIC = 0x05;
    private static final int FOR_COUPON = 0x06;//选择优惠券

    /**
     * Read from the "pissaro_taopai_param" extra in initData. Launches are expected to supply it,
     * because addTopicView, the post click and postVideo read its fields directly.
     */
    protected TaopaiParams mTaopaiParams;

    /**
     * Names the preferences file and key that hold the SystemClock.elapsedRealtime value at which
     * a store or food confirm dialog was last shown. isComfirmDialog compares against that value.
     */
    private final String POST_COMFIRM_DIALOG_TAG = "post_comfirm_dialog_tag";
    private final String POST_COMFIRM_DIALOG_TAG_KEY = "post_comfirm_dialog_tag_key";

    /**
     * Bound to the thread that constructs the activity. onSuccess uses it to run the success steps
     * 2000 ms later.
     */
    private Handler mHandler = new Handler();

    /**
     * bootstrap is built from the saved instance state in onCreate. session is later asked to fill
     * the bundle handed to the cover picker.
     */
    protected SessionBootstrap bootstrap;
    protected SessionClient session;

    /**
     * The order of calls matters. initView must come first because initData writes into those
     * views. initData must come before the tracking below because it assigns mTaopaiParams. The
     * exposure source stays "unknown" unless the params carry a non-empty source, and no exposure
     * event fires for a platform other than B or C.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_post_video);
        mDensity = getResources().getDisplayMetrics().density;
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        initView();
        initData();
        initTrack();
        initEvent();
        String source="unknown";
        if (mTaopaiParams != null && !TextUtils.isEmpty(mTaopaiParams.source)){
            source = mTaopaiParams.getSourceUTStr();
        }
        Map<String,Object> params = new HashMap<>();
        params.put("source",source);
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B){
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW,"2001","Exposure-Fabu","a2f12","b21658","c69993","d144298",params);
        }else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C){
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW,"2001","Exposure-Fabuc","a13","b21658","c69993","d144298",params);
        }
    }

    /**
     * Sends one store exposure event with empty parameters. It runs on every creation, whatever
     * the platform.
     */
    private void initTrack(){
        HashMap<String, Object> params = new HashMap<>();
        ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2201", "Exposure-Store", "a13", "b21658", "c50511", "d104129", params);
    }

    /**
     * Only looks up views and sets a few platform-dependent visibilities. Click handling is
     * attached later in initEvent.
     */
    private void initView() {
        mTitleBar = findViewById(R.id.tb_title_bar);

        mLabelSelectLauncher = findViewById(R.id.rl_label_select);
        mDescEt = findViewById(R.id.et_desc);
        mLabelPerform = findViewById(R.id.hs_label_perform);
        mLabelContainer = findViewById(R.id.ll_label_container);
        labelContainer = findViewById(R.id.fl_label_container);

        mStoreSelectContainer = findViewById(R.id.ll_store_container);
        mStoreSelectLauncher = findViewById(R.id.rl_store_select);
        mStoreSelectEleStore = findViewById(R.id.tv_store_select_ele_store);
        mStoreSelectLorrezo = findViewById(R.id.tv_store_select_lorrezo);
        tvStoreName = findViewById(R.id.tv_store_name);
        mShootPostSelect = (LinearLayout) findViewById(R.id.shoot_post_select);
        mShootPostSelectStore = (RelativeLayout) findViewById(R.id.shoot_post_select_store);
        tvStoreImage = (TUrlImageView) findViewById(R.id.shoot_post_video_image);
        mShootVideoDelete = (LinearLayout) findViewById(R.id.shoot_post_video_delete);
        tvStoreStore = findViewById(R.id.tv_store_select_store);
        mStoreSelectDescTv = (TextView) findViewById(R.id.tv_store_select_desc);
        // initView runs before initData, so mStoreId has not been assigned when this check is
        // made.
        if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C
                && TextUtils.isEmpty(mStoreId)){
            mStoreSelectDescTv.setText("关联门店可以获得更多曝光哦");
        }
        mStoreLine = findViewById(R.id.v_store_line);

        mFoodSelectContainer = findViewById(R.id.ll_food_container);
        mFoodSelectLauncher = findViewById(R.id.rl_food_select);
        mFoodSelectFood = findViewById(R.id.tv_connect_food);
        mFoodPerform = findViewById(R.id.hs_food_perform);
        mFoodRealContainer = findViewById(R.id.ll_food_real_container);

        mCouponSelectContainer = findViewById(R.id.ll_coupon_container);
        mCouponSelectLauncher = findViewById(R.id.rl_coupon_select);
        mCouponPerform = findViewById(R.id.hs_coupon_perform);
        mCouponRealContainer = findViewById(R.id.ll_coupon_real_container);

        mCouponSelectDescTv = findViewById(R.id.tv_coupon_select_desc);
        mFoodSelectDesc = findViewById(R.id.tv_food_select_desc);

        // The coupon area is shown only on PLATFORM_B. initData hides it again on PLATFORM_C.
        if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B){
            mCouponSelectContainer.setVisibility(View.VISIBLE);
        }else{
            mCouponSelectContainer.setVisibility(View.GONE);
        }
        mPostTv = findViewById(R.id.tv_post);
        mCover = findViewById(R.id.iv_cover);
        mCoverSelectRl = findViewById(R.id.rl_cover_select);
        mAgreeContainerLl = findViewById(R.id.ll_agree_container);
        mAgreeSelectIv = findViewById(R.id.iv_agree_select);
        mAgreeLaunchTv = findViewById(R.id.tv_agree_launch);
    }

    /**
     * If show_topic is "0", the whole topic flow is hidden. Otherwise the fixed topic chip comes
     * first, but only when its title and id are both present and neither is the literal text
     * "null". The tappable topic entry is added after it, so it sits last.
     */
    private void addTopicView() {
        if ("0".equals(mTaopaiParams.show_topic)) {
            labelContainer.setVisibility(View.GONE);
        } else {
            if (mTaopaiParams.topic_title != null && mTaopaiParams.topic_id != null
                    && !"null".equals(mTaopaiParams.topic_title) && !"null".equals(mTaopaiParams.topic_id)) {
                addImmutableTopicView();
            }
            addSkipTopicView();
        }
    }

    /**
     * Builds the blue "topic" entry chip and appends it at the end of labelContainer. Tapping it
     * opens TopicSelectActivity under FOR_TOPIC, passing the current topics and the params.
     */
    private void addSkipTopicView() {
        LinearLayout layout = new LinearLayout(PostVideoActivity.this);
        ShootFlowLayout.LayoutParams layoutParams = new ShootFlowLayout.LayoutParams(ShootFlowLayout.LayoutParams.WRAP_CONTENT, ShootFlowLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundResource(R.drawable.shape_bg_blue_with_corner_topic);
        layout.setSelected(true);
        layout.setPadding((int) (9 * mDensity), (int) (5 * mDensity), (int) (10 * mDensity), (int) (5 * mDensity));

        TextView view = new TextView(PostVideoActivity.this);
        view.setText("话题");
        view.setTextColor(Color.parseColor("#FFFFFF"));
        view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tp_topic_white), null, null, null);
        view.setCompoundDrawablePadding((int) (3 * mDensity));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(12);
        view.setTypeface(Typeface.DEFAULT_BOLD);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(view, textParams);
        labelContainer.addView(layout, layoutParams);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDescEt.clearFocus();
                Intent intent = new Intent(PostVideoActivity.this, TopicSelectActivity.class);
                // On the first tap, topics is seeded with the fixed topic from the params when one
                // exists. This lets the picker see it as already chosen.
                if (topics == null) {
                    topics = new ArrayList<>();
                    if (!TextUtils.isEmpty(mTaopaiParams.topic_id) && !"null".equals(mTaopaiParams.topic_id)) {
                        TopicSelectResponse.TopicModel topicModel = new TopicSelectResponse.TopicModel();
                        topicModel.topicId = mTaopaiParams.topicId;
                        topicModel.title = mTaopaiParams.topic_title;
                        topics.add(topicModel);
                    }
                }
                // topics is either the ArrayList made above or the list that the picker returned,
                // and either one is passed as a Serializable extra.
                intent.putExtra("topics", (Serializable) topics);
                intent.putExtra("pissaro_taopai_param", mTaopaiParams);
                startActivityForResult(intent, FOR_TOPIC);
            }
        });
    }

    /**
     * Builds a gray chip showing the fixed topic's title. Unlike the common topic chips, it gets
     * no close icon, so it cannot be removed on this screen.
     */
    private void addImmutableTopicView() {
        LinearLayout layout = new LinearLayout(PostVideoActivity.this);
        ShootFlowLayout.LayoutParams layoutParams = new ShootFlowLayout.LayoutParams(ShootFlowLayout.LayoutParams.WRAP_CONTENT, ShootFlowLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundResource(R.drawable.shape_bg_gray_with_corner_topic);
        layout.setSelected(true);
        layout.setPadding((int) (10 * mDensity), (int) (5 * mDensity), (int) (10 * mDensity), (int) (5 * mDensity));

        TextView view = new TextView(PostVideoActivity.this);
        view.setText(mTaopaiParams.topic_title);
        view.setTextColor(Color.parseColor("#02B6FD"));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(12);
        view.setTypeface(Typeface.DEFAULT_BOLD);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(view, textParams);
        labelContainer.addView(layout, layoutParams);
    }

    /**
     * Reads the launch extras and the saved agreement flag, then hides or disables sections
     * depending on platform, show_dish and show_topic. It must finish setting mCoverName and
     * mTaopaiParams before setCover and addTopicView run at its end.
     */
    private void initData() {
        mTitleBar.setMiddleText("发布");
        mPresenter = new PostVideoPresenter(this);
        Intent intent = getIntent();
        mCoverUrl = intent.getStringExtra("coverUrl");
        mVideoId = intent.getStringExtra("videoId");
        mGifSelectTime = intent.getLongExtra("gifStartTime", 0);
        mCoverName = intent.getStringExtra("coverName");
        mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("pissaro_taopai_param");

        // On PLATFORM_B the store comes from ShootUtil instead of a picker. The description
        // drawable is removed, and the store row is filled at once.
        if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B){
            mStoreSelectDescTv.setCompoundDrawables(null,null,null,null);
            mStoreId = ShootUtil.getInstance().storeId();
            mStoreName = ShootUtil.getInstance().storeName();
            mStoreUrl = ShootUtil.getInstance().storeUrl();
            setStoreData(mStoreId,mStoreName,mStoreUrl);
        }

        // Once the agreement has been accepted and a post has succeeded, the agreement row is
        // hidden. The post click then skips the agreement check, because it only runs while that
        // row is visible.
        SharedPreferences spf = getSharedPreferences(KEY_SHOOT_STORE_AGREE, Context.MODE_PRIVATE);
        boolean agreeBoolean = spf.getBoolean("isAgree", false);
        if (agreeBoolean) {
            //选中状态
            mAgreeSelectIv.setSelected(true);
            //隐藏商家承诺书区域
            mAgreeContainerLl.setVisibility(View.GONE);
        }

        // PLATFORM_C hides coupons and disables food selection until a store is linked. It also
        // relabels the agreement link as the user agreement.
        if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C){
            //隐藏选择商品/代金券
            foodSelectContainer(false);
            mCouponSelectContainer.setVisibility(View.GONE);
            mAgreeLaunchTv.setText( "《用户协议》");
        }

        mCoverSelectRl.setRoundColor(Color.WHITE);

        // If show_dish is "0", the label row, the store section and food selection are all
        // switched off, whatever the platform.
        if ("0".equals(mTaopaiParams.show_dish)) {
            findViewById(R.id.v_interval).setVisibility(View.GONE);
            findViewById(R.id.rl_label_select).setVisibility(View.GONE);
            mStoreSelectContainer.setVisibility(View.GONE);
            foodSelectContainer(false);
        }

        if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B){
            findViewById(R.id.v_interval).setVisibility(View.GONE);
            findViewById(R.id.rl_label_select).setVisibility(View.GONE);
        }
        setCover();
        addTopicView();
    }

    /**
     * Attaches every click and text handler. Each handler that opens another screen first clears
     * focus from the description field.
     */
    private void initEvent() {
        mTitleBar.setLeftClickListener(v -> {
            onBackPressed();
        });

        // Opens the cover picker page for a FOR_COVER result. The page gets the session data plus
        // a "_mFrom" marker.
        mCoverSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDescEt.clearFocus();
                Bundle bundle = new Bundle();
                session.fillSessionData(bundle);
                bundle.putString("_mFrom", "postVideo");
                NavSupport.navigation(PostVideoActivity.this).forResult(FOR_COVER)
                    .putExtra(bundle)
                    .start("http://h5.m.taobao.com/taopai/gif_select.html");
            }
        });

        // On PLATFORM_C a store must be chosen first. The current foods are passed as JSON text so
        // the picker can show them. The new list can come back either through the setFood callback
        // or through onActivityResult with FOR_FOOD.
        mFoodSelectLauncher.setOnClickListener(v -> {
            mDescEt.clearFocus();
            if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C
                    && TextUtils.isEmpty(mStoreId)){
                ShootUtil.getInstance().toast("请先选择",Toast.LENGTH_LONG);
                return;
            }
            String selectFoods = "";
            if (array != null ){
                selectFoods = array.toString();
            }
            ShootUtil.getInstance().launchFoodSelect(PostVideoActivity.this, mStoreId,shopType, selectFoods,FOR_FOOD,
                    PostVideoActivity.this::setFood);
        });

        // Works only on PLATFORM_B. The coupon picker gets the store id and, when coupons are
        // already chosen, their JSON text.
        mCouponSelectLauncher.setOnClickListener(v -> {
            mDescEt.clearFocus();
            if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B){
                Intent intent = new Intent(PostVideoActivity.this,CouponSelectActivity.class);
                intent.putExtra("storeId",mStoreId);
                if (couponArray != null && couponArray.length() > 0) {
                    intent.putExtra(SELECTED_COUPON, couponArray.toString());
                }
                startActivityForResult(intent, FOR_COUPON);
            }

        });

        // Both store entries open the same store picker under FOR_STORE. This one passes type 1
        // and tracks tag "0"; the next passes type 2 and tracks tag "1". Both work only on
        // PLATFORM_C.
        mStoreSelectEleStore.setOnClickListener(v -> {
            mDescEt.clearFocus();
            if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C){
                ShootUtil.getInstance().launchStoreSelect(PostVideoActivity.this,FOR_STORE,1);
                Map<String, Object> params = new HashMap<>();
                params.put("tag","0");
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2201", "Exposure-Store", "a13", "b21658", "c50511", "d104129", params);
            }
        });

        mStoreSelectLorrezo.setOnClickListener(v -> {
            mDescEt.clearFocus();
            if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C){
                ShootUtil.getInstance().launchStoreSelect(PostVideoActivity.this,FOR_STORE,2);
                Map<String, Object> params = new HashMap<>();
                params.put("tag","1");
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2201", "Exposure-Store", "a13", "b21658", "c50511", "d104129", params);
            }
        });

        // Encodes all labels for the picker. Entries are joined with "-e-", and each selected
        // label gets "*e*" appended. With labels a and b and only b selected, the text is
        // "a-e-b*e*". onActivityResult decodes the same format.
        mLabelSelectLauncher.setOnClickListener(v -> {
            mDescEt.clearFocus();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mLabels.size(); i++) {
                String label = mLabels.get(i);
                sb.append(label);
                if (mSelectLabels.contains(label)) {
                    sb.append("*e*");
                }
                if (i != mLabels.size() - 1) {
                    sb.append("-e-");
                }
            }
            //标签选择页面
            Intent intent = new Intent(PostVideoActivity.this, LabelSelectActivity.class);
            intent.putExtra("labelMsg", sb.toString());
            startActivityForResult(intent, FOR_LABEL);

        });

        mDescEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mDescEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only warns once the trimmed text reaches 55 characters, and typing is not
                // blocked. The actual limits are enforced when the post button is pressed.
                if (getDesc().length() >= 55){
                    ShootUtil.getInstance().toast("描述字数10-55个字哦",Toast.LENGTH_LONG);
                }
            }
        });

        // Checks run in order, and the first failure shows a toast and stops. The order is
        // agreement, then empty description, then the length range, then an optional one-time
        // confirm dialog. postVideo runs only if none of these stops the click.
        mPostTv.setOnClickListener(v -> {
            mDescEt.clearFocus();
            if (mAgreeContainerLl.getVisibility() == View.VISIBLE) {
                if (!mAgreeSelectIv.isSelected()) {
                    if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C){
                        ShootUtil.getInstance().toast("请先阅读并同意《用户协议》",Toast.LENGTH_LONG);
                        return;
                    }
                    ShootUtil.getInstance().toast("请阅读并同意商家承诺书",Toast.LENGTH_LONG);
                    return;
                }
            }
            if (TextUtils.isEmpty(getDesc())) {
                ShootUtil.getInstance().toast("请填写视频描述",Toast.LENGTH_LONG);
                return;
            }
            // Lengths are measured on the trimmed text. Nine characters are rejected, 10 to 55 are
            // accepted, and 56 are rejected by the next check.
            if (getDesc().length() < 10){
                ShootUtil.getInstance().toast("描述字数10-55个字哦",Toast.LENGTH_LONG);
                return;
            }
            if (getDesc().length() > 55){
                ShootUtil.getInstance().toast("描述最多10-55个字哦",Toast.LENGTH_LONG);
                return;
            }
            // On PLATFORM_C with no store, the store dialog is shown at most once per cooldown
            // window. The dialog itself decides whether to post. Once the cooldown has run, the
            // click posts directly.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C
                    && TextUtils.isEmpty(mStoreId)) {
                if (isComfirmDialog()) {
                    showConfirmStoreDialog();
                    // The time stamp is written right after the dialog is shown, with a
                    // synchronous commit, so that isComfirmDialog suppresses the next prompt
                    // within the window.
                    SharedPreferences sp = getApplicationContext().getSharedPreferences(POST_COMFIRM_DIALOG_TAG, Context.MODE_PRIVATE);
                    long time = SystemClock.elapsedRealtime();
                    sp.edit().putLong(POST_COMFIRM_DIALOG_TAG_KEY, time).commit();
                    return;
                }
            } else {
                if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B){
                    // On PLATFORM_B the food reminder is skipped for the VIDEOTAB_APP and
                    // ITEM_SHOP sources. Otherwise it appears only when a store is set but no food
                    // is chosen, and it uses the same cooldown as the store dialog.
                    if(!mTaopaiParams.source.equals("VIDEOTAB_APP") &&
                            !mTaopaiParams.source.equals("ITEM_SHOP")){
                        //没有选择商品
                        if (!TextUtils.isEmpty(mStoreId) && (array == null || array.length() <= 0)) {
                            if (isComfirmDialog()) {
                                showConfirmFoodDialog();
                                SharedPreferences sp = getApplicationContext().getSharedPreferences(POST_COMFIRM_DIALOG_TAG, Context.MODE_PRIVATE);
                                long time = SystemClock.elapsedRealtime();
                                sp.edit().putLong(POST_COMFIRM_DIALOG_TAG_KEY, time).commit();
                                return;
                            }
                        }
                    }
                }

            }
            postVideo();
        });

        // Tapping anywhere in the agreement row flips the checkbox icon. Its selected state is
        // what the post click checks and what a successful post saves.
        mAgreeContainerLl.setOnClickListener(v -> {
            mAgreeSelectIv.setSelected(!mAgreeSelectIv.isSelected());
        });

        // On PLATFORM_C a remote config value supplies the agreement address, and it is opened
        // through the router as a web page. Other platforms open ShootStoreAgreeActivity.
        mAgreeLaunchTv.setOnClickListener(v -> {
            if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C){
                //用户协议
                String agreement =  OrangeConfig.getInstance().getConfig("android_kemedia_publish","user-agreement","");
                // An empty config value falls back to a fixed address.
                if("".equals(agreement)){
                    agreement = "https://agreement.example/user-agreement";
                }
                Router.open(this,"eleme://web?url="+agreement);
            }
            else{
                startActivity(new Intent(PostVideoActivity.this, ShootStoreAgreeActivity.class));
            }
        });

        // Returns the store section to its unlinked state and disables food selection. clearFood
        // also empties mStoreId and the other store fields, so a later post sends no store.
        mShootVideoDelete.setOnClickListener(v -> {
            mShootPostSelect.setVisibility(View.VISIBLE);
            mShootPostSelectStore.setVisibility(View.GONE);
            foodSelectContainer(false);
            mStoreSelectDescTv.setText("关联门店可以获得更多曝光哦");
            mFoodSelectDesc.setText("请先选择关联门店");
            clearFood();
        });
    }

    /**
     * Turns the current selections into the lists the presenter expects. The store list holds at
     * most one id. Foods and coupons are sent as the JSON text of each object, and topics as their
     * ids.
     */
    private void postVideo() {
        List<String> storeIds = new ArrayList<>();
        if (!TextUtils.isEmpty(mStoreId)) {
            storeIds.add(mStoreId);
        }
        List<String> goodsIds = new ArrayList<>();
        if (array != null) {
            try {
                // If any element is not a JSONObject, the loop stops there. Entries gathered
                // before it are still sent.
                for (int i = 0; i < array.length(); i++) {
                    goodsIds.add(array.getJSONObject(i).toString());
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        List<String> couponIds = new ArrayList<>();
        if (couponArray != null ) {
            try {
                for (int i = 0; i < couponArray.length(); i++) {
                    couponIds.add(couponArray.getJSONObject(i).toString());
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        List<String> topicIds = new ArrayList<>();
        if (topics != null && topics.size() != 0) {
            for (TopicSelectResponse.TopicModel topic : topics) {
                topicIds.add(topic.topicId);
            }
        }

        // The labels sent are mSelectLabels only; unselected labels in mLabels are left out.
        mPresenter.postVideo(getDesc(), mCoverUrl, mSelectLabels, storeIds, mVideoId, mGifSelectTime / (1000f * 1000f) + "",
                goodsIds,couponIds,mTaopaiParams.source,topicIds,shopType,mTaopaiParams.biz_code,mTaopaiParams.topic_activity_id,pkId);
    }

    /**
     * Tracks the submit result with the selected label count and the food count (0 when array is
     * null). On success, all later steps are delayed so the loading dialog stays up. On failure,
     * the error code is mapped to a toast and the dialog is dismissed at once.
     */
    @Override
    public void onSuccess(boolean result, String errCode, String errMsg, final String data) {
        Map<String,Object> params = new HashMap<>();
        params.put("tag_num",mSelectLabels.size());
        if (array != null) {

            params.put("food_num",array.length());
        }else {
            params.put("food_num",0);
        }
        params.put("if_success",result);
        String source="unknown";
        if (mTaopaiParams != null && !TextUtils.isEmpty(mTaopaiParams.source)){
            source = mTaopaiParams.getSourceUTStr();
        }
        params.put("source",source);
        if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B){
            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK,"2101","Click-Submite","a2f12","b21658","c55307", "d114515",params);
        }else{
            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK,"2101","Click-Submitec","a13","b21658","c55307", "d114515",params);
        }
        if (result) {
            // After 2000 ms the checkbox state is saved, the success toast is shown, ShootUtil is
            // given the returned data, and the screen finishes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor editor = getSharedPreferences(KEY_SHOOT_STORE_AGREE, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isAgree", mAgreeSelectIv.isSelected());
                    editor.apply();
                    ShootUtil.getInstance().toast("发布成功！审核通过后将对其他用户可见",Toast.LENGTH_LONG);
                    ShootUtil.getInstance().onPostVideoSuccess(PostVideoActivity.this, data);
                    hideLoading();
                    finish();
                }
            }, 2000);
        } else {
            // A description-check rejection shows the server message when there is one, or a
            // default sensitive-word text otherwise. A tag error and every other code each get a
            // fixed toast.
            if("CONTENT_DESC_CHECK_REJECTED".equals(errCode)){
                if(TextUtils.isEmpty(errMsg)){
                    errMsg = "描述或标签包含敏感词，请修改后重新发布";
                }
                ShootUtil.getInstance().toast(errMsg,Toast.LENGTH_LONG);
            }else if("PUBLISH_VIDEO_TAG_ERROR".equals(errCode)){
                ShootUtil.getInstance().toast("标签中含敏感词，请修改后发布",Toast.LENGTH_LONG);
            }else{
                ShootUtil.getInstance().toast("发布失败，请稍后重试",Toast.LENGTH_LONG);
            }
            hideLoading();
        }
    }

    /**
     * The dialog is created lazily and reused. If it is already visible, it is dismissed before
     * show, so repeated calls leave exactly one dialog showing.
     */
    @Override
    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new ShootPostLoadingDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Every length and emptiness check here uses the trimmed text, so an input of "  hi  " counts
     * as 2 characters.
     */
    private String getDesc() {
        return mDescEt.getText().toString().trim();
    }

    /**
     * Requests that were not OK, or whose codes are not listed here, go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FOR_LABEL && resultCode == Activity.RESULT_OK) {
            String labelMsg = data.getStringExtra("labelMsg");
            // A label result replaces all earlier label state and chips. An empty result also
            // hides the label strip.
            mLabels.clear();
            mSelectLabels.clear();
            mLabelContainer.removeAllViews();
            if (TextUtils.isEmpty(labelMsg)) {
                mLabelPerform.setVisibility(View.GONE);
            } else {
                // Decoding "a-e-b*e*" yields "a" as an unselected label and "b" as a selected one.
                // Only the selected label gets a chip.
                String arr[] = labelMsg.split("-e-");
                boolean isFirst = true;
                for (String temp : arr) {
                    if (temp.endsWith("*e*")) {
                        temp = temp.replace("*e*", "");
                        mSelectLabels.add(temp);
                        mLabels.add(temp);

                        LinearLayout layout = new LinearLayout(PostVideoActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first chip has no left margin. Every later chip is offset by 6 dp so
                        // chips do not touch.
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            layoutParams.leftMargin = (int) (6 * mDensity);
                        }
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        layout.setBackgroundResource(R.drawable.shape_bg_gray_with_corner_topic);
                        layout.setSelected(true);
                        layout.setPadding((int) (10 * mDensity), (int) (5 * mDensity), (int) (10 * mDensity), (int) (5 * mDensity));

                        TextView view = new TextView(PostVideoActivity.this);
                        view.setText(temp);
                        view.setTextColor(Color.parseColor("#02B6FD"));
                        view.setTextSize(12);

                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        layout.addView(view, textParams);

                        ImageView close = new ImageView(PostVideoActivity.this);
                        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        closeParams.leftMargin = (int) (6 * mDensity);
                        closeParams.topMargin = (int) (1 * mDensity);
                        close.setImageResource(R.drawable.ic_post_video_close);
                        // The close icon removes the label from both lists and deletes its chip,
                        // which is the icon's parent layout.
                        close.setOnClickListener(v -> {
                            mSelectLabels.remove(view.getText());
                            mLabels.remove(view.getText());
                            final ViewParent p = v.getParent();
                            mLabelContainer.removeView((View) p);
                        });

                        layout.addView(close, closeParams);
                        mLabelContainer.addView(layout, layoutParams);
                    } else {
                        mLabels.add(temp);
                    }

                }

                mLabelPerform.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == FOR_TOPIC && resultCode == Activity.RESULT_OK) {
            // The checked topic list is re-rendered from scratch, so every topic chip and the
            // entry chip are rebuilt below.
            topics = (List<TopicSelectResponse.TopicModel>) data.getSerializableExtra("checked");
            labelContainer.removeAllViews();

            // 固定话题排在最前
            for (TopicSelectResponse.TopicModel t : topics) {
                // The loop breaks right after the list is modified, so the for-each iterator is
                // never advanced over the changed list.
                if (t.topicId.equals(mTaopaiParams.topic_id)) {
                    topics.remove(t);
                    topics.add(0, t);
                    break;
                }
            }
            // A topic whose id equals the fixed topic id is drawn as the chip without a close
            // icon. All others get a removable chip.
            for (int i = 0; i < topics.size(); i++) {
                if (topics.get(i).topicId.equals(mTaopaiParams.topic_id)) {
                    addImmutableTopicView();
                } else {
                    addCommonTopicView(topics.get(i));
                }
            }
            // At most three topics can be chosen, so the entry chip is added back only below that.
            // With three topics it is left out.
            if (topics.size() < 3) {
                addSkipTopicView();
            }
        } else if (requestCode == FOR_STORE && resultCode == Activity.RESULT_OK) {
            String storeId = data.getStringExtra("storeId");
            // A different store drops the chosen foods through clearFood. That also blanks the
            // store fields, but the assignments below refill them from the result right away.
            if(!TextUtils.isEmpty(mStoreId) && !mStoreId.equals(storeId)){
                // 门店发生变化清空已选菜品
                clearFood();
            }
            mStoreId = storeId;
            mStoreName = data.getStringExtra("storeName");
            mStoreUrl = data.getStringExtra("storeUrl");
            shopType = data.getStringExtra("shopType");
            pkId = data.getStringExtra("pkId");
            setStoreData(mStoreId,mStoreName,mStoreUrl);
        } else if (requestCode == FOR_COVER && resultCode == Activity.RESULT_OK) {//gif选择页选择新的封面
            String coverUrl = data.getStringExtra("coverUrl");
            mGifSelectTime = data.getLongExtra("gifStartTime", 0);
            mCoverName = data.getStringExtra("coverName");
            if (TextUtils.isEmpty(coverUrl)) {
                return;
            }
            mCoverUrl = coverUrl;
            setCover();
        } else if(requestCode == FOR_FOOD && resultCode == Activity.RESULT_OK){//处理菜品
            try {
                // If the returned text is missing or not a JSON array, the exception is printed
                // and the current foods stay as they were.
                selectFoods = data.getStringExtra("select_food");
                setFood(new JSONArray(selectFoods));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == FOR_COUPON && resultCode == Activity.RESULT_OK){
            try {
                String coupon = data.getStringExtra("selected_coupon");
                JSONArray selectedArray = new JSONArray(coupon);
                setCouponArray(selectedArray);
                if(mCouponSelectDescTv != null){
                    mCouponSelectDescTv.setText("");
                    if(selectedArray.length() > 0 ) {
                        mCouponSelectDescTv.setText("已关联" + selectedArray.length() + "张");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a removable gray chip for a chosen topic. The topic model is stored as the text
     * view's tag, so the close handler can remove exactly that object from topics.
     */
    private void addCommonTopicView(TopicSelectResponse.TopicModel topicModel) {
        LinearLayout layout = new LinearLayout(PostVideoActivity.this);
        ShootFlowLayout.LayoutParams layoutParams = new ShootFlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = (int) (6 * mDensity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundResource(R.drawable.shape_bg_gray_with_corner_topic);
        layout.setSelected(true);
        layout.setPadding((int) (10 * mDensity), (int) (5 * mDensity), (int) (10 * mDensity), (int) (5 * mDensity));

        TextView view = new TextView(PostVideoActivity.this);
        view.setText(topicModel.title);
        view.setTextColor(Color.parseColor("#02B6FD"));
        view.setTextSize(12);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTag(topicModel);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(view, textParams);

        ImageView close = new ImageView(PostVideoActivity.this);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.leftMargin = (int) (6 * mDensity);
        closeParams.topMargin = (int) (1 * mDensity);
        close.setImageResource(R.drawable.ic_post_video_close);
        close.setOnClickListener(v -> {
            // The count is taken before removal. Only a drop from three topics to two brings the
            // entry chip back, because with fewer than three it is already shown.
            boolean is3Topics = topics != null && topics.size() == 3;
            topics.remove(view.getTag());
            final ViewParent p = v.getParent();
            labelContainer.removeView((View) p);

            // 话题数从上限减少时恢复“话题”入口
            if (is3Topics) {
                addSkipTopicView();
            }
        });
        layout.addView(close, closeParams);
        labelContainer.addView(layout, layoutParams);
    }

    /**
     * Loads the saved cover from the Pictures directory. Any failure, such as a missing file
     * leaving bmp null, is caught, and the preview is left unchanged.
     */
    private void setCover() {
        try {
            String filePath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + mCoverName;
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Portraits at 3:4 or narrower are copied unchanged; for example, 720x1280 has a ratio
            // of 0.5625. Wider images are center-cropped to a square.
            if ((float) width / height <= 0.75) {
                Bitmap result = Bitmap.createBitmap(width, height, bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bmp, 0f, 0f, null);
                mCover.setImageBitmap(result);
            } else {
                mCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // 居中裁剪为正方形
                if (width < height) {
                    // For 1080x1200 the square side is 1080, and drawing at y = -(1200-1080)/2 =
                    // -60 keeps the middle rows.
                    Bitmap result = Bitmap.createBitmap(width, width, bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(bmp, 0, -(height - width) / 2, null);
                    mCover.setImageBitmap(result);
                } else {
                    // For 1280x720 the square side is 720, and drawing at x = -(1280-720)/2 = -280
                    // keeps the middle columns.
                    Bitmap result = Bitmap.createBitmap(height, height, bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(bmp, -(width - height) / 2, 0, null);
                    mCover.setImageBitmap(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built once and reused. Confirm opens the food picker with the current foods, and cancel
     * posts straight away.
     */
    private void showConfirmFoodDialog() {
        if (mConfirmFoodDialog == null) {
            mConfirmFoodDialog = new ConfirmFoodDialog(this);
            mConfirmFoodDialog.setFoodContent("请选择想要推荐的菜品");
            mConfirmFoodDialog.setSubFoodContent("关联菜品可大大提高视频引导消息进店的次数哦，确定要直接发布吗？");
            mConfirmFoodDialog.setCancelBtnContent("直接发布");
            mConfirmFoodDialog.setConfirmBtnContent("去推荐菜品");
            mConfirmFoodDialog.setOnDialogClickListener(new ConfirmFoodDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    mDescEt.clearFocus();
                    String selectFoods = "";
                    if (array != null ){
                        selectFoods = array.toString();
                    }
                    ShootUtil.getInstance().launchFoodSelect(PostVideoActivity.this, mStoreId,shopType, selectFoods,FOR_FOOD,
                            PostVideoActivity.this::setFood);
                }

                @Override
                public void onCancelClick() {
                    postVideo();
                }
            });
        }
        if (!mConfirmFoodDialog.isShowing()) {
            mConfirmFoodDialog.show();
        }
    }

    /**
     * Built once and reused. Confirm opens the store picker on PLATFORM_C, and cancel posts
     * without a store.
     */
    private void showConfirmStoreDialog() {
        if (mConfirmStoreDialog == null) {
            mConfirmStoreDialog = new ConfirmFoodDialog(this);
            mConfirmStoreDialog.setFoodContent("请选择关联的门店");
            mConfirmStoreDialog.setSubFoodContent("关联门店后可以大大提升视频的曝光流量哦！");
            mConfirmStoreDialog.setCancelBtnContent("直接发布");
            mConfirmStoreDialog.setConfirmBtnContent("去关联门店");
            mConfirmStoreDialog.setOnDialogClickListener(new ConfirmFoodDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    mDescEt.clearFocus();
                    if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C){
                        // This call uses the two-argument store picker, unlike the two entry
                        // clicks, which also pass a type.
                        ShootUtil.getInstance().launchStoreSelect(PostVideoActivity.this, FOR_STORE);
                    }
                }

                @Override
                public void onCancelClick() {
                    postVideo();
                }
            });
        }
        if (!mConfirmStoreDialog.isShowing()) {
            mConfirmStoreDialog.show();
        }

    }

    /**
     * These presenter callbacks have empty bodies on this screen. Failures reach the user only
     * through the toasts in onSuccess.
     */
    @Override
    public void showNetworkError() {

    }

    @Override
    public void showDefaultErrorView() {

    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void showNoSupply() {

    }

    @Override
    public void showEleLimitError() {

    }

    /**
     * Back, and the title bar's left button, always ask first. Only the dialog's confirm runs the
     * normal back handling that closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mExitDialog == null) {
            mExitDialog = new ConfirmUnFollowDialog(this);
            mExitDialog.setShowContent("视频未发布，确定要离开吗？");
            mExitDialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    PostVideoActivity.super.onBackPressed();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        if (mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        mExitDialog.show();
    }

    /**
     * Dismisses the loading and exit dialogs that are still showing before the window goes away,
     * then drops the references.
     */
    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        mHandler.removeMessages(-1);
        super.onDestroy();

    }

    /**
     * The store row switches to the linked state only when both a name and an image url are given.
     * Otherwise the view is left as it was. The shopType already held decides the brand wording
     * and whether foods can be chosen.
     */
    private void setStoreData(String storeId,String storeName,String storeImg){
        if(!TextUtils.isEmpty(storeImg) && !TextUtils.isEmpty(storeName)){
            mShootPostSelect.setVisibility(View.GONE);
            mShootPostSelectStore.setVisibility(View.VISIBLE);
            tvStoreImage.setImageUrl(storeImg);
            if(shopType == "BRAND_SHOP" || "BRAND_SHOP".equals(shopType)){
                tvStoreStore.setText(storeName + "品牌全部门店");
                foodSelectContainer(false);
                mFoodSelectDesc.setText("品牌店不支持关联商品/券");
            }else{
                tvStoreStore.setText(storeName);
                foodSelectContainer(true);
                mFoodSelectDesc.setText("请选择关联商品/券");
            }
            mStoreSelectDescTv.setText("已关联门店，可以获得更多曝光");
        }
    }

    /**
     * Besides removing the food chips and dropping the food list, this also blanks every store
     * field. Callers that keep a store must assign it again afterwards.
     */
    private void clearFood() {
        mFoodRealContainer.removeAllViews();
        array = null;
        selectFoods = "";
        mStoreId = "";
        mStoreName = "";
        mStoreUrl = "";
        shopType = "";
        pkId = "";
    }

    /**
     * A null argument is ignored. Otherwise the chips are rebuilt from the new list, which becomes
     * array, and the strip is hidden when the list is empty. If an element has no "name", the
     * exception is caught and building stops there, so only the chips built before it remain.
     */
    private void setFood(JSONArray foodArray){// 设置关联菜品
        if (foodArray == null) {
            return;
        }
        try {
            mFoodRealContainer.removeAllViews();
            array = foodArray;
            if (foodArray.length() == 0) {
                mFoodPerform.setVisibility(View.GONE);
            } else {
                mFoodPerform.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < foodArray.length(); i++) {
                final JSONObject object = foodArray.getJSONObject(i);
                String temp = object.getString("name");
                LinearLayout layout = new LinearLayout(PostVideoActivity.this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    layoutParams.leftMargin = (int) (6 * mDensity);
                }
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setBackgroundResource(R.drawable.shape_bg_gray_with_corner_topic);
                layout.setSelected(true);
                layout.setPadding((int) (10 * mDensity), (int) (5 * mDensity), (int) (10 * mDensity), (int) (5 * mDensity));

                TextView view = new TextView(PostVideoActivity.this);
                view.setText(temp);
                view.setTextColor(Color.parseColor("#02B6FD"));
                view.setTextSize(12);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layout.addView(view, textParams);

                ImageView close = new ImageView(PostVideoActivity.this);
                // The close icon keeps the exact JSONObject it stands for. The handler can then
                // find that element by reference rather than by content.
                close.setTag(object);
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                closeParams.leftMargin = (int) (6 * mDensity);
                closeParams.topMargin = (int) (1 * mDensity);
                close.setImageResource(R.drawable.ic_post_video_close);
                close.setOnClickListener(v -> {
                    try {
                        final ViewParent p = v.getParent();
                        mFoodRealContainer.removeView((View) p);
                        // Comparison uses ==, so only the element shown by this chip is removed,
                        // even if another food has identical fields. The list being changed is the
                        // one that array refers to.
                        for (int k = 0; foodArray != null && k < foodArray.length(); k++) {
                            if (foodArray.get(k) == v.getTag()) {
                                foodArray.remove(k);
                                break;
                            }
                        }
                        if (foodArray != null && foodArray.length() == 0){
                            mFoodPerform.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                layout.addView(close, closeParams);
                mFoodRealContainer.addView(layout, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null selection leaves the previous coupons in place. An empty array replaces them and
     * clears the selection.
     */
    private void setCouponArray(JSONArray selectedArray) {
        if (selectedArray == null) {
            return;
        }
        couponArray = selectedArray;
    }


    /**
     * Static entry point that other screens use. The extra names must match those read in
     * initData, and the session bundle's entries are merged into the same intent.
     */
    public static void launcher(Context context, String coverUrl, String videoId, long gifStartTime, Bundle sessionBundle, String coverName, TaopaiParams taopaiParams) {
        Intent intent = new Intent(context, PostVideoActivity.class);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("videoId", videoId);
        intent.putExtra("gifStartTime", gifStartTime);
        intent.putExtras(sessionBundle);
        intent.putExtra("coverName", coverName);
        intent.putExtra("pissaro_taopai_param", taopaiParams);
        context.startActivity(intent);

    }

    /**
     * 判断距离上次提示是否有24小时，大于24小时提示
     */
    private boolean isComfirmDialog() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences(POST_COMFIRM_DIALOG_TAG, Context.MODE_PRIVATE);
        long tempTime = sp.getLong(POST_COMFIRM_DIALOG_TAG_KEY, 0);
        long times = SystemClock.elapsedRealtime();
        // The prompt is allowed when nothing is stored or more than 24 whole hours have passed.
        // Integer division truncates, so 89,999,999 ms gives 24 hours and returns false, while
        // 90,000,000 ms gives 25 and returns true.
        if (tempTime == 0 || ((times - tempTime) / 1000 / 60 / 60) > 24) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches the food entry between usable and disabled. It toggles whether the entry is
     * clickable, swaps the icon and changes the text color between near black and gray. The icon's
     * bounds use its minimum width for both sides, so it is drawn square.
     */
    private void foodSelectContainer(boolean tag){
        if(tag) {// 可点击
            mFoodSelectLauncher.setClickable(tag);
            Drawable foodImage = getResources().getDrawable(R.drawable.ic_connect_food);
            foodImage.setBounds(0, 0, foodImage.getMinimumWidth(), foodImage.getMinimumWidth());
            mFoodSelectFood.setCompoundDrawables(foodImage, null, null, null);
            mFoodSelectFood.setTextColor(Color.rgb(25,25,25));
        }else{
            // 不可点击
            mFoodSelectLauncher.setClickable(tag);
            Drawable foodImage = getResources().getDrawable(R.drawable.ic_connect_food_unclick);
            foodImage.setBounds(0, 0, foodImage.getMinimumWidth(), foodImage.getMinimumWidth());
            mFoodSelectFood.setCompoundDrawables(foodImage, null, null, null);
            mFoodSelectFood.setTextColor(Color.rgb(153,153,153));
        }


    }

}
