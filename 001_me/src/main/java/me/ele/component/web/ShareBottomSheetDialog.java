/*
 * Builds and runs a bottom-sheet share dialog for an Activity. Callers set the title, URL,
 * actions, multiline flag, tracking params and poster before the dialog is shown, because onCreate
 * reads them only once. onCreate may split some action types into a second list, builds a share
 * panel and, when the poster template is valid, a poster renderer, and wraps both in a
 * ShareDlgView; it then clears the sheet background and sets the peek height. Tapping a channel
 * runs shareAction, which either saves the poster or calls onShare, then closes the sheet. Saving
 * reports back through a callback that shows a toast and cancels the dialog, with all of this
 * routed to the main thread.
 */
package me.ele.component.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.logging.ComponentLogger;
import me.ele.component.share.DefaultSharePanel;
import me.ele.component.share.DefaultShareBitmapSaver;
import me.ele.component.share.DefaultShareChannels;
import me.ele.component.share.DefaultSharePermissionEnsurer;
import me.ele.component.share.ShareDlgView;
import me.ele.component.share.ShareTracker;
import me.ele.component.share.ShareWebPage;
import me.ele.component.share.api.CancelableSharePanel;
import me.ele.component.share.api.PosterRenderer;
import me.ele.component.share.poster.PosterInfo;
import me.ele.component.share.poster.SharePosterProvider;
import me.ele.service.share.wrapper.TextWrapper;

/**
 * 分享底部面板
 */
public class ShareBottomSheetDialog extends BottomSheetDialog {

    /**
     * Used as the log tag, and also put in front of the exception messages thrown by
     * getPrivateField.
     */
    private static final String LOG_TAG = "ShareBottomSheetDialog";

    // components
    @NonNull
    private final Activity activity;
    /**
     * Assigned only in onCreate; savePoster, updatePeekHeight and onWindowFocusChanged read it
     * without a null check, so they depend on onCreate having run first.
     */
    private ShareDlgView contentView;

    // properties
    private CharSequence shareTitle;
    private String shareUrl;
    /**
     * Only when this is true does prepareActions move matching actions out of shareActions into
     * separatedActions.
     */
    private boolean functionAreaMultiline = false;
    private Map<String, String> trackParams;
    /**
     * Kept by reference from setShareActions, and prepareActions removes items from it, so the
     * caller's list is changed and must allow removal.
     */
    private List<ShareItem> shareActions;
    /**
     * Stays null unless prepareActions reaches its loop, and is passed to DefaultShareChannels as
     * it is.
     */
    private List<ShareItem> separatedActions;
    /**
     * Checked with PosterInfo.isTemplateValid, which decides both the panel's poster flag and
     * whether a poster renderer is created.
     */
    private PosterInfo poster;

    // constants
    private static final String SHARE_FAILED_MESSAGE = "分享失败";
    private static final String SAVED_MESSAGE = "图\u2f5a已保存到手机相册";
    private static final String SAVE_FAILED_MESSAGE = "保存图\u2f5a失败，请重试";
    private static final String SAVE_PERMISSION_MESSAGE = "保存图片失败，请在手机系统设置中打开示例应用访问【存储空间】的权限";

    /**
     * The Activity is kept apart from getContext() because onShare, track, the permission ensurer
     * and the bitmap saver are all given this Activity.
     */
    public ShareBottomSheetDialog(@NonNull Activity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logSection("---[onCreate]--------------------------------------------------------------------------");

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Must run before DefaultShareChannels is built, so the channels receive the lists already
        // split.
        prepareActions();

        final Context context = getContext();

        // 头底间距
        int headerBottomGap = ScreenUtil2.dpToPxRounded(10.0F);

        CancelableSharePanel sharePanel = new DefaultSharePanel(
            context,
            shareUrl,
            TextUtils.isEmpty(shareTitle) ? "分享到" : shareTitle,
            new DefaultShareChannels(context, shareActions, separatedActions),
            PosterInfo.isTemplateValid(poster));

        // Both listeners are method references on this dialog, so a channel tap goes to
        // shareAction and cancel goes to cancel().
        sharePanel.setOnTriggerShareListener(this::shareAction);
        sharePanel.setOnTriggerCancelListener(this::onCancelClicked);

        // Null when the template is invalid; ShareDlgView then gets no poster, and a later
        // savePoster finds none and reports failure.
        PosterRenderer posterProvider = !PosterInfo.isTemplateValid(poster) ? null
                : new SharePosterProvider(getContext(), sharePanel.heightPx(), -headerBottomGap, poster);

        if (posterProvider != null) {
            posterProvider.setOnSaveClickListener(this::onSavePosterClicked);
        }

        contentView = new ShareDlgView(getContext(), sharePanel, posterProvider, -headerBottomGap);

        // makeBottomSheetTransparent and updatePeekHeight come after setContentView because the
        // design_bottom_sheet view and its behavior are looked up through findViewById; if they
        // are not found, both methods log and return.
        setContentView(contentView);

        makeBottomSheetTransparent();
        updatePeekHeight();
    }

    private void onCancelClicked(Void aVoid) {
        cancel();
    }

    private void onSavePosterClicked(Void aVoid) {
        ShareTracker.trackClick(null, "CLK_DownloadPicture", trackParams);
        savePoster();
    }

    private void prepareActions() {
        // A null or empty list returns early and leaves separatedActions null.
        if (CollectionUtils2.isCollectionEmpty(shareActions)) {
            logWarn("---[prepareActions]---shareActions-is-empty---");
            return;
        }
        if (!functionAreaMultiline) {
            logWarn("---[prepareActions]---functionAreaMultiline-is-false---");
            return;
        }

        // Types are matched ignoring case. For example, a ShareWebPage with type "Clipboard" moves
        // to separatedActions, while one with type "wechat" stays. Items that are not ShareWebPage
        // always stay.
        String[] types = new String[]{"clipboard", "eleme_password", "eleme_password_clipboard", "poster_save"};
        separatedActions = new ArrayList<>();
        for (ShareItem shareAction : shareActions) {
            if (shareAction instanceof ShareWebPage) {
                String type = ((ShareWebPage) shareAction).type;
                for (String str : types) {
                    if (str.equalsIgnoreCase(type)) {
                        separatedActions.add(shareAction);
                        // Stops at the first match so each action is added only once.
                        break;
                    }
                }
            }
        }

        // removeAll compares with equals, so every item equal to a moved action also leaves
        // shareActions.
        shareActions.removeAll(separatedActions);
    }

    /**
     * 执行分享动作
     *
     * 当参数 action 为 null 时
     * 提示分享失败并关闭面板
     */
    private void shareAction(@Nullable ShareItem action) {
        logSection("---[share]-----------------------------------------------------------------------------");
        logDebug("---[share]---action---" + action);

        // A null action shows the failure toast and cancels, without posting any event.
        if (null == action) {
            logDebug("---[share]---action-is-empty---");
            dismissWithMessageAsync(SHARE_FAILED_MESSAGE);
            return;
        }

        if (action instanceof ShareWebPage) {
            ShareWebPage webPage = (ShareWebPage) action;
            // 如果是“保存图片”，执行保存的动作，不要在此处调用 onShare
            if ("poster_save".equalsIgnoreCase(webPage.type)) {
                savePoster();
                webPage.track(activity);
            } else {
                webPage.onShare(activity);
            }

            // Posted with the type for both branches, but only for ShareWebPage actions.
            EventBusWrapper.getDefault().post(new TextWrapper(webPage.type));
        } else {
            action.onShare(activity);
        }

        // Reached for every non-null action.
        dismissSafely();
    }

    /**
     * 保存图片
     */
    private void savePoster() {
        // Null when onCreate created no poster renderer because the template was invalid.
        final PosterRenderer poster = contentView.getPoster();

        if (null == poster) {
            logWarn("---[savePoster]---posters-is-null---");
            dismissWithMessageAsync(SAVE_FAILED_MESSAGE);
            return;
        }

        // Every outcome shows a toast and cancels. A STORAGE_PERMISSION cause gets the permission
        // message and any other cause gets the generic failure message. The async helpers make
        // this work from any thread.
        final PosterRenderer.PosterSaveCallback saveCallback = new PosterRenderer.PosterSaveCallback() {
            @Override
            public void onSucceeded(@NonNull String path) {
                logDebug("---[savePoster.onSucceeded]--------------------------------------------------------");
                logDebug("---[savePoster.onSucceeded]---path---" + path);
                dismissWithMessageAsync(SAVED_MESSAGE);
            }

            @Override
            public void onFailed(@NonNull PosterSaveError cause, @NonNull String description) {
                logDebug("---[savePoster.onFailed]-----------------------------------------------------------");
                logDebug("---[savePoster.onFailed]---cause-----" + cause);
                logDebug("---[savePoster.onFailed]---details---" + description);

                if (PosterSaveError.STORAGE_PERMISSION.equals(cause)) {
                    dismissWithMessageAsync(SAVE_PERMISSION_MESSAGE);
                } else {
                    dismissWithMessageAsync(SAVE_FAILED_MESSAGE);
                }
            }
        };

        // The permission ensurer is given both the Activity and this dialog.
        poster.save(
            new DefaultSharePermissionEnsurer(activity, ShareBottomSheetDialog.this),
            new DefaultShareBitmapSaver(activity),
            saveCallback
        );
    }

    /**
     * 将容纳内容的 view 的背景色设为透明
     */
    private void makeBottomSheetTransparent() {
        final View view = findBottomSheetView();
        if (null == view) {
            logWarn("---[setDesignBottomSheetView]---view-is-null---");
            return;
        }

        // Clears the background colour of the material sheet container, leaving only what the
        // content view draws.
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 设置 dialog 的 window 全屏
     */
    private void setWindowFullScreen() {
        final Window window = getWindow();
        // getWindow() may return null, so the layout is only set when a window exists.
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void updatePeekHeight() {
        final BottomSheetBehavior<?> behavior = findBehavior();
        if (null == behavior) {
            logWarn("---[setBehaviorPeekHeight]---behavior-is-null---");
            return;
        }

        // A content height of 0 or less means no usable size, so the behavior keeps its current
        // peek height. An equal height is only logged and is still set.
        int contentH = contentView.heightPx();
        int peekH = behavior.getPeekHeight();

        logDebug("---[setBehaviorPeekHeight]---contentH---" + contentH);
        logDebug("---[setBehaviorPeekHeight]---peekH------" + peekH);
        logDebug("---[setBehaviorPeekHeight]---mH---------" + contentView.getMeasuredHeight());
        logDebug("---[setBehaviorPeekHeight]---xH---------" + contentView.getMeasuredHeight());

        if (contentH <= 0) {
            logWarn("---[setBehaviorPeekHeight]---contentH-<=-0---");
            return;
        }
        if (contentH == peekH) {
            logWarn("---[setBehaviorPeekHeight]---contentH-equals-peekH---");
        }

        // The peek height is the collapsed height, so the sheet opens at the full height reported
        // by ShareDlgView.
        behavior.setPeekHeight(contentH);
    }

    @Override
    protected void onStart() {
        super.onStart();
        logSection("---[onStart]---------------------------------------------------------------------------");

        // Runs on every start, so the window goes back to MATCH_PARENT in both directions each
        // time the dialog is shown.
        setWindowFullScreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logSection("---[onWindowFocusChanged]--------------------------------------------------------------");
        logDebug("---[onWindowFocusChanged]---hasFocus---" + hasFocus);

        // Only logs diagnostics; it changes no state.
        if (hasFocus) {
            logDebug("---[onWindowFocusChanged]---content.height-----------" + contentView.getHeight());
            logDebug("---[onWindowFocusChanged]---content.measuredHeight---" + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        logSection("---[onStop]----------------------------------------------------------------------------");
    }

    public void setShareTitle(CharSequence title) {
        shareTitle = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 多行样式
     */
    public void setFunctionAreaMultiline(boolean multiline) {
        functionAreaMultiline = multiline;
    }

    /**
     * 分享渠道
     */
    public void setShareActions(@NonNull List<ShareItem> actions) {
        shareActions = actions;
    }

    public void setTrackParams(Map<String, String> params) {
        trackParams = params;
    }

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    /**
     * Public hook with an empty body.
     */
    public void onShareCompleted(String type) {
    }

    /**
     * @return 底部面板的 behavior
     */
    private BottomSheetBehavior<?> findBehavior() {
        // First reads BottomSheetDialog's private mBehavior field. getPrivateField returns null if
        // the field is missing or holds another type, which leads to the fallback below.
        BottomSheetBehavior behavior = getPrivateField(
            this,
            BottomSheetDialog.class,
            "mBehavior",
            BottomSheetBehavior.class
        );

        if (behavior != null) {
            return behavior;
        }

        final View view = findBottomSheetView();
        if (null == view) {
            logWarn("---[getBehavior]---view-is-null");
            return null;
        }

        try {
            // BottomSheetBehavior.from throws when the view has no CoordinatorLayout params or no
            // bottom-sheet behavior; the throw is caught and null is returned.
            behavior = BottomSheetBehavior.from(view);
        } catch (Throwable e) {
            logWarn("---[getBehavior]---" + e);
        }

        return behavior;
    }

    @Nullable
    private View findBottomSheetView() {
        return findViewById(R.id.design_bottom_sheet);
    }

    private void dismissSafely() {
        // Uses cancel rather than dismiss, so a cancel listener set on the dialog is also
        // notified.
        runOnMainThread(this::cancel);
    }

    private void dismissWithMessageAsync(@NonNull final String message) {
        runOnMainThread(() -> dismissWithMessage(message));
    }

    private void dismissWithMessage(String message) {
        // The toast is started before cancel; on the main thread it is shown at once, and from
        // other threads both steps are already queued together.
        showToastAsync(message);
        cancel();
    }

    private void showToastAsync(@NonNull final String message) {
        runOnMainThread(() -> showToast(message));
    }

    private void showToast(String message) {
        // Catches Throwable so a failing toast never stops the cancel that follows.
        try {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            logWarn("---[showToast]---" + e);
        }
    }

    /**
     * 把 `action` 处理器指派给主线程执行。
     *
     * 如果当前线程即主线程，将直接执行。
     *
     * @param action 在主线程中待执行的代码
     */
    private static void runOnMainThread(@NonNull final Runnable action) {
        // Compares the current thread with uiHandler's looper thread. If they match, the action
        // runs at once, before this returns; otherwise it is queued to run later.
        if (Thread.currentThread() == MainHandler2.uiHandler.getLooper().getThread()) {
            action.run();
        } else {
            postToMainThread(action);
        }
    }

    private static void postToMainThread(@NonNull final Runnable action) {
        MainHandler2.uiHandler.post(action);
    }

    /**
     * 从 `ownerClass` 类型中，
     * 读取 `target` 对象名为 `propName` 的私有属性。
     *
     * 如果 `propName` 为空，或 `target` 并非实例于 `ownerClass`，
     * 那么将遭遇异常；如果期望的属性名不存在
     * 或取得的属性不满足类型兼容，将返回 null。
     */
    @Nullable
    private static <T>
    T getPrivateField(
            @NonNull final Object target,
            final Class<?> ownerClass,
            @NonNull final String propName,
            final Class<T> propClass) {
        // Bad arguments throw, while reflection failures below are caught and give null.
        if (TextUtils.isEmpty(propName)) {
            throw new IllegalArgumentException(LOG_TAG + "---[getProperty]---prop-is-empty---");
        }
        if (!ownerClass.isInstance(target)) {
            throw new IllegalArgumentException(
                LOG_TAG + "---[getProperty]---`" + target + "`-is-not-`" + ownerClass + "`---");
        }

        try {
            final Field field = ownerClass.getDeclaredField(propName);
            // The old accessible flag is saved and put back after the read.
            final boolean oldValue = field.isAccessible();

            field.setAccessible(true);
            final Object value = field.get(target);
            field.setAccessible(oldValue);

            // A null value or one of another type gives null. For example, mBehavior holding a
            // BottomSheetBehavior is cast and returned.
            return propClass.isInstance(value) ? propClass.cast(value) : null;

        } catch (Throwable e) {

            logWarn("---[getProperty]---error---" + e);

        }

        return null;
    }

    private static void logSection(@NonNull final String name) {
        // The empty line sets each section header apart in the log.
        logDebug("");
        logDebug(name);
    }

    private static void logSectionWarn(@NonNull final String name) {
        logWarn("");
        logWarn(name);
    }

    private static void logDebug(@NonNull final String message) {
        ComponentLogger.warn(LOG_TAG, message);
    }

    private static void logWarn(@NonNull final String message) {
        ComponentLogger.warn(LOG_TAG, message);
    }
}
