/*
 * Shows the JPEG bytes held by the ScanResultJpeg singleton as a full-screen image and lets the
 * user either retake or submit it. Retake simply finishes the host activity. Submit Base64-encodes
 * the same bytes, sends them through UploadReceiptMtop while a translucent loading dialog is
 * shown, and handles the response on the main thread. A non-empty redirectUrl is returned to the
 * calling activity as the "url" extra with RESULT_OK; otherwise a toast reports the error. A
 * submit-guidance view is shown until the first submit tap marks a local config dirty, and the
 * lifecycle callbacks only log.
 */
package me.ele.scan.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.toast.AlscToast;
import me.ele.scan.biz.receipt.ScanReceiptSubmissionGuidanceDirtyLocalConfig;
import me.ele.scan.biz.image.ScanResultJpeg;
import me.ele.scan.biz.mtop.biz.UploadReceiptMtop;
import me.ele.scan.biz.mtop.util.MtopListener2;
import me.ele.scan.util.device.WindowUtils;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;
import me.ele.scan.util.spm.Spms;
import me.ele.scan.util.thread.MainHandler2;

/**
 * The host activity must be a BaseActivity, because setupViews casts getActivity() to it to
 * install the toolbar.
 */
public class ScanReceiptResultFragment extends BaseFragment {

    /**
     * Used as the activity title so that the toolbar shows no text.
     */
    private static final String emptyText = "";

    /**
     * Assigned in bindViews; setupViews searches it for the status bar and toolbar views.
     */
    private View rootView;
    private ImageView resultImage;

    /**
     * Becomes visible only after the result bytes are found, together with the redo and submit
     * buttons.
     */
    private View bottomOverlay;

    /**
     * 重拍、提交
     */
    private View redoView;
    private View submitView;

    /**
     * 提交指引
     */
    private View submitGuidanceView;

    // region Lifecycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logAction("onAttach", createLogParam("context", context));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAction("onCreate", createLogParam("savedInstanceState", savedInstanceState));

        // The views are looked up only once onFragmentViewCreated delivers the view, not here.
        setContentView(R.layout.fragment_scan_receipt_result);
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        logAction("onViewCreated",
                createLogParam("view", view),
                createLogParam("savedInstanceState", savedInstanceState));

        // do init
        bindViews(view);
        // bindViews must run first: setupViews dereferences every field it fills, so swapping the
        // calls throws a NullPointerException.
        setupViews();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        logAction("onViewStateRestored",
                createLogParam("savedInstanceState", savedInstanceState));
    }

    @Override
    public void onStart() {
        super.onStart();
        logAction("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        logAction("onResume");

        // Three exposure events fire on every resume, so coming back from the background reports
        // them again.
        UTTrackerUtil.trackExpo(null, Spms.parse(""));
        UTTrackerUtil.trackExpo(null, Spms.parse(""));
        UTTrackerUtil.trackExpo(null, Spms.parse(""));
    }

    @Override
    public void onPause() {
        super.onPause();
        logAction("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        logAction("onStop");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        logAction("onSaveInstanceState", createLogParam("outState", outState));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logAction("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logAction("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logAction("onDetach");
    }

    // endregion

    // region Init

    private void bindViews(View contentView) {
        rootView = contentView;
        resultImage = contentView.findViewById(R.id.result);
        bottomOverlay = contentView.findViewById(R.id.bottom_overlay);
        redoView = contentView.findViewById(R.id.redo);
        submitView = contentView.findViewById(R.id.submit);
        submitGuidanceView = contentView.findViewById(R.id.submit_guidance);
    }

    private void setupViews() {
        // Passing 0, 0 turns off the activity transition animation.
        getActivity().overridePendingTransition(0, 0);
        getActivity().setTitle(emptyText);

        StatusBarView statusBarView = (StatusBarView) rootView.findViewById(R.id.status_bar_view);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        // Both the status bar and the toolbar are drawn without a background, and the toolbar then
        // becomes the action bar with an up arrow.
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The array is read once here and captured by the submit listener, so the upload uses this
        // same reference rather than reading the singleton again.
        final byte[] resultBytes =
                ScanResultJpeg.getInstance().getResultBytes();
        // Returning early leaves the image, overlay and both buttons hidden and without listeners,
        // so only the toolbar stays usable.
        if (resultBytes == null) {
            // Not expect to get here
            AlscToast.showText(getActivity(), "");
            return;
        }
        // decodeByteArray returns null for undecodable bytes, and setImageBitmap(null) then leaves
        // the image empty while submit still sends the raw bytes.
        Bitmap bitmap = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);

        resultImage.setVisibility(View.VISIBLE);
        resultImage.setImageBitmap(bitmap);

        bottomOverlay.setVisibility(View.VISIBLE);

        redoView.setVisibility(View.VISIBLE);
        redoView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick(null, Spms.parse(""));

                // 关闭当前页
                getActivity().finish();
            }
        });

        // Runs after the retake button is wired and before the submit button, whose tap hides the
        // guidance again.
        showShotGuidance();

        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick(null, Spms.parse(""));

                // Marking happens on the tap itself, before the upload, so the guidance stays
                // hidden afterwards even when the upload fails.
                hideSubmitGuidance();

                // 开始提交
                final List<String> base64ImageStringList = new ArrayList<>();

                // Base64转码
                logActionWithParams("submitView.onSingleClick",
                        createLogParam("shrunkenBytes.length", resultBytes.length));

                // NO_WRAP yields a single line with no newlines; the length is 4 × ceil(n / 3), so
                // 3000 bytes become 4000 characters.
                final String base64ImageString = Base64.encodeToString(resultBytes, Base64.NO_WRAP);

                logActionWithParams("submitView.onSingleClick",
                        createLogParam("base64ImageString.length", base64ImageString.length()));

                // The request always carries exactly one image in this list.
                base64ImageStringList.add(base64ImageString);

                // 请求数据
                final UploadReceiptMtop.RequestData requestData =
                        new UploadReceiptMtop.RequestData(base64ImageStringList);

                // A new dialog is built on each tap and captured by both handlers below, which
                // dismiss it.
                final ReceiptLoadingDialog dialog =
                        new ReceiptLoadingDialog(getActivity(),
                                AlscLoadingDialog.createBuilder(getActivity()).setMessageText(""));

                MtopListener2<UploadReceiptMtop.Result2> mtopListener =
                        new MtopListener2<UploadReceiptMtop.Result2>() {

                            @Override
                            public boolean isAlive() {
                                // Returns false once the fragment is detached or the activity is
                                // gone, destroyed or finishing.
                                return !isDetached() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing();
                            }

                            @Override
                            public void onSuccess(@NonNull final UploadReceiptMtop.Result2 result,
                                    @NonNull SuccessInfo successInfo) {
                                // Posting to the main handler keeps the dismiss, toast and finish
                                // on the UI thread, whatever thread delivers the callback.
                                MainHandler2.getInstance().post(() -> handleSuccess(dialog, result));
                            }

                            private void handleSuccess(ReceiptLoadingDialog dialog,
                                    UploadReceiptMtop.Result2 result) {

                                dialog.dismiss();

                                // An empty or null redirectUrl counts as a failure and shows the
                                // server's errorMessage; the dialog is already dismissed in both
                                // branches.
                                if (TextUtils.isEmpty(result.redirectUrl)) {
                                    AlscToast.showText(getActivity(), result.errorMessage);
                                } else {
                                    AlscToast.showText(getActivity(), "");

                                    // 传递redirectUrl，以打开H5
                                    final Intent data = new Intent();
                                    // The activity that started this one receives the url in its
                                    // result data and can then open the page.
                                    data.putExtra("url", result.redirectUrl);
                                    getActivity().setResult(Activity.RESULT_OK, data);
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull ResultType resultType,
                                    @NonNull FailureInfo failureInfo) {
                                // Failure is posted the same way, and only resultType reaches the
                                // handler; failureInfo is not used.
                                MainHandler2.getInstance().post(() -> handleFailure(dialog, resultType));
                            }

                            private void handleFailure(ReceiptLoadingDialog dialog,
                                    ResultType resultType) {
                                dialog.dismiss();

                                // Unlike the success path, this keeps the screen open so the user
                                // can retry or retake.
                                AlscToast.showText(getActivity(), resultType.message);
                            }
                        };

                // The listener is bound when the request is constructed, before any call is sent.
                final UploadReceiptMtop uploadReceiptMtop = new UploadReceiptMtop(requestData, mtopListener);

                dialog.show();
                // The dialog is shown before the upload starts, and both handlers dismiss it later
                // from posted tasks.
                uploadReceiptMtop.upload();
            }
        });
    }

    private void showShotGuidance() {
        logAction("showShotGuidanceView");

        // The flag is set only by hideSubmitGuidance, so the guidance appears until the first
        // submit tap and never after it.
        final boolean dirty = ScanReceiptSubmissionGuidanceDirtyLocalConfig.getConfig().isDirty();
        if (dirty) {
            logActionWithParams("showShotGuidanceView",
                    createLogParam("ScanReceiptSubmissionGuidanceDirtyLocalConfig", "isDirty"));
            return;
        }

        // When the flag is set, the view keeps its visibility from the layout.
        submitGuidanceView.setVisibility(View.VISIBLE);
    }

    private void hideSubmitGuidance() {
        // INVISIBLE keeps the view's layout space, so the surrounding views don't shift.
        submitGuidanceView.setVisibility(View.INVISIBLE);

        // 标记指引已经显示过
        ScanReceiptSubmissionGuidanceDirtyLocalConfig.getConfig().markDirty();
    }

    // endregion

    // region Utility

    private static LogEntry createLogParam(String name, Object value) {
        // Wraps Logger2.entry so call sites can pair a label with any value, including null
        // bundles.
        return Logger2.entry(name, value);
    }

    private static void logAction(String action, LogEntry... params) {
        // Accepts zero or more entries, which the lifecycle methods use for actions that have no
        // parameters.
        Logger2.verboseList("", action, params);
    }

    private static void logActionWithParams(String action, LogEntry firstParam, LogEntry... otherParams) {
        // The signature requires at least one entry, unlike logAction.
        Logger2.verboseFields("", action, firstParam, otherParams);
    }

    // endregion

    // region 统计

    @Override
    public String getSpmb() {
        // The page identifier for tracking comes from this override.
        return "";
    }

    // endregion

    public static final class ReceiptLoadingDialog extends AlscLoadingDialog {

        /**
         * Built from a prepared builder; the submit listener passes one carrying the message text.
         */
        protected ReceiptLoadingDialog(@NonNull Context context,
                @NonNull Builder builder) {
            super(context, builder);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // getWindow() is null-checked before the status bar is made translucent over the
            // dialog.
            if (getWindow() != null) {
                WindowUtils.setTranslucentStatus(getWindow());
            }

            // 不要动画
            if (getOwnerActivity() != null) {
                // This suppresses the owner activity's pending transition; a dialog has an owner
                // activity only when one was attached, hence the check.
                getOwnerActivity().overridePendingTransition(0, 0);
            }
        }
    }
}
