/*
 * Shows a checkout page as a bottom-sheet dialog. The constructor wraps the subclass layout in a
 * ContentLoadingLayout inside a frame with rounded corners, sizes it from the intent's
 * dynamicOpenUrlParams and keeps the sheet from being swiped away. The UltronView callbacks switch
 * between a skeleton or the layout's own loading indicator, an error overlay built on first use, a
 * separate modal loading dialog and alert dialogs. The presenter is created on first request
 * through the subclass's createPresenter and init, and is detached on back press or dismiss.
 * Subclasses supply the layout id, the presenter and, optionally, a skeleton model.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.common.AlscRoundedFrameLayout;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.json.MainThreadUtils;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.echeckout.ultronage.utils.dialog.DialogUtil;
import me.ele.wm.utils.WmLogger;

public abstract class AlscUltronDialog extends BottomSheetDialog implements UltronView {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * arguments to this handler and returns its result instead of running the body that follows.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "AlscUltronDialog";
    /**
     * Fraction of the screen height used when the intent gives no usable size; on a 2000 px tall
     * screen it gives 1400 px.
     */
    private static final float DEFAULT_HEIGHT = 0.70f;

    protected final Intent intent;
    @NonNull
    protected final ContentLoadingLayout mContentLoading;
    protected AlscSkeletonView skeletonView;
    protected AlscLoadingDialog loadingDialog;
    private FrameLayout errorContainer;
    @NonNull
    protected final Activity activity;
    @NonNull
    protected final AlscRoundedFrameLayout roundedFrameLayout;

    /**
     * Stays null until setupAlscUltronPresenter runs, yet alertError, onBackPressed and dismiss
     * read it directly.
     */
    protected AlscUltronBasePresenter alscUltronPresenter;

    public AlscUltronDialog(@NonNull Activity activity, Intent intent) {
        super(activity, R.style.EpayBottomSheetEdit);
        this.activity = activity;
        this.intent = intent;

        // A separate modal dialog with an empty message, shown by showLoadingDialog and distinct
        // from the inline indicator inside mContentLoading.
        loadingDialog = AlscLoadingDialog.createBuilder(activity).setMessage("").build();
        roundedFrameLayout = new AlscRoundedFrameLayout(getContext());
        float radius = ScreenUtil2.dpToPx(12);
        roundedFrameLayout.setRadius(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        mContentLoading = new ContentLoadingLayout(getContext());
        // The height is computed before inflation because the inflated root gets this fixed pixel
        // height instead of its own layout size.
        int height = buildDialogHeight(intent);
        // Inflating with a null parent drops the root's own layout params, so only the
        // MATCH_PARENT width and the computed height given here apply.
        mContentLoading.addView(LayoutInflater.from(activity).inflate(getLayoutId(), null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        roundedFrameLayout.addView(mContentLoading);
        setContentView(roundedFrameLayout);

        // BottomSheetDialog creates the design_bottom_sheet container inside setContentView, so
        // this lookup has to come after that call.
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // 设置展开的高度
            behavior.setPeekHeight(ScreenUtil2.getScreenHeight());
            // Combined with a peek height of the full screen height, the sheet opens fully and
            // cannot be dragged down to hide it.
            behavior.setHideable(false);
            //去除背景
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * 构造高度 兼容 url 参数设置的高度
     * @param intent 页面传值的 Intent
     * @return Dialog 的View 高度
     */
    private static int buildDialogHeight(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42176")) {
            return (Integer) ipChange.ipc$dispatch("42176", new Object[]{intent});
        }
        int screenHeight = ScreenUtil2.getScreenHeight();
        // The extra holds a JSON string; if it is missing, empty or does not parse to an object,
        // the method falls through to the default fraction.
        String urlParams = intent.getStringExtra("dynamicOpenUrlParams");
        if (StringUtils2.isNotEmpty(urlParams)) {
            JSONObject jsonObject = JsonUtils2.parseObject(urlParams);
            if (jsonObject != null) {
                if (jsonObject.containsKey("height")) {
                    // The "height" key wins when both keys are present and is a fraction of the
                    // screen height; for example, 0.5 on a 2000 px screen returns 1000 px.
                    float height = JsonUtils2.getFloat(jsonObject, "height", DEFAULT_HEIGHT);
                    return (int) (screenHeight * height);
                } else if (jsonObject.containsKey("topMarginRpx")) {
                    int topMarginRpx = JsonUtils2.getInteger(jsonObject, "topMarginRpx", 0);
                    // rpx units assume a screen 750 units wide; on a 1080 px wide screen the scale
                    // is 1.44, so topMarginRpx 100 becomes 144 px and a 2000 px screen yields 1856
                    // px.
                    float pxScale = ScreenUtil2.getScreenWidth() / 750F;
                    return screenHeight - (int) (pxScale * topMarginRpx);
                }
            }
        }
        // Also reached when the JSON object has neither the "height" nor the "topMarginRpx" key.
        return (int) (screenHeight * DEFAULT_HEIGHT);
    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42344")) {
            ipChange.ipc$dispatch("42344", new Object[]{this});
            return;
        }
        //先查看是否设置了 骨架屏
        if (skeletonView == null) {
            // The skeleton is built at most once, and only when the subclass returns a model that
            // has a name; later calls reuse it.
            SkeletonModel alscSkeletonModel = getAlscSkeletonModel();
            if (alscSkeletonModel != null && alscSkeletonModel.hasName()) {
                skeletonView = new AlscSkeletonView(getContext());
                skeletonView.setBackgroundColor(Color.WHITE);
                skeletonView.show(alscSkeletonModel);
                mContentLoading.addView(skeletonView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Once a skeleton exists, these loading methods never use mContentLoading's own indicator
        // again.
        if (skeletonView != null) {
            skeletonView.setVisibility(View.VISIBLE);
        } else {
            mContentLoading.showAlscLoading();
        }
    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42247")) {
            ipChange.ipc$dispatch("42247", new Object[]{this});
            return;
        }
        // Mirrors showLoading: it hides whichever indicator showLoading would have used.
        if (skeletonView != null) {
            skeletonView.setVisibility(View.GONE);
        } else {
            mContentLoading.hideLoading();
        }
    }

    @Override
    public void showLoadingDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42357")) {
            ipChange.ipc$dispatch("42357", new Object[]{this});
            return;
        }
        // Posted through MainThreadUtils so callers on other threads can request the dialog.
        MainThreadUtils.runOnMainThread(() -> {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "42279")) {
                ipChange2.ipc$dispatch("42279", new Object[]{this});
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42253")) {
            ipChange.ipc$dispatch("42253", new Object[]{this});
            return;
        }
        MainThreadUtils.runOnMainThread(() -> {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "42261")) {
                ipChange2.ipc$dispatch("42261", new Object[]{this});
                return;
            }
            DialogDisplayer.dismissDialog(loadingDialog);
        });
    }

    @Override
    public void showErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42313")) {
            ipChange.ipc$dispatch("42313", new Object[]{this});
            return;
        }
        //展示错误信息
        if (errorContainer == null) {
            errorContainer = new FrameLayout(getContext());
            errorContainer.setBackgroundColor(Color.WHITE);
            // A clickable container consumes touches, so the content underneath cannot be tapped
            // while the error is shown.
            errorContainer.setClickable(true);
            EleErrorView eleErrorView = new EleErrorView(getContext());
            eleErrorView.setErrorType(102);
            eleErrorView.setNegativeButtonText("返回上一页");
            View.OnClickListener onBackClick = v -> {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "42270")) {
                    ipChange2.ipc$dispatch("42270", new Object[]{this, v});
                    return;
                }
                onBackPressed();
            };
            eleErrorView.setOnPositiveClickListener(v -> {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "42274")) {
                    ipChange2.ipc$dispatch("42274", new Object[]{this, v});
                    return;
                }
                // Retry calls build() on the presenter's builder; getAlscUltronPresenter creates
                // the presenter first if none exists yet.
                getAlscUltronPresenter().getBuilder().build();
            });
            // The negative button goes through onBackPressed, so the presenter is detached before
            // the dialog closes.
            eleErrorView.setOnNegativeClickListener(onBackClick);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            errorContainer.addView(eleErrorView, params);
            mContentLoading.addView(errorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            errorContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42237")) {
            ipChange.ipc$dispatch("42237", new Object[]{this});
            return;
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void alertError(String message, boolean quit, Drawable drawable, Drawable tips) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42153")) {
            ipChange.ipc$dispatch("42153", new Object[]{this, message, Boolean.valueOf(quit), drawable, tips});
            return;
        }
        DialogModel dialogModel = new DialogModel();
        dialogModel.setTitle("温馨提示");
        dialogModel.setContent(message);
        DialogModel.DialogButton button = new DialogModel.DialogButton();
        button.setBtnText("知道了");
        // Without quit, no action code is set on the button.
        if (quit) {
            button.setBtnActionCode("ACTION_CODE_CLOSE_PAGE");
        }
        dialogModel.setPositiveBtn(button);
        // Java evaluates arguments left to right, so getAlscUltronPresenter() creates the
        // presenter before the later direct reads of alscUltronPresenter and getToken().
        DialogUtil.showDialog(activity, dialogModel, null, getAlscUltronPresenter(), alscUltronPresenter, alscUltronPresenter.getToken(), drawable, tips);
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42287")) {
            ipChange.ipc$dispatch("42287", new Object[]{this});
            return;
        }
        // Dialog.onBackPressed cancels a cancelable dialog, and cancel ends in the overridden
        // dismiss, so detach can run a second time on that path.
        if (alscUltronPresenter != null) {
            alscUltronPresenter.detach();
        }
        super.onBackPressed();
        WmLogger.log(TAG, "onBackPressed");
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42189")) {
            ipChange.ipc$dispatch("42189", new Object[]{this});
            return;
        }
        // The dialog is closed first and the presenter detached afterwards.
        super.dismiss();
        if (alscUltronPresenter != null) {
            alscUltronPresenter.detach();
        }
    }

    @NonNull
    protected CheckoutPage getAlscUltronPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42225")) {
            return (CheckoutPage) ipChange.ipc$dispatch("42225", new Object[]{this});
        }
        setupAlscUltronPresenter();
        return alscUltronPresenter;
    }

    protected void setupAlscUltronPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42305")) {
            ipChange.ipc$dispatch("42305", new Object[]{this});
            return;
        }
        // The null check makes createPresenter and init run only once per dialog.
        if (alscUltronPresenter == null) {
            alscUltronPresenter = createPresenter(intent);
            alscUltronPresenter.init();
        }
    }

    @NonNull
    protected abstract AlscUltronBasePresenter createPresenter(Intent intent);

    @Nullable
    protected SkeletonModel getAlscSkeletonModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42219")) {
            return (SkeletonModel) ipChange.ipc$dispatch("42219", new Object[]{this});
        }
        return null;
    }

    protected abstract int getLayoutId();

    @Override
    public String getPageType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42230")) {
            return (String) ipChange.ipc$dispatch("42230", new Object[]{this});
        }
        // Identifies this container as a popup to code that reads getPageType.
        return "ultronPopupWindow";
    }

    @Override
    public void onOwnerRendererPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42295")) {
            ipChange.ipc$dispatch("42295", new Object[]{this});
        }
    }

    @NonNull
    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42213")) {
            return (Activity) ipChange.ipc$dispatch("42213", new Object[]{this});
        }
        return activity;
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42206")) {
            ipChange.ipc$dispatch("42206", new Object[]{this});
        } else {
            // Passes this dialog, not the host activity, to DialogDisplayer.dismissDialog.
            DialogDisplayer.dismissDialog(this);
        }
    }
}
