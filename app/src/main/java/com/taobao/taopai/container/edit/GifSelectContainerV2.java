/*
 * Sets up a GIF-selection container that follows the same setup as the video editor container but
 * with a different module manager and its own layout rules. create builds the session, player and
 * layout, then a MediaEditorManager over the player, and starts the module manager with
 * initGifSelect without registering any plugins. After setup it reads the video size from the
 * editor session and may start a 300 ms animation that moves, and sometimes shrinks, the preview.
 * In portrait the preview is inset 20dp on each side. The lifecycle methods and destroy forward to
 * the player, editor manager, session and modules as in the editor container.
 */
package com.taobao.taopai.container.edit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.module.GifSelectModuleManagerV2;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.math.BigDecimal;

import me.ele.R;

/**
 * 容器提供了最核心的播放和动画功能
 */
public class GifSelectContainerV2 {

    /**
     * Stored and cleared in destroy; no plugin receives it in this container.
     */
    public interface ActivityCallback {
        //返回上一页面
        void finish();

        //去视频合成
        void gotoMergeActivity();

        //去封面设置
        void openSelectCover();
    }

    protected final SessionClient mSessionClient;
    /**
     * Null until create, which is why every lifecycle method checks it.
     */
    private CompositingPlayerWrap mCompositingPlayer;
    protected final GifSelectModuleManagerV2 mModuleManager;
    /**
     * Null until create; destroy checks it.
     */
    private MediaEditorManager mMediaEditorManager;
    //用来扩展的接口
    protected ActivityCallback mActivityCallback;
    /**
     * Inflated lazily by getContainView from the GIF layout.
     */
    private View mContainView;
    private Activity mActivity;
    private FrameLayout mContainerLayout;
    /**
     * Starts as portrait; updateOrientation replaces it and redoes the layout.
     */
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private View mPreviewContainerView;
    protected AspectRatioBinding mBindingAspectRatio;


    private final FragmentManager mFragmentManager;
    private final SessionBootstrap mSessionBootstrap;
    protected final TaopaiParams mTaopaoParameters;

    /**
     * Touches no views; the params go into the CustomManager singleton, which destroy clears.
     */
    public GifSelectContainerV2(Activity activity, FragmentManager fragmentManager, SessionClient sessionClient,
                                TaopaiParams taopaoParameters, SessionBootstrap sessionBootstrap,ActivityCallback activityCallback) {
        this.mActivityCallback = activityCallback;
        this.mSessionClient = sessionClient;
        this.mTaopaoParameters = taopaoParameters;
        this.mSessionBootstrap = sessionBootstrap;
        this.mFragmentManager = fragmentManager;
        this.mActivity = activity;

        CustomManager.getInstance().setTaopaiParameters(taopaoParameters);
        // Built eagerly so destroy can call it without a null check.
        mModuleManager = new GifSelectModuleManagerV2(mFragmentManager,mActivity);
    }

    /**
     * initSessison must run first because DefaultVideoSupply wraps the player it creates, and the
     * module manager needs the editor manager before initGifSelect.
     */
    public final void create() {
        //编辑session初始化
        initSessison();

        mContainerLayout = mActivity.findViewById(R.id.edit_container);

        DefaultVideoSupply defaultVideoSupply = new DefaultVideoSupply(mCompositingPlayer);
        final CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(defaultVideoSupply);

        mMediaEditorManager = new MediaEditorManager(mSessionClient, mSessionClient.getProject(), compositorContext);
        //模块初始化
        mModuleManager.setMediaEditManager(mMediaEditorManager,mTaopaoParameters);
        //模块最初入口
        mModuleManager.initGifSelect();

        //位置调整
        VideoEditor videoEditor = mMediaEditorManager.createSession().getVideoEditor();
        // The size comes from the editor session's VideoEditor, and the animation listener below
        // reads it again on each frame.
        int videoWidth = videoEditor.getVideoWidth();
        int videoHeight = videoEditor.getVideoHeight();

        // setScale(1, 1) uses rounding mode 1, ROUND_DOWN, which truncates to one decimal.
        // Example: 1080x1920 gives 0.5625 and becomes 0.5, matching 9/16 (also 0.5); 720x960 gives
        // 0.75 and becomes 0.7, matching 3/4. Any ratio from 0.5 up to just under 0.6 takes the
        // 9:16 branch.
        final float videoRation = new BigDecimal((float) videoWidth / videoHeight).setScale(1, 1).floatValue();
        final float PICTURE_RATION_3_4 = new BigDecimal((float) 3 / 4).setScale(1, 1).floatValue();
        //9:16
        if (videoRation == new BigDecimal((float) 9f / 16).setScale(1, 1).floatValue()) {
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
            animator.setDuration(300);
            // The fraction runs from 0 to 1 over 300 ms. Portrait video is scaled from 1 to 0.74,
            // and every 9:16 match moves up to 58dp.
            animator.addUpdateListener(animation -> {
                Size previewSize = new Size(videoEditor.getVideoWidth(), videoEditor.getVideoHeight());
                if (previewSize.width < previewSize.height) {
                    mPreviewContainerView.setScaleX(1 - (0.26f * animation.getAnimatedFraction()));
                    mPreviewContainerView.setScaleY(1 - (0.26f * animation.getAnimatedFraction()));
                }
                mPreviewContainerView.setTranslationY(-ScreenUtils.dpToPx(mActivity.getApplicationContext(), 58.0F) * animation.getAnimatedFraction());
            });
            animator.start();
        } else if (videoRation == PICTURE_RATION_3_4) {//3:4
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
            animator.setDuration(300);
            // A 3:4 video moves down to 40dp with no scaling; all other ratios get no animation.
            animator.addUpdateListener(animation -> mPreviewContainerView.setTranslationY(ScreenUtils.dpToPx(mActivity.getApplicationContext(), 40.0F) * animation.getAnimatedFraction()));
            animator.start();
        }
    }

    private void initSessison() {
        //区分session类型
        mSessionClient.setSubMission(SubMission.VIDEOEDIT);
        //获取project
        Project project = mSessionClient.getProject();
        //初始化容器和比例绑定
        mPreviewContainerView = mActivity.findViewById(R.id.ly_taopai_preview_overlay_container);
        // Must exist before setAspectRatio, which reads its view.
        mBindingAspectRatio = new AspectRatioBinding(mPreviewContainerView);

        //初始化播放器
        TextureView videoTextureView = mActivity.findViewById(R.id.taopai_share_surface);
        TextureViewSurfaceHolder textureViewSurfaceHolder = new TextureViewSurfaceHolder(videoTextureView);
        // The surface buffer follows the project's pixel size; the binding handles display
        // scaling.
        textureViewSurfaceHolder.setFixedSize(project.getWidth(), project.getHeight());
        CompositingPlayer compositingPlayer = mSessionBootstrap.createPlayer(mSessionClient, textureViewSurfaceHolder);
        mCompositingPlayer = new CompositingPlayerWrap(compositingPlayer);

        //设置比例
        float aspectRatio = ProjectCompat.getAspectRatio(project);
        setAspectRatio(aspectRatio);

        //设置project
        mCompositingPlayer.getPlayer().setProject(project);
    }

    /**
     * Same steps as in the editor container, except that portrait leaves 20dp margins on each side
     * and 3:4 keeps the top margin already set.
     */
    private void setAspectRatio(float aspectRatio) {
        View previewView = mBindingAspectRatio.getView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) previewView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        int screenHeight = ScreenUtils.getScreenHeight(mActivity);
        // An exact compare of the screen proportion to a fixed constant, counted only for ratios
        // under 1; it forces the centered 9/16-of-height width.
        boolean isSpecialAspectRatio = (float) screenWidth / screenHeight == 0.88709676f && aspectRatio < 1.0f;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE || isSpecialAspectRatio) {
            params.width = screenHeight * 9 / 16;
            params.leftMargin = (screenWidth - params.width) / 2;

        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // If dp2px turns 20dp into 60px on a 1080px screen, width is 1080-120 = 960 with 60px
            // left and right margins.
            params.width = (screenWidth - com.taobao.taopai.business.image.util.Utils.dp2px(mActivity, 40.0F));
            params.leftMargin = com.taobao.taopai.business.image.util.Utils.dp2px(mActivity, 20.0F);
            params.rightMargin = com.taobao.taopai.business.image.util.Utils.dp2px(mActivity, 20.0F);
        }
        if (aspectRatio > 1.0F) {
            params.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_16_9_margin_top);
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (aspectRatio == 1.0F) {
            params.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_1_1_margin_top);
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (aspectRatio == 0.75F) {
            // Only gravity changes here, so the top margin stays at the layout's value; the 40dp
            // animation in create handles the vertical placement.
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }

        // The params and the ratio are applied together so the binding works from the updated
        // width.
        previewView.setLayoutParams(params);
        mBindingAspectRatio.setAspectRatio(aspectRatio);
    }

    /**
     * Re-reads the ratio from the current project; this does not repeat the animation from create.
     */
    public void updateOrientation(int newOrientation) {
        this.mOrientation = newOrientation;
        float aspectRatio = ProjectCompat.getAspectRatio(mSessionClient.getProject());
        setAspectRatio(aspectRatio);
    }

    //容器生命周期
    public final void start() {
        // Lifecycle calls before create find no player and do nothing.
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageStart();
        }
    }

    public final void pause() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPagePause();
        }
    }

    public final void resume() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageResume();
        }
    }

    public final void stop() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageStop();
        }
    }

    /**
     * Resources are released in dependency order: the player, then the editor manager, session and
     * modules, and last the customizer the constructor set up.
     */
    public final void destroy() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().close();
        }
        if (mMediaEditorManager != null) {
            mMediaEditorManager.destroy();
        }

        //关闭session
        if (mSessionClient != null) {
            mSessionClient.close();
        }

        // Cleared so the container no longer holds the host.
        mActivityCallback = null;

        mModuleManager.destroy();
        CustomManager.getInstance().destoryCustomizer();
    }

    /**
     * 获取当前container视图
     */
    public final View getContainView() {
        // Inflated once with no parent; later calls return the cached view.
        if (null == mContainView) {
            mContainView = LayoutInflater.from(mActivity).inflate(R.layout.ly_gif_select_container, null);
        }
        return mContainView;
    }
}
