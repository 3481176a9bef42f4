/*
 * Sets up the video editing container in create(). First initSessison marks the session as a video
 * edit, binds the preview overlay to the project's aspect ratio, and builds a compositing player
 * that draws into a TextureView fixed to the project size. Then a MediaEditorManager is built over
 * that player and the session's project and handed to the module manager, and three plugins are
 * registered on it. The lifecycle methods pass page events to the player once it exists, and
 * destroy releases the player, editor manager, session, modules and customizer. updateOrientation
 * uses the binding made in create, so it must follow create.
 */
package com.taobao.taopai.container.edit;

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
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.container.edit.module.EditorModuleManagerV2;
import com.taobao.taopai.container.plugin.imp.editPlugin.VECallActivityPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.VEContainerColorPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.VEModulePlugin;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.tixel.api.media.CompositingPlayer;

import me.ele.R;

/**
 * 编辑模块调用入口
 */
public class BaseEditorContainerV2 {

    /**
     * Supplied by the host and handed to VECallActivityPlugin in create, so plugins reach the
     * activity only through it; destroy drops the reference.
     */
    public interface ActivityCallback {
        //返回上一页面
        void finish();

        //去视频合成
        void gotoMergeActivity();

        //去封面设置
        void openSelectCover();
    }

    private final FragmentManager mFragmentManager;
    private final SessionBootstrap mSessionBootstrap;
    protected final SessionClient mSessionClient;
    protected final TaopaiParams mTaopaoParameters;
    /**
     * Null until create runs initSessison, which is why every lifecycle method checks it before
     * use.
     */
    private CompositingPlayerWrap mCompositingPlayer;
    protected final EditorModuleManagerV2 mModuleManager;
    /**
     * Null until create; destroy checks it so a container that was never created can still be
     * destroyed.
     */
    private MediaEditorManager mMediaEditorManager;
    //用来扩展的Activity接口
    protected ActivityCallback mActivityCallback;
    /**
     * Inflated lazily by getContainView and then reused.
     */
    private View mContainView;
    private Activity mActivity;
    private FrameLayout mContainerLayout;
    /**
     * Starts as portrait; updateOrientation replaces it and lays the preview out again.
     */
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private View mPreviewContainerView;
    protected AspectRatioBinding mBindingAspectRatio;

    /**
     * Touches no views, so it can run before the activity's layout exists; it pushes the params to
     * the CustomManager singleton, which destroy later clears.
     */
    public BaseEditorContainerV2(Activity activity, FragmentManager fragmentManager, SessionClient sessionClient,
                                 TaopaiParams taopaoParameters, SessionBootstrap sessionBootstrap,ActivityCallback activityCallback) {
        this.mActivityCallback = activityCallback;
        this.mSessionClient = sessionClient;
        this.mTaopaoParameters = taopaoParameters;
        this.mSessionBootstrap = sessionBootstrap;
        this.mFragmentManager = fragmentManager;
        this.mActivity = activity;

        CustomManager.getInstance().setTaopaiParameters(taopaoParameters);
        // Built here rather than in create so destroy can call it without a null check.
        mModuleManager = new EditorModuleManagerV2(mFragmentManager,mActivity);
    }

    /**
     * The order matters: initSessison must create the player before DefaultVideoSupply wraps it,
     * and the module manager must get the editor manager before initHub starts the first module.
     */
    public final void create() {
        //编辑session初始化
        initSessison();

        mContainerLayout = mActivity.findViewById(R.id.edit_container);

        DefaultVideoSupply defaultVideoSupply = new DefaultVideoSupply(mCompositingPlayer);
        final CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(defaultVideoSupply);

        // The editor manager shares the same session client and project as the player, so edits
        // and playback work on one project.
        mMediaEditorManager = new MediaEditorManager(mSessionClient, mSessionClient.getProject(), compositorContext);
        //模块初始化
        mModuleManager.setMediaEditManager(mMediaEditorManager,mTaopaoParameters);
        //模块最初入口
        mModuleManager.initHub();
        /* add Plugins */

        //容器边框颜色
        VEContainerColorPlugin colorPlugin = new VEContainerColorPlugin(mContainerLayout);
        // Receives the edit_container layout found above.
        mMediaEditorManager.registerPlugin(colorPlugin);
        //模块调用插件
        VEModulePlugin modulePlugin = new VEModulePlugin(mModuleManager);
        mMediaEditorManager.registerPlugin(modulePlugin);
        //容器调用插件
        VECallActivityPlugin callActivityPlugin = new VECallActivityPlugin(mActivityCallback);
        mMediaEditorManager.registerPlugin(callActivityPlugin);

    }

    private void initSessison() {
        //区分session类型
        mSessionClient.setSubMission(SubMission.VIDEOEDIT);
        //获取project
        Project project = mSessionClient.getProject();

        //初始化容器和比例绑定
        mPreviewContainerView = mActivity.findViewById(R.id.ly_taopai_preview_overlay_container);
        // Must exist before setAspectRatio, which reads its view and layout params.
        mBindingAspectRatio = new AspectRatioBinding(mPreviewContainerView);

        //初始化播放器
        TextureView videoTextureView = mActivity.findViewById(R.id.taopai_share_surface);
        TextureViewSurfaceHolder textureViewSurfaceHolder = new TextureViewSurfaceHolder(videoTextureView);
        // The surface buffer follows the project's pixel size, not the view's size; the binding
        // handles display scaling.
        textureViewSurfaceHolder.setFixedSize(project.getWidth(), project.getHeight());

        CompositingPlayer compositingPlayer = mSessionBootstrap.createPlayer(mSessionClient, textureViewSurfaceHolder);
        mCompositingPlayer = new CompositingPlayerWrap(compositingPlayer);

        //设置比例
        float aspectRatio = ProjectCompat.getAspectRatio(project);
        // Layout is set before the project is handed to the player.
        setAspectRatio(aspectRatio);
        //设置project
        mCompositingPlayer.getPlayer().setProject(project);
    }

    /**
     * Width and left margin come from the orientation; top margin and gravity come from the ratio;
     * then the params and ratio are applied together. Example for landscape on a 1920x1080 screen:
     * width 1080*9/16 = 607 (integer division), leftMargin (1920-607)/2 = 656.
     */
    private void setAspectRatio(float aspectRatio) {
        View previewView = mBindingAspectRatio.getView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) previewView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        int screenHeight = ScreenUtils.getScreenHeight(mActivity);
        // An exact float compare of the screen proportion to a fixed constant; it only counts when
        // the video is narrower than square, and then the landscape-style centered width is used.
        boolean isSpecialAspectRatio = (float) screenWidth / screenHeight == 0.88709676f && aspectRatio < 1.0f;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE || isSpecialAspectRatio) {
            params.width = screenHeight * 9 / 16;
            params.leftMargin = (screenWidth - params.width) / 2;

        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = screenWidth;
            params.leftMargin = 0;
        }

        // Ratios below 1 other than exactly 0.75 keep the existing top margin and gravity.
        if (aspectRatio > 1.0F) {
            params.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_16_9_margin_top);
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (aspectRatio == 1.0F) {
            params.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_1_1_margin_top);
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (aspectRatio == 0.75F) {
            params.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_3_4_margin_top);
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }

        previewView.setLayoutParams(params);
        mBindingAspectRatio.setAspectRatio(aspectRatio);
    }

    /**
     * Re-reads the ratio from the current project so the layout matches the new orientation.
     */
    public void updateOrientation(int newOrientation) {
        this.mOrientation = newOrientation;
        float aspectRatio = ProjectCompat.getAspectRatio(mSessionClient.getProject());
        setAspectRatio(aspectRatio);
    }

    //容器生命周期
    public final void start() {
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
     * The player is closed before the editor manager and session that it and the supply depend on.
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
        // Cleared so the container no longer holds the host after destruction.
        mActivityCallback = null;

        mModuleManager.destroy();
        CustomManager.getInstance().destoryCustomizer();
    }

    /**
     * 获取当前容器视图
     */
    public final View getContainView() {
        // Inflated once with no parent; later calls return the same view.
        if (null == mContainView) {
            mContainView = LayoutInflater.from(mActivity).inflate(R.layout.ly_edit_container, null);
        }
        return mContainView;
    }
}
