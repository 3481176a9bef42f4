/*
 * Drives a launch-time privacy consent flow built from a fixed two-step configuration. The host
 * sets a listener and a stored timestamp, then calls buildPolicyConfig, which hands the config to
 * applyConfig. If the stored timestamp is older than the config version, a non-cancelable dialog
 * is shown whose accept button reports acceptance and whose decline button opens a second dialog.
 * On that second dialog, decline reports refusal. Links named in each step's extras become
 * tappable spans that open an in-app web page.
 */
package me.ele.application.launchprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.ut.mini.module.appstatus.UTAppStatusMonitor;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.application.launchprivacy.biz.DialogConfig;
import me.ele.application.launchprivacy.biz.DialogConfig.Pair2;
import me.ele.application.launchprivacy.biz.PrivacyConfig;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.NativeWebActivity;
import me.ele.design.dialog.DesignDialog;


public class PrivacyPolicyManager {
    private static final int PRIVACY_REQUEST_CODE = 103075;
    /**
     * Target of the clickable policy name in both dialogs built by buildPolicyConfig.
     */
    public static final String TERMS_URL = "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903051859_43484.html";
    private Activity activity;
    private DesignDialog firstDialog;
    private DesignDialog secondDialog;
    private DesignDialog thirdDialog;
    private PrivacyConfig privacyConfig;
    /**
     * Version the user last accepted, compared with the config version to decide whether to ask
     * again; it defaults to 0, which is below any positive version.
     */
    private long timestamp;
    private PrivacyPolicyListener listener;


    public interface PrivacyPolicyListener {

        void onRefused();

        void onAccepted(long timestamp);
    }

    public PrivacyPolicyManager(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void setListener(PrivacyPolicyListener listener) {
        this.listener = listener;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 构建政策配置
     */
    public void buildPolicyConfig() {
        // First step in the list: accepting ends the flow and declining leads to the next step.
        DialogConfig dialog2 = new DialogConfig.Builder()
                .withCancelText("不同意").withOkText("同意")
                .withContent("亲爱的用户，感谢您信任并使用示例商城！\n\n示例商城App主要功能为外卖，根据《常见类型移动互联网应用程序必要个人信息范围规定》，外卖类功能必要信息为注册用户电话号码、收货人姓名（名称）、收货地址、联系电话、支付时间、支付金额、支付渠道等支付信息，您同意《示例商城基本功能隐私政策》仅代表同意使用外卖相关功能时收集、处理相关必要信息，不代表同意其他功能收集、处理非必要个人信息，其他功能处理个人信息将单独征求您的同意。")
                .addExtra("《示例商城基本功能隐私政策》", TERMS_URL)
                .withTitle("温馨提示").build();
        DialogConfig dialog3 = new DialogConfig.Builder()
                .withCancelText("仍不同意").withOkText("同意并继续使用")
                .withContent("若您不同意《示例商城基本功能隐私政策》，仅能浏览店铺列表等部分内容，部分平台功能可能受限。为了您能够体验更好的服务，我们建议您点击同意隐私政策并继续使用我们完整的服务。\n")
                .addExtra("《示例商城基本功能隐私政策》", TERMS_URL)
                .withTitle("温馨提示").build();

        PrivacyConfig config = new PrivacyConfig();
        // Each acceptance reports this version, so the host can store it and pass it back through
        // setTimestamp to skip the dialogs next launch.
        config.setVersion(1614743944L);
        List<DialogConfig> steps = new ArrayList<>();
        steps.add(dialog2);
        steps.add(dialog3);
        config.setSteps(steps);
        // applyConfig reads listener and timestamp immediately, so setListener and setTimestamp
        // must be called before this method.
        applyConfig(config);
    }

    // 读取配置,判断是否需要同意
    private void applyConfig(PrivacyConfig data) {
        privacyConfig = data;
        // With timestamp 0 and version 1614743944, 0 < 1614743944, so the dialog is shown. With
        // timestamp 1614743944, the check fails and onAccepted is called straight away with that
        // same value.
        if (privacyConfig != null && (timestamp < privacyConfig.getVersion())) {
            showFirstDialog();
        } else {
            if (listener != null) {
                listener.onAccepted(timestamp);
            }
        }
    }

    /**
     * 消失
     */
    public void dismissDialogs() {
        dismissDialog(firstDialog);
        dismissDialog(secondDialog);
        dismissDialog(thirdDialog);
    }

    private void dismissDialog(DesignDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns null when there is no config, no step list or the index is out of range. With two
     * steps, index 1 gives the second dialog and index 2 gives null. The show methods then return
     * without showing anything or calling the listener.
     */
    private DialogConfig getPolicyItem(int index) {
        if (privacyConfig == null || privacyConfig.getSteps() == null) {
            return null;
        }

        List<DialogConfig> configs = privacyConfig.getSteps();
        if (index >= 0 && index < configs.size()) {
            return configs.get(index);
        }

        return null;
    }

    /**
     * 显示第一个dialog
     */
    public void showFirstDialog() {
        // Closes an earlier instance first, so calling this twice does not stack two dialogs.
        dismissDialog(firstDialog);
        DialogConfig config = getPolicyItem(0);
        if (config == null) {
            return;
        }

        // 同意的回调
        firstDialog = createDialog(config, new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (listener != null) {
                    // Reports the config version rather than the old timestamp, so the host
                    // records what was agreed to.
                    listener.onAccepted(privacyConfig == null ? 0 : privacyConfig.getVersion());
                }
            }
        }, new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                showSecondDialog();
            }
        });

    }

    /**
     * 展示第二个dialog
     */
    public void showSecondDialog() {
        dismissDialog(secondDialog);
        DialogConfig config = getPolicyItem(1);

        if (config == null) {
            return;
        }

        secondDialog = createDialog(config, new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (listener != null) {
                    listener.onAccepted(privacyConfig == null ? 0 : privacyConfig.getVersion());
                }
            }
        }, new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                // Only this path reaches onRefused; declining the first dialog never refuses
                // directly.
                if (listener != null) {
                    listener.onRefused();
                }
            }
        });

    }

    private DesignDialog createDialog(DialogConfig config,
                                      DesignDialog.DialogClickListener positiveListener,
                                      DesignDialog.DialogClickListener negativeListener) {
        // Back, outside touches and the close button are all disabled, so the user can leave only
        // through one of the two buttons.
        DesignDialog dialog = DesignDialog.builder(getContext())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowClose(false)
                .setTitle(config.getTitle())
                .setNegativeText(config.getCancelText2())
                .setPositiveText(config.getOkText())
                .setContent(buildMessage(config))
                .setPositiveListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // Each wrapper dismisses the dialog before calling the caller's listener,
                        // so a listener that opens the next dialog never has two showing at once.
                        DialogDisplayer.dismissDialog(dialog);

                        if (positiveListener != null) {
                            positiveListener.onClick(dialog);
                        }
                        // Runs after the caller's positive listener on every accept, in both
                        // dialogs.
                        UTAppStatusMonitor.getInstance().onActivityStarted(null);
                    }
                })
                .setNegativeListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);

                        if (negativeListener != null) {
                            negativeListener.onClick(dialog);
                        }
                    }
                })
                .create();

        // Shown here, so each show method only has to keep the returned reference for later
        // dismissal.
        dialog.show();

        return dialog;
    }

    private Context getContext() {
        return activity;
    }

    private SpannableString buildMessage(DialogConfig config) {
        String message = config.getContent();
        List<Pair2> pairs = config.getExtras();

        // A missing content string becomes empty, so the spans below simply find no matches
        // instead of failing.
        if (message == null) {
            message = "";
        }
        SpannableString spannableString = new SpannableString(message);

        if (pairs.isEmpty()) {
            return spannableString;
        }

        for (int i = 0, size = pairs.size(); i < size; i++) {
            Pair2 pair = pairs.get(i);
            // Only the first occurrence of each key is styled. A key not found in the text, with
            // position -1, is skipped silently.
            int position = message.indexOf(pair.key);

            if (position >= 0) {
                final int start = position;
                final int end = position + pair.key.length();

                // The color span and the clickable span cover the same range [start, end), so the
                // policy title appears in brand color and opens the page.
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.new_brand_color)), start, end, 17);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (activity != null) {
                            Intent intent = new Intent(activity, NativeWebActivity.class);
                            // Opens the URL paired with this key, so each extra can link to a
                            // different page.
                            intent.putExtra(NativeWebActivity.EXTRA_URL, pair.value);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Runs after super, which applies the default link style, so the brand
                        // color replaces the default link color and the default underline is kept.
                        ds.setColor(getContext().getResources().getColor(R.color.new_brand_color));
                    }
                }, start, end, 17);
            }
        }

        return spannableString;
    }

}
