/*
 * Hosts the default recording hub screen. It inflates the hub layout, then gives the view, itself,
 * and the HubModule's params, recorder model and editor session to a RecordLayer that owns the
 * actual recording UI. Lifecycle calls, state updates, capture completion and activity results are
 * all forwarded to that RecordLayer, so it must be created in onViewCreated before any of them
 * run. A window-insets listener on the activity's decor view measures the notch and pushes three
 * curtain offsets to the editor session. Back presses reach the layer only while the root view
 * holds focus, which onResume grants and onPause removes.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer.RecordLayer;
import com.taobao.taopai.media.task.SequenceBuilder;

import me.ele.R;

public class HubFragment extends MediaCaptureToolFragment<HubModule> {

    private View mView;
    private RecordLayer mRecordBinding;
    /**
     * Notch height in pixels from the latest insets pass. It is reset to zero on every pass and
     * stays zero on screens without a cutout, or when Build.MANUFACTURER matches the excluded
     * maker.
     */
    private int cutOutHeight;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.lay_default_hub, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        initKeyEvent(view);

        // Runs on every insets dispatch to the decor view, not once, so the fullscreen flag and
        // the curtain offsets are recomputed whenever insets change.
        KitKatCompat.setOnApplyWindowInsetsListener(getActivity().getWindow().getDecorView(),
                (v, insets) -> {
                    // Only screens without a cutout get the fullscreen flag, so a notched screen
                    // keeps its status bar area.
                    if (!TPSupportDisplayCutout.isCutoutScreen(getActivity(), insets.getWrapper())) {
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    cutOutHeight = 0;
                    if (TPSupportDisplayCutout.isCutoutScreen(getActivity().getApplicationContext(), insets.getWrapper())
                            && !Build.MANUFACTURER.equals("HUAWEI")) {
                        cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getActivity().getApplicationContext(), insets.getWrapper());
                    }
                    // Each entry is a ratio's base offset plus the notch height, in 3:4, 1:1, 16:9
                    // order. For example, a 90 px notch and a 3:4 offset of 300 px give 390 px for
                    // the first entry.
                    int pxes[] = {
                            cutOutHeight + getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4),
                            cutOutHeight + getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1),
                            cutOutHeight + getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9)};
                    new PluginCompat(((HubModule) mModule).editorSession).setCurtainRatio(pxes);
                    // The insets are returned unchanged, so this listener only reads them and does
                    // not consume them.
                    return insets;
                });

        mRecordBinding = new RecordLayer(view, this, ((HubModule) mModule).taopaiParams,
                ((HubModule) mModule).recorderModel,
                ((HubModule) mModule).editorSession);
    }

    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of a back press is consumed and routed to the layer. The
                // key-down event and every other key return false and fall through unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mRecordBinding.processBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onStateUpdated(String type, Object data) {
        mRecordBinding.onStateUpdated(type, data);
    }

    @Override
    protected void onComplete(SequenceBuilder sequenceBuilder) {
        mRecordBinding.onComplete(sequenceBuilder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The layer sees every result first, whatever the code; the branches below then add work
        // for three specific result codes.
        mRecordBinding.onActivityResult(requestCode, resultCode, data);
        // Result 111 re-adds a segment from the returned Intent and refreshes the completion
        // state. Results 112 and 113 call the two separate preview-deletion routines.
        if (resultCode == 111) {
            mRecordBinding.getRecordProcessBinding().onSegmentComplete(data, "3", false);
            mRecordBinding.updateComplete();
        }//预览删除
        else if (resultCode == 112) {
            mRecordBinding.getRecordProcessBinding().previewDeleteTime();
        }
        //预览删除
        else if (resultCode == 113) {
            mRecordBinding.getRecordProcessBinding().previewDeleteTime2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener only receives back presses while the root view has focus, so focus is
        // requested 200 ms after resume rather than at once. mView is null if no view was ever
        // created.
        if (mView != null) {
            //确保fragment 获取输入焦点
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
        // Unlike onPause and onDestroy, this call has no null check, so it relies on onViewCreated
        // having built the layer.
        mRecordBinding.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mView != null) {
            // Dropping focus stops back presses from reaching the key listener while the fragment
            // is paused.
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
        if (mRecordBinding != null) {
            mRecordBinding.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecordBinding != null) {
            mRecordBinding.onDestroy();
        }
    }

}
