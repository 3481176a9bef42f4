/*
 * Runs the publish screen shown after video editing. It previews the session's project in a
 * compositing player and collects the title, description, topic tags, cover, location and linked
 * goods. It checks these inputs, then either starts an in-page upload through MUPManager or passes
 * the assembled ShareVideoInfo to the merge page. initView builds the widgets from mTaopaiParams
 * flags, creates the PublishModel that holds the publish state, and starts three asynchronous
 * jobs: cover thumbnail generation, the shop-tag fetch and the remaining-publish query. Sub-pages
 * are opened through TPControllerInstance with request codes, and onActivityResult writes their
 * results into the model and widgets. Upload progress, completion and failure arrive through the
 * SyncPublishListener callbacks, which drive the progress overlay and finish the session.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.lifeservice.addrsearch.DeliverAddressProvider;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.module.smartR.GoodsDetailDialogFragment;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.module.upload.MUPManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.qianniu.ShareBindGoodsActivity;
import com.taobao.taopai.business.qianniu.view.ShopTagDialogFragment;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.MessageCenterSupport;
import com.taobao.taopai.business.share.PublishBindingAdapters;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.PublishPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.business.view.BadgeView;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.business.view.share.TagGroupView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * @brief 分享页
 */
public class ShareMainNewActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MUPManager.SyncPublishListener,
        OnActivityResult {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "ShareNewActivity";

    private static final String YX_TB = "yxtb";

    private static final String AI_GUANG_JIE = "aiguangjie";

    private final int MAX_VIDEO_TITLE_LENGTH = 16;

    static {
        // Registers the class with ReportUtil under fixed identifiers the first time it is loaded;
        // keep the values exactly as they are.
        ReportUtil.addClassCallTime(-1215013728);
        ReportUtil.addClassCallTime(2070490973);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1381311248);
        ReportUtil.addClassCallTime(850536669);
    }

    /**
     * Request codes passed to nextTo when opening sub-pages. onActivityResult switches on these
     * values, so each one must stay distinct from the others.
     */
    private final static int ACTION_REQUEST_CODE_SELECT_COVER = 1;

    private final static int ACTION_REQUEST_CODE_SELECT_TAGS = 2;

    private final static int ACTION_REQUEST_CODE_LINK_GOODS = 4;

    private final static int ACTION_REQUEST_CODE_LOCATION = 6;

    private final static int ACTION_REQUEST_CODE_QN_BIND_GOODS = 7;

    private final static int ACTION_REQUEST_CODE_SMARTR_GOODS = 8;

    /**
     * This code is handled in onActivityResult before the RESULT_OK check. The goods-detail dialog
     * reports 1 (hide the form) or 2 (show the form) as its result code, and neither value is
     * RESULT_OK.
     */
    private final static int REQUEST_CODE_GOODS_DETAIL_LIST = 10;

    private CompositeDisposable disposable;

    private EditText mEtVideoTitle;

    private EditText mEtVideoDesc;

    // 变更封面
    private CheckBox mTvVideoReSelectCover;

    private CheckBox cbBottomVideoCoverButton;

    // 商品联动
    private CheckBox mTvVideoLinkGoods;

    // 添加话题
    private CheckBox mTvVideoTags;

    private CheckBox mTvShopTags;

    private BadgeView mBvTagsNum;

    private CheckBox mTvLocation;

    // 预览
    private SurfaceView svPreview;

    private ImageView mImgBack;

    private Button mBtnShare;

    private View viewContentRoot;

    private View viewMaterialSave;

    private View llDescription;

    private int SMART_R_INTERVAL_TIME = 5;

    private int SMART_R_MAX_INTERVAL_TIME = 30;

    // 是否来源于编品页
    private boolean mIsFromEdit = false;

    private long mVideoSliceStartTime = 0L;

    // 视频编辑
    private TextView mEditCutImageView;

    private TextView mEditFontImageView;

    private TextView mEditSelectMusicImageView;

    private TextView mEditEffectImageView;

    private TextView mEditFilterImageView;

    // 保存视频文件
    private CheckBox mSaveFileTextView;

    // 微淘发布
    private CheckBox mPublishWTTextView;

    /**
     * Holds the publish state: poster path, selected and shop goods, the save and publish flags,
     * and the remote remaining-count data. It is created once in initView, replaced data flows in
     * through updateParams, and the goods-detail dialog reaches it through MODEL_LOCATOR.
     */
    private PublishModel model;

    /**
     * Wraps the preview frame so its height follows the project's aspect ratio; setAspectRatio
     * updates it whenever the project is reset.
     */
    private AspectRatioBinding aspectRatioLayout;

    /**
     * Created in initView after the session hints are set. The lifecycle callbacks forward start,
     * resume, pause and stop to it, and onDestroy closes it.
     */
    private CompositingPlayer compositingPlayer;

    private PublishTracker mUploadTracker;

    private View viewTitleRoot;

    private View viewQnaRoot;

    private TextView viewQnaTxt;

    private View viewQnaChange;

    /**
     * Non-null only after gotoMergeActivity gets a manager from MUPManager.parse; onError cancels
     * it.
     */
    private MUPManager mMUPManager;

    /**
     * These four overlay views stay null until loadMup finds a progress view wrapper. The upload
     * callbacks and onBackPressed read them.
     */
    private LinearLayout mMupLayout;

    private LinearLayout mMupProgressLayout;

    private TextView mMupProgressTv;

    private TextView mMupTipTv;

    /**
     * The tag page returns this list. collectShareInfo turns each entry into a "groupId:tagId"
     * string, and startAddTagsIntent passes it back to the tag page as the previous selection.
     */
    private ArrayList<TagGroupView.GroupTags> mSelectedGroupTags;

    /**
     * Null until the location page returns an address. collectShareInfo passes it on as is.
     */
    private DeliverAddressProvider.ArriveAddressInfo mAddreesInfo;

    /**
     * Subscription for the shop-tag fetch; onDestroy disposes of it so the callbacks cannot run
     * after teardown.
     */
    private Disposable getTagJob;

    private DataService dataService;

    // --------------start:挂载第三方橱窗推荐---------------
    private String shopSelectedTag;

    /**
     * Filled only when fetchShopTag returns exactly one group that has at least one tag. While it
     * is null, tapping the shop-tag button shows a loading toast instead of the dialog.
     */
    private ArrayList<TagResultModel.GroupBean.TagsBean> shopTagList;
    // --------------end:挂载第三方橱窗推荐---------------

    private final static String EXTRA_KEY_SHARE_OLD_TAGS = "taopai_share_old_tags";

    /**
     * Kept static so it does not hold an activity reference. It casts the given context to this
     * activity, so callers must pass a ShareMainNewActivity. It returns the live model for
     * PublishModel.class and null for any other class.
     */
    private final static ObjectLocator<Context> MODEL_LOCATOR = new ObjectLocator<Context>() {
        @Override
        public <T> T locate(Context context, Class<T> klass) {
            ShareMainNewActivity owner = (ShareMainNewActivity)context;
            if (klass == PublishModel.class) {
                return klass.cast(owner.model);
            } else {
                return null;
            }
        }
    };

    /**
     * Builds the page once. The steps run in this order because of their dependencies: the session
     * hints come before the player is created, the model must exist before the save checkbox reads
     * it, and the player must exist before resetProjectAndPlayer calls setProject on it.
     */
    public void initView() {
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_share_main_new);
        session.setSubMission(SubMission.PUBLISH);
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

        mUploadTracker = new PublishTrackerImpl(session);
        dataService = DataService.newInstance(this);
        model = new PublishModel(this, mTaopaiParams, dataService);
        // Publishing is on by default; when the remaining-publish query succeeds, its listener
        // copies the model's value into the checkbox.
        model.setPublishWeitao(true);
        viewContentRoot = findViewById(R.id.root_share_content);
        mBtnShare = (Button)findViewById(R.id.btn_share);
        mBtnShare.setOnClickListener(this);
        viewMaterialSave = findViewById(R.id.material_save_button);
        // In the material scene the form and the share button are hidden. The save button calls
        // goNext directly, so hasPublishArguments is never run in this scene.
        if (mTaopaiParams.isMaterialScene()) {
            viewContentRoot.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.GONE);
            viewMaterialSave.setVisibility(View.VISIBLE);
            viewMaterialSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TPUTUtil.VideoShare.materialSave();
                    goNext();
                }
            });
        } else {
            viewContentRoot.setVisibility(View.VISIBLE);
            mBtnShare.setVisibility(View.VISIBLE);
            viewMaterialSave.setVisibility(View.GONE);
        }
        mImgBack = (ImageView)findViewById(R.id.back_img_view);
        mImgBack.setOnClickListener(this);
        viewTitleRoot = findViewById(R.id.root_share_title);
        viewQnaRoot = findViewById(R.id.rl_qna_topic_title);
        viewQnaTxt = (TextView)findViewById(R.id.qna_topic_txt);
        viewQnaChange = findViewById(R.id.qna_topic_change);
        // The topic-change link is always hidden on this page.
        viewQnaChange.setVisibility(View.GONE);
        // For a QnA topic the fixed topic title replaces the editable title row, and
        // hasPublishArguments then skips the empty-title check.
        if (mTaopaiParams.isQnaTopic()) {
            viewTitleRoot.setVisibility(View.GONE);
            viewQnaRoot.setVisibility(View.VISIBLE);
            viewQnaTxt.setText(mTaopaiParams.topicTitle);
        } else {
            viewTitleRoot.setVisibility(View.VISIBLE);
            viewQnaRoot.setVisibility(View.GONE);
        }
        mEtVideoTitle = (EditText)findViewById(R.id.et_video_title);
        String publishTitle = mTaopaiParams.publishTitle;
        if (!TextUtils.isEmpty(publishTitle)) {
            mEtVideoTitle.setText(publishTitle);
        }

        TextView mTitleTipTv = (TextView)findViewById(R.id.et_publish_title_tip_tv);
        // The title has no LengthFilter; the watcher only updates the counter text beside it.
        mEtVideoTitle.addTextChangedListener(new TextRemainTextWatcher(mEtVideoTitle, mTitleTipTv, MAX_VIDEO_TITLE_LENGTH));

        mEtVideoDesc = (EditText)findViewById(R.id.et_video_desc);
        int maxLength = mTaopaiParams.getPublishDescMaxLength();
        // The description gets a hard input limit through LengthFilter, and its watcher shows how
        // many characters remain up to the same maximum.
        mEtVideoDesc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        if (mTaopaiParams.isQianniuShopScene()) {
            findViewById(R.id.qn_tag_group_input).setVisibility(View.VISIBLE);
        }
        TextView mDescTipTv = (TextView)findViewById(R.id.et_publish_desc_tip_tv);
        // Before the first edit the tip shows the bare maximum as text; the watcher replaces it on
        // the first change.
        mDescTipTv.setText("" + maxLength);
        mEtVideoDesc.addTextChangedListener(new TextRemainTextWatcher(mEtVideoDesc, mDescTipTv, maxLength));

        mTvVideoLinkGoods = (CheckBox)findViewById(R.id.tv_video_link_goods);
        if (mTaopaiParams.isLinkToGoodsOff()) {
            (mTvVideoLinkGoods).setVisibility(View.GONE);
        }
        mTvVideoLinkGoods.setOnClickListener(this);
        mTvVideoReSelectCover = (CheckBox)findViewById(R.id.tv_video_re_select_cover);
        mTvVideoReSelectCover.setOnClickListener(this);
        // 封面变更
        cbBottomVideoCoverButton = (CheckBox)findViewById(R.id.tv_video_re_select_cover_bottom);
        cbBottomVideoCoverButton.setOnClickListener(this);
        mTvVideoTags = (CheckBox)findViewById(R.id.tv_video_tags);
        mTvVideoTags.setOnClickListener(this);
        // The remaining-publish listener can later override this visibility through
        // model.isVideoTagsMutable.
        if (mTaopaiParams.videoTagOff) {
            mTvVideoTags.setVisibility(View.GONE);
        }
        mTvShopTags = (CheckBox)findViewById(R.id.tv_video_shop_tags);
        // The click listener is attached only when shop tags are enabled, so a hidden button never
        // calls selectShopTagDialog.
        if (mTaopaiParams.shopTagOn) {
            mTvShopTags.setVisibility(View.VISIBLE);
            mTvShopTags.setOnClickListener(this);
        }

        mTvLocation = (CheckBox)findViewById(R.id.tv_location);
        mTvLocation.setOnClickListener(this);
        // The location entry starts hidden, and no code in this class makes it visible again.
        mTvLocation.setVisibility(View.GONE);

        mEditCutImageView = (TextView)findViewById(R.id.tv_cut_edit);
        mEditFontImageView = (TextView)findViewById(R.id.tv_font_edit);
        mEditSelectMusicImageView = (TextView)findViewById(R.id.tv_choose_music_edit);
        mEditEffectImageView = (TextView)findViewById(R.id.tv_effect_edit);
        mEditFilterImageView = (TextView)findViewById(R.id.tv_filter_edit);

        mEditCutImageView.setOnClickListener(this);
        mEditFontImageView.setOnClickListener(this);
        mEditSelectMusicImageView.setOnClickListener(this);
        mEditEffectImageView.setOnClickListener(this);
        mEditFilterImageView.setOnClickListener(this);

        mSaveFileTextView = (CheckBox)findViewById(R.id.save_check_box);
        mPublishWTTextView = (CheckBox)findViewById(R.id.wt_check_box);
        llDescription = findViewById(R.id.ll_desc);

        // When enabled, the bottom cover button replaces the top one; both share the same click
        // handling and the same activated state.
        if (mTaopaiParams.isShareUseBottomCoverButton()) {
            cbBottomVideoCoverButton.setVisibility(View.VISIBLE);
            mTvVideoReSelectCover.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isLocationOff()) {
            mTvLocation.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isEditorOff()) {
            mEditCutImageView.setVisibility(View.GONE);
            mEditEffectImageView.setVisibility(View.GONE);
            mEditFilterImageView.setVisibility(View.GONE);
        }
        // 隐藏分享描述
        if (mTaopaiParams.isSharedDescOff()) {
            llDescription.setVisibility(View.GONE);
        }

        // The initial value is set before the listener is attached, so loading the saved state
        // does not fire onCheckedChanged or its tracking event.
        mSaveFileTextView.setChecked(model.isSaveEnabled());
        mSaveFileTextView.setOnCheckedChangeListener(this);

        mPublishWTTextView.setOnClickListener(this);

        if (!mTaopaiParams.hasFeatureBit(2048)) {
            mEditFilterImageView.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isVideoEffectOff()) {
            mEditEffectImageView.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isSubtitleOff()) {
            mEditFontImageView.setVisibility(View.GONE);
        }

        View previewFrame = findViewById(R.id.share_preview_frame);
        aspectRatioLayout = new AspectRatioBinding(previewFrame);
        aspectRatioLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        svPreview = (SurfaceView)findViewById(R.id.video_preview);
        Project project = session.getProject();
        // Fixes the surface buffer at the project's pixel size so the player renders at video
        // resolution, whatever size the view is laid out at.
        svPreview.getHolder().setFixedSize(project.getWidth(), project.getHeight());
        svPreview.setVisibility(View.GONE);

        // The surface stays GONE until the preview frame has been laid out. post delays showing it
        // until after that layout pass, so it appears at the final aspect-ratio size. The listener
        // is never removed, so it runs on every later layout change.
        previewFrame.addOnLayoutChangeListener(
            (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
                previewFrame.post(() -> {
                    svPreview.setVisibility(View.VISIBLE);
                });
            });

        // resetProjectAndPlayer needs this player to bind the project. fetchData and loadMessage
        // start asynchronous work whose callbacks use the views set up above.
        compositingPlayer = bootstrap.createPlayer(session, svPreview.getHolder());
        compositingPlayer.setShardMask(-131073);
        resetProjectAndPlayer();
        fetchData();
        loadMessage();
        onLinkedGoodsCountChanged();
    }

    /**
     * Adds the upload progress overlay to the mup_progress_view frame. If the provider returns no
     * wrapper, the mMup view fields stay null.
     */
    private void loadMup() {
        ViewWrapper viewWrapper = new TPViewProvider().getProgressViewWrapper();
        if (null != viewWrapper) {
            View view = viewWrapper.getView(this);
            ((FrameLayout)findViewById(R.id.mup_progress_view)).addView(view);
            mMupLayout = (LinearLayout)view.findViewById(R.id.mup_progress_layout);
            mMupProgressLayout = (LinearLayout)view.findViewById(R.id.mup_progress_root_layout);
            mMupProgressTv = (TextView)view.findViewById(R.id.mup_progress_pre);
            mMupTipTv = (TextView)view.findViewById(R.id.mup_progress_tip);
        }
    }

    /**
     * Only the shop scene fetches shop tags; on success the list is stored for the tag dialog, and
     * on failure a toast is shown.
     */
    private void fetchData() {
        if (mTaopaiParams.isQianniuShopScene()) {
            getTagJob = dataService.fetchShopTag()
                .subscribe(
                    (TagResultModel tagResultModel) -> {
                        onGetTagSuccess(tagResultModel);
                    },
                    throwable -> {
                        onGetTagFailure(throwable);
                    });
        }
    }

    @Override
    public void init() {
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public Bundle createResult() {
        return new SessionResult.Builder().setProject(mTaopaiParams).setSession(session).get();
    }

    @Override
    public void goToNormalNext() {
        gotoMergeActivity();
    }

    /**
     * Runs when publishing is confirmed. It finalizes the model, then either uploads in place
     * through MUPManager or passes everything to the merge page.
     */
    public void gotoMergeActivity() {
        session.getProject();

        // mIsFromEdit becomes true only in onNewIntent; until then, leftover extra params are
        // cleared before publishing.
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();
        }

        // 发布处理

        model.onConfirmPublish();

        // 发布完成，初始化上传器
        loadMup();

        // A null result means no in-page upload is configured, and control moves to the merge page
        // instead.
        mMUPManager = MUPManager.parse(mTaopaiParams, getClass(), getApplicationContext(), mUploadTracker);
        if (null != mMUPManager) {
            mMUPManager.setData(mTaopaiParams, collectShareInfo(), session.getProject());
            mMUPManager.setSessionBootstrap(bootstrap);
            mMUPManager.setSessionClient(session);
            mMUPManager.setSyncPublishListener(this);
            mMUPManager.start();
            // These lines rely on loadMup having found a progress view; the overlay starts at "0"
            // and onProgress updates it.
            mMupTipTv.setText(R.string.tp_mup_loading_text);
            mMupProgressTv.setText("0");
            mMupLayout.setVisibility(View.VISIBLE);
            mMupProgressLayout.setVisibility(View.VISIBLE);

        } else {
            // 非跳转到上传
            android.os.Bundle bundle = new android.os.Bundle();
            // The session data is written into the bundle so the merge page can rebuild the same
            // session.
            session.fillSessionData(bundle);

            bundle.putSerializable("tp_share_info", collectShareInfo());
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, bundle);
        }
    }

    /**
     * @return 获取发布信息
     */
    private ShareVideoInfo collectShareInfo() {
        // Combines the params, the session and the model into one ShareVideoInfo. It then adds the
        // current title and description text and the chosen address, which is null when no
        // location was picked.
        ShareVideoInfo shareVideoInfo = new PublishInfoBuilder().initialize(mTaopaiParams).from(session).from(model)
            .setTitle(mTaopaiParams, mEtVideoTitle.getText()).setDescription(mEtVideoDesc.getText())
            .setAddressInfo(mAddreesInfo).get();

        if (null != mSelectedGroupTags) {
            for (TagGroupView.GroupTags groupTags : mSelectedGroupTags) {
                // For example, a group tag with groupId 3 and tagId 12 is added to mTags as
                // "3:12".
                String tag = groupTags.groupId + ":" + groupTags.tagId;
                shareVideoInfo.mTags.add(tag);
            }
        }

        // 千牛第三方橱窗推荐
        if (mTaopaiParams.isQianniuShopScene()) {
            // In the shop scene the chosen shop tag is sent as tagName and can be null when
            // videoTagOff allowed publishing without one.
            shareVideoInfo.tagName = shopSelectedTag;
            shareVideoInfo.rippleType = "shopTag";
        }

        return shareVideoInfo;
    }

    /**
     * 内部上传
     */
    @Override
    public void syncUpload() {
        // Rebuilds the share info on every call so the upload picks up the latest edits, then
        // passes it to the inherited two-argument overload.
        syncUpload(collectShareInfo(), true);
    }

    /**
     * Renders a thumbnail of the project to the project's cover path in the background. On success
     * the model's poster path points at that file, and on failure the error is logged and tracked.
     */
    private void prepareVideoCover() {
        Project project = session.getProject();

        File outputFile = ProjectCompat.getVideoCoverPath(this, project, false);

        bootstrap.getThumbnail(session, outputFile)
            .subscribe(
                (File file) -> {
                    onThumbnailSuccess(file);
                },
                (Throwable throwable) -> {
                    onThumbnailFailure(throwable);
                }

            );

    }

    private void onThumbnailSuccess(File file) {
        model.setPosterImagePath(file.getAbsolutePath());
    }

    private void onThumbnailFailure(Throwable throwable) {
        Log.e(TAG, "no thumbnail", throwable);

        TPUTUtil.VideoShare.onInternalError(65537);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // This runs for every result code from the goods-detail dialog, including canceled results
        // and results without data.
        if (requestCode == REQUEST_CODE_GOODS_DETAIL_LIST) {
            onGoodsDetailListResponse(resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every other request needs both data and RESULT_OK; a canceled sub-page leaves the
        // current selections unchanged.
        if (null == data || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ACTION_REQUEST_CODE_SELECT_COVER:
                String newCoverPath = data.getStringExtra("coverPath");
                if (!TextUtils.isEmpty(newCoverPath)) {
                    File file = new File(newCoverPath);
                    // Only a readable file is accepted as the new poster. In that case the cover
                    // buttons are marked activated again, because onClick cleared that state when
                    // the picker opened.
                    if (file.canRead()) {
                        mTvVideoReSelectCover.setActivated(true);
                        cbBottomVideoCoverButton.setActivated(true);

                        model.setPosterImagePath(newCoverPath);
                    }
                }
                break;
            case ACTION_REQUEST_CODE_SELECT_TAGS:
                // The returned list fully replaces the previous selection and may be null. The
                // button shows the first tag name followed by "...", and it is marked activated
                // even when the list is empty.
                mSelectedGroupTags = data.getParcelableArrayListExtra("video_selected_tags");
                if (null != mSelectedGroupTags && 0 < mSelectedGroupTags.size()) {
                    mTvVideoTags.setText(mSelectedGroupTags.get(0).tagName + "...");
                }
                mTvVideoTags.setActivated(true);
                break;
            case ACTION_REQUEST_CODE_LINK_GOODS:
                try {
                    // A malformed result is logged and the earlier goods selection is kept; the
                    // count label is refreshed only on success.
                    model.setSelectedGoods(MessageCenterSupport.getShareGoodsList(data));
                    onLinkedGoodsCountChanged();
                } catch (Exception e) {
                    Log.e("ShareMainNewActivity ", "video share goods return error:" + e.getMessage());
                }
                break;
            case ACTION_REQUEST_CODE_LOCATION:
                Bundle bunle = data.getExtras();
                if (bunle == null) {
                    return;
                }
                // If the name is empty, the button shows the street address instead.
                mAddreesInfo = (DeliverAddressProvider.ArriveAddressInfo)bunle.get("deliverSearch");
                if (mAddreesInfo == null) {
                    return;
                }
                mTvLocation.setActivated(true);
                String addressName = mAddreesInfo.name;
                if (TextUtils.isEmpty(addressName)) {
                    addressName = mAddreesInfo.address;
                }
                mTvLocation.setText(addressName);
                break;
            case ACTION_REQUEST_CODE_QN_BIND_GOODS:
                try {
                    // Replaces the shop goods list with what the bind-goods page returned; a parse
                    // error is logged and the old list is kept.
                    ArrayList<GoodsListItemModel> goodlist = ShareBindGoodsActivity.getGoodsList(data);
                    model.setShopGoodsList(goodlist);
                    onLinkedGoodsCountChanged();
                } catch (Exception e) {
                    Log.e("ShareMainNewActivity ", "video share goods return error:" + e.getMessage());
                }
                break;
        }
    }

    private void onLinkedGoodsCountChanged() {
        // The label shows the model's current count, so it must be called after every change to
        // the selected or shop goods.
        final int count = model.getLinkedGoodsCount();
        PublishBindingAdapters.setLinkedGoodsCount(mTvVideoLinkGoods, count);
    }

    private void updateTagsUI(CheckBox tvTag, int tagType) {
        if (null != mSelectedGroupTags && 0 < mSelectedGroupTags.size()) {
            tvTag.setText(mSelectedGroupTags.get(0).tagName);
        }

        tvTag.setActivated(true);
    }

    /**
     * Returns the literal string "true" when publishing may go ahead; otherwise it returns a
     * localized message that onClick shows as a toast. In shop-tag mode the title must be
     * non-empty, then shop goods must be present, then a shop tag must be chosen unless tags are
     * off. For example, a title with an empty goods list returns the goods-empty message.
     */
    private String hasPublishArguments() {

        if (mTaopaiParams.isShopTagMode()) {
            if (mEtVideoTitle.getText() != null && mEtVideoTitle.getText().length() > 0) {
                if (model.isShopGoodsListEmpty()) {
                    return getResources().getString(R.string.tp_publish_goods_empty);
                } else if (shopSelectedTag == null && !mTaopaiParams.videoTagOff) {
                    return getResources().getString(R.string.tp_publish_video_tag);
                } else {
                    return "true";
                }
            } else {
                return getResources().getString(R.string.tp_publish_video_title_empty);
            }
        } else {
            // Tags are required only while the tag button is visible and tags are not switched
            // off.
            if (mTvVideoTags.getVisibility() == View.VISIBLE) {
                if (null == mSelectedGroupTags || 0 >= mSelectedGroupTags.size()) {
                    if (!mTaopaiParams.videoTagOff) {
                        return getResources().getString(R.string.tp_publish_video_tag);
                    }
                }
            }

            if (!mTaopaiParams.isQnaTopic()) {
                if (mEtVideoTitle.getText() == null || mEtVideoTitle.getText().length() <= 0) {
                    return getResources().getString(R.string.tp_publish_video_title_empty);
                }
            }
        }
        return "true";
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player may still be null if a lifecycle callback runs before init has created it,
        // hence the null checks here and below.
        if (compositingPlayer != null) {
            compositingPlayer.onPageStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PublishPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (compositingPlayer != null) {
            compositingPlayer.onPageResume();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        model.onPostResume();
    }

    @Override
    public void onPause() {
        // The model is paused before the superclass call, and the tracker and player after it.
        model.onPause();
        super.onPause();
        PublishPageTracker.TRACKER.onActivityPause(this);
        if (compositingPlayer != null) {
            compositingPlayer.onPagePause();
        }
    }

    @Override
    public void onStop() {
        if (compositingPlayer != null) {
            compositingPlayer.onPageStop();
        }
        super.onStop();
    }

    /**
     * commitAllowingStateLoss is used because this can run from the asynchronous goods-list
     * callback after the activity has saved its state, where a plain commit would throw.
     */
    private void initGoodsDetailDialogFragment() {
        if (model.getGoodsDetailCount() == 0) {
            Log.w(TAG, "empty goods detail list");
            return;
        }
        Fragment fragment = new GoodsDetailDialogFragment.Builder().setModel(MODEL_LOCATOR).get(this,
            REQUEST_CODE_GOODS_DETAIL_LIST);
        getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    // 加载列表完成后的操作
    private void onLoadGoodsDetailList(Throwable error) {
        if (null != error) {
            ToastUtil.toastShow(this, R.string.message_fetch_goods_detail_list_failed);
            return;
        }
        initGoodsDetailDialogFragment();
    }

    /**
     * Picks one of three ways to link goods. A goods-detail list is shown in a dialog in place,
     * loading it first if needed, and the method returns false. Shop goods open the bind-goods
     * page, and the plain share-goods flow opens its own page; both of those return true.
     */
    private boolean startLinkGoodsIntent() {

        session.getProject();
        if (model.shouldShowGoodsDetaiList()) {

            if (model.hasGoodsDetailList()) {
                initGoodsDetailDialogFragment();
                return false;
            } else {
                // The callback gets a null Throwable on success, and onLoadGoodsDetailList then
                // shows the dialog.
                model.loadGoodsDetailList(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onLoadGoodsDetailList(throwable);
                    }
                });
                return false;
            }
        }
        // 千牛橱窗推荐
        else if (model.shouldLinkShopGoods()) {
            Bundle bundle = new Bundle();
            ArrayList<GoodsListItemModel> shopGoodsList = model.getShopGoodsList();
            // Sends the current selection so the bind-goods page can pre-check those items,
            // together with the configured maximum.
            if (shopGoodsList != null) {
                bundle.putSerializable("selected_items", shopGoodsList);
            }
            // 应用层可以配置最多可关联商品的数量
            bundle.putInt("tag_max_count", mTaopaiParams.getLinkGoodsCountMax());
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_BIND_GOODS_PAGE_URL, bundle,
                ACTION_REQUEST_CODE_QN_BIND_GOODS);
            return true;
        } else {
            startNormalGoodsLink();
            return true;
        }
    }

    private void onGoodsDetailListResponse(int resultCode) {
        // The dialog hides the form and action bar with code 1 and shows them again with code 2;
        // any other code leaves them as they are.
        switch (resultCode) {
            case 1:
                findViewById(R.id.root_share_content).setVisibility(View.INVISIBLE);
                findViewById(R.id.action_layout).setVisibility(View.INVISIBLE);
                break;
            case 2:
                findViewById(R.id.root_share_content).setVisibility(View.VISIBLE);
                findViewById(R.id.action_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void startNormalGoodsLink() {
        Bundle bundle = new Bundle();
        // The picker's limit is the model's remaining count, so goods that are already linked
        // reduce how many more can be chosen.
        bundle.putInt("msg_share_max_num", model.getRemainingRecommendedGoodsCount());
        bundle.putString("msg_share_displayname", "宝贝分享");
        bundle.putBoolean("msg_is_share_collected", true);
        bundle.putBoolean("msg_is_share_cart", true);
        bundle.putBoolean("msg_is_share_buyed", true);
        bundle.putBoolean("msg_is_share_foot", true);
        TPControllerInstance.getInstance(this).nextTo("http://app.example/n/im/chat/sharegoods", bundle,
            ACTION_REQUEST_CODE_LINK_GOODS);
    }

    private void startSelectCoverIntent() {
        Bundle bundle = new Bundle();
        // The cover page needs the session data to render candidate frames from the same project.
        session.fillSessionData(bundle);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, bundle,
            ACTION_REQUEST_CODE_SELECT_COVER);
    }

    private void startAddTagsIntent() {
        Bundle bundle = new Bundle();
        // The current selection, which may be null, is sent back so the tag page can show the
        // earlier choices.
        bundle.putParcelableArrayList(EXTRA_KEY_SHARE_OLD_TAGS, mSelectedGroupTags);
        bundle.putString("URL", mTaopaiParams.uri);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL, bundle,
            ACTION_REQUEST_CODE_SELECT_TAGS);
    }

    private void startLocationIntent() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("search_address_intry", true);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.LOCATION_COMPONENT_SEARCH_ADDRESS, bundle,
            ACTION_REQUEST_CODE_LOCATION);
    }

    /**
     * shopTagList is null until the fetch succeeds, so the user gets a loading toast instead of an
     * empty dialog.
     */
    private void selectShopTagDialog() {
        if (shopTagList == null) {
            Toast.makeText(ShareMainNewActivity.this, getResources().getString(R.string.tp_shop_tag_loading), Toast.LENGTH_SHORT).show();
        } else {
            showShopTagDialog();
        }
    }

    private void showShopTagDialog() {
        ArrayList<String> tagList = new ArrayList<String>();
        // The dialog works with tag names only, and the chosen name is stored back as
        // shopSelectedTag.
        for (TagResultModel.GroupBean.TagsBean tagBean : shopTagList) {
            tagList.add(tagBean.getName());
        }

        ShopTagDialogFragment tagDialogFragment = ShopTagDialogFragment.newInstance(tagList, shopSelectedTag);
        tagDialogFragment.show(getSupportFragmentManager(), "qn_shop_alum_tag");
        // The callback is attached right after show; it fires only when the user confirms, which
        // cannot happen before this line runs.
        tagDialogFragment.setOkCallback(new ShopTagDialogFragment.Callback() {
            @Override
            public void onSelectTagOk(String selectedTag) {
                shopSelectedTag = selectedTag;
                updateTagsUI(mTvShopTags, 1);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is closed after the superclass teardown, then the model, then the shop-tag
        // subscription.
        if (compositingPlayer != null) {
            compositingPlayer.close();
        }
        model.onDestroy();

        if (null != getTagJob) {
            getTagJob.dispose();
            getTagJob = null;
        }
    }

    // 跳转编辑页
    private void gotoEditPage() {
        // The edit page receives the session data and the params, which carry the to_edit_type
        // value set by the calling branch in onClick.
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.EDIT_PAGE_URL, bundle);
    }

    @Override
    public void onClick(View view) {

        // The checks below are separate if statements compared against view ids. Each editor
        // branch writes a to_edit_type value into mTaopaiParams before opening the edit page.
        int viewId = view.getId();

        if (viewId == R.id.back_img_view) {
            finish();
        }

        if (viewId == mTvVideoLinkGoods.getId()) {
            // 关联商品
            TPUTUtil.VideoShare.onLinkGoods();

            startLinkGoodsIntent();

            return;
        }

        if (viewId == mTvVideoReSelectCover.getId() || viewId == cbBottomVideoCoverButton.getId()) {
            // 变更封面
            startSelectCoverIntent();

            // The activated state is cleared when the picker opens; onActivityResult sets it again
            // only when a readable cover comes back.
            mTvVideoReSelectCover.setActivated(false);
            cbBottomVideoCoverButton.setActivated(false);

            return;
        }

        if (viewId == mTvVideoTags.getId()) {
            // 添加话题
            TPUTUtil.VideoShare.onAddTags();

            startAddTagsIntent();

            mTvVideoTags.setActivated(false);
            return;
        }

        if (viewId == mTvShopTags.getId()) {
            // 挂载第三方橱窗
            selectShopTagDialog();

            mTvShopTags.setActivated(false);
            return;
        }

        if (viewId == mTvLocation.getId()) {
            // 设置位置
            TPUTUtil.VideoShare.onSetLocation();

            startLocationIntent();

            mTvLocation.setActivated(false);
            return;
        }

        if (viewId == mEditCutImageView.getId()) {
            // 编辑：裁剪
            TPUTUtil.VideoShare.onGoToCut();
            mTaopaiParams.put("to_edit_type", "cut");
            gotoEditPage();
        }

        if (viewId == mEditFilterImageView.getId()) {
            mTaopaiParams.put("to_edit_type", "filter");
            // 编辑滤镜
            gotoEditPage();
        }

        if (viewId == mEditFontImageView.getId()) {
            TPUTUtil.VideoShare.onGoToSubtitle();
            mTaopaiParams.put("to_edit_type", "font");
            // 编辑：字幕
            gotoEditPage();
        }

        if (viewId == mEditSelectMusicImageView.getId()) {
            mTaopaiParams.put("to_edit_type", "music");
            // 编辑：配乐
            gotoEditPage();
        }

        if (viewId == mEditEffectImageView.getId()) {
            mTaopaiParams.put("to_edit_type", "effect");
            // 编辑：特效
            gotoEditPage();
        }

        if (viewId == mBtnShare.getId()) {
            // Publishing runs in this order: check the inputs, warn when the remaining count is
            // used up (a warning only, not a block), track the event, require a network
            // connection, and ask for confirmation on a non-wifi network.
            String publishCondition = hasPublishArguments();
            if (!"true".equals(publishCondition)) {
                ToastUtil.toastShow(getBaseContext(), publishCondition);
                return;
            }

            if (model.isPublishWeitao() && model.isWeitaoPublishDepleted()) {
                ToastUtil.toastLongShow(getBaseContext(), getResources().getString(R.string.tp_publish_share_enough));
            }

            TPUTUtil.VideoShare.onPublish(session.getProject(), mTaopaiParams, model);

            if (!NetworkUtils.isConnected(getBaseContext())) {
                ToastUtil.toastShow(getBaseContext(), R.string.tp_status_network_error);
                return;
            }

            // On any network other than wifi, a dialog asks for confirmation; the negative button
            // has no listener, so canceling only closes it.
            if (NetworkUtils.getNetworkType(this) != NetworkUtils.NetworkType.NETWORK_WIFI) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("非wifi环境上传视频会消耗一部分流量，确定要上传么？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goNext();
                    }
                });
                builder.show();
                return;
            }

            goNext();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
        // Routes checkbox changes to the matching model flag and records a tracking event for each
        // change.
        int selectedId = switchView.getId();
        if (selectedId == mSaveFileTextView.getId()) {
            TPUTUtil.VideoShare.onSaveCheckedChanged();
            model.setSaveEnabled(isChecked);
        } else if (selectedId == mPublishWTTextView.getId()) {
            TPUTUtil.VideoShare.onWeitaoCheckedChanged();
            model.setPublishWeitao(isChecked);
        }
    }

    /**
     * An inner, non-static class so it can call getString on the activity. It holds the EditText
     * and tip view through weak references, so it does not keep those views alive.
     */
    public class TextRemainTextWatcher implements TextWatcher {
        private WeakReference<EditText> editText;

        private WeakReference<TextView> tipView;

        private final int maxLength;

        public TextRemainTextWatcher(EditText editText, TextView tipView, int maxLength) {
            this.editText = new WeakReference<EditText>(editText);

            this.tipView = new WeakReference<TextView>(tipView);

            this.maxLength = maxLength;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length is read from the EditText, not from s, and it is clamped so the remaining
            // count never goes below zero.
            int wordsLenth = editText.get().getText() == null ? 0 : editText.get().getText().length();
            int remainWord = maxLength - wordsLenth;
            if (remainWord < 0) {
                remainWord = 0;
            }
            if (null != tipView) {
                String matsnySale = "";
                // For the 16-character title field, empty text shows a hint string. An empty
                // description shows nothing. Otherwise the tip shows remaining/max; for example,
                // "abc" in the title gives "13/16", and 20 characters gives "0/16".
                if (remainWord == maxLength && maxLength == 16) {
                    matsnySale = getString(R.string.share_edit_cone_can_change);
                } else if (remainWord == maxLength) {
                    matsnySale = "";
                } else {
                    matsnySale = remainWord + "/" + maxLength;
                }
                tipView.get().setText(matsnySale);
            }
        }

        public void afterTextChanged(Editable s) {
        }

    }

    private void loadMessage() {
        // A loading view stays up until the remaining-publish query returns; both listener
        // outcomes hide it.
        showKeyTouchLoadingView();
        dataService.getWeitaoRemain("true", "true", listener);
    }

    private LoadingView loadingView;

    private void showKeyTouchLoadingView() {
        // The loading view is created lazily and reused, unless onBackPressed has dropped it, in
        // which case a new one is created here.
        if (loadingView == null) {
            loadingView = new LoadingView(this, false);
        }
        loadingView.show();
    }

    private void hideKeyTouchLoadingView() {
        if (loadingView != null) {
            try {
                // Errors from dismiss are swallowed, for example when the window is already gone.
                loadingView.dismiss();
            } catch (Throwable throwable) {

            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This marks the page as returned from editing, so gotoMergeActivity keeps the extra
        // params that the edit flow set.
        mIsFromEdit = true;
        // 更新参数
        mTaopaiParams = (TaopaiParams)intent.getSerializableExtra("taopai_enter_param");
        // The new params replace the old ones, the model is updated, and the session is rebuilt
        // from the intent before the player is bound to the possibly changed project.
        model.updateParams(mTaopaiParams);

        session.initialize(intent);
        resetProjectAndPlayer();
    }

    /**
     * A system failure is routed to onFailure, so every outcome hides the loading view. Success
     * with a null result changes nothing else.
     */
    private final MtopRequestListener<WeitaoRemainModel> listener = new MtopRequestListener<WeitaoRemainModel>() {
        @Override
        public void onSystemFailure(MtopResponse response) {
            onFailure(response);
        }

        @Override
        public void onSuccess(WeitaoRemainModel result) {
            hideKeyTouchLoadingView();
            if (result == null) {
                return;
            }
            model.setWeitaoData(result);

            // The remote data decides whether the tag button and the publish checkbox are visible,
            // which overrides the visibility set from the params in initView.
            if (model.isVideoTagsMutable()) {
                mTvVideoTags.setVisibility(View.VISIBLE);
            } else {
                mTvVideoTags.setVisibility(View.GONE);
            }
            if (model.isPublishWeitaoMutable()) {
                mPublishWTTextView.setVisibility(View.VISIBLE);
            } else {
                mPublishWTTextView.setVisibility(View.GONE);
            }

            mPublishWTTextView.setChecked(model.isPublishWeitao());
        }

        @Override
        public void onFailure(MtopResponse response) {
            hideKeyTouchLoadingView();
        }

    };

    private void setAspectRatio(float aspectRatio) {
        // Returns early when the ratio is unchanged, so repeated resets do not trigger new layout
        // passes.
        if (aspectRatioLayout.getAspectRatio() == aspectRatio) {
            return;
        }

        View previewFrame = aspectRatioLayout.getView();
        ViewGroup.MarginLayoutParams framelayoutParams = (ViewGroup.MarginLayoutParams)previewFrame.getLayoutParams();
        // Only landscape projects get the extra top margin. For example, 16:9 gives about 1.78,
        // which is greater than 1.0, so the margin is added; 9:16 gives about 0.56, so the
        // existing margins are kept.
        if (aspectRatio > 1.0f) {
            framelayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.aspectRatio), 0, 0);
        }
        previewFrame.setLayoutParams(framelayoutParams);
        aspectRatioLayout.setAspectRatio(aspectRatio);

    }

    private void resetProjectAndPlayer() {
        Project project = session.getProject();

        if (session.isBroken()) {
            finish();
        }
        // A thumbnail is rendered only when no poster exists yet, so a cover picked by the user
        // survives a project reset.
        if (!model.hasPosterImage()) {
            prepareVideoCover();
        }

        float ratio = ProjectCompat.getAspectRatio(project);
        setAspectRatio(ratio);

        // The project is bound to the player after the preview size is updated.
        compositingPlayer.setProject(project);
        onProjectChanged();
    }

    private void onProjectChanged() {
        // The music entry is hidden every time the project changes.
        mEditSelectMusicImageView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes the loading view. While the upload overlay is visible, back
        // presses are ignored, so the upload cannot be left through the back key.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
            loadingView = null;
        } else if (mMupLayout == null) {
            super.onBackPressed();
        } else if (mMupLayout.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    private void onGetTagSuccess(TagResultModel tagResultModel) {
        // Only a response with exactly one group holding at least one tag is accepted; any other
        // response leaves shopTagList unchanged.
        if (tagResultModel == null || tagResultModel.getGroups() == null || tagResultModel.getGroups().size() != 1
            || tagResultModel.getGroups().get(0).getTags() == null
            || tagResultModel.getGroups().get(0).getTags().size() <= 0) {
            return;
        }

        shopTagList = tagResultModel.getGroups().get(0).getTags();

    }

    private void onGetTagFailure(Throwable throwable) {
        Toast.makeText(ShareMainNewActivity.this, R.string.tp_shop_tag_no_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(MUPManager.TYPE type) {

    }

    @Override
    public void onProgress(MUPManager.TYPE type, int progress) {
        // The progress value is shown as plain text, for example "42".
        mMupTipTv.setText(R.string.tp_mup_loading_text);
        mMupProgressTv.setText("" + progress);
    }

    @Override
    public void onComplete(MUPManager.TYPE type, final ShareVideoInfo info) {
        // The progress row is hidden at once. After one second the overlay is closed and the
        // session finishes with the upload info, unless the activity has been destroyed by then.
        mMupProgressLayout.setVisibility(View.GONE);
        mMupTipTv.setText(R.string.tp_mup_loading_over);
        mMupTipTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mMupLayout.setVisibility(View.GONE);

                Bundle bundle = new SessionResult.Builder().setSession(session).setUploadInfo(info).get();
                finishSession(bundle);
            }
        }, 1000);

        // 把不必要的文件删除
        new AsyncTask<File, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(File... files) {
                for (File file : files) {
                    try {
                        if (file.exists() && file.isFile() && !file.delete()) {
                            FileUtil.recursiveDelete(file);
                        }
                    } catch (Throwable throwable) {
                        throwable.toString();
                    }
                }

                return true;
            }
        }.execute(new File(info.mLocalVideoPath), new File(info.mLocalVideoCoverPath));
    }

    @Override
    public void onError() {
        // On failure the upload is canceled and an error message is shown for three seconds; the
        // overlay is then hidden, which lets the back key work again.
        if (null != mMUPManager) {
            mMUPManager.cancel();
        }
        mMupProgressLayout.setVisibility(View.GONE);
        mMupTipTv.setText(R.string.tp_mup_loading_error);
        mMupTipTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mMupLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

}
