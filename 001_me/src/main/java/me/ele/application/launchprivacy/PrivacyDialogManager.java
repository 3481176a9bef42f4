/*
 * Runs the launch-time privacy consent flow: it builds a built-in two-step policy and, when the
 * recorded agreement time is older than the policy version, shows a consent dialog and then, on
 * refusal, a confirmation dialog. A caller first supplies a callback and the agreed time, then
 * calls showPolicyDialogs. Each dialog's buttons are wrapped to dismiss the dialog before the
 * step-specific action runs. The flow ends with exactly one callback call: onAgree with a version,
 * or onDecline after both dialogs are refused.
 */
package me.ele.application.launchprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.launchprivacy.biz.LaunchPrivacyConfig;
import me.ele.application.launchprivacy.biz.PrivacyDialogInfo;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;

@SuppressWarnings("WeakerAccess")
/**
 * 冷启动隐私弹窗：按策略版本依次展示同意弹窗与二次确认弹窗。
 */
public class PrivacyDialogManager {
    private static final int REQUEST_ID = 103075;
    private Activity activity;
    //用户是否同意协议的判定时间
    private long agreedTime;
    private LaunchPrivacyConfig policy;
    /**
     * May stay null; every call site checks it, so the dialogs still work but agreement or refusal
     * is then not reported.
     */
    private PrivacyCallback callback;
    private DesignDialog firstDialog;
    private DesignDialog secondDialog;
    private DesignDialog thirdDialog;

    public PrivacyDialogManager(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    public void setAgreedTime(long agreedTime) {
        this.agreedTime = agreedTime;
    }

    /**
     * Builds the fallback policy and applies it synchronously, so callback and agreedTime must
     * already be set. Each step's content contains its entry key verbatim, which buildMessage
     * needs to find and link it.
     */
    public void showPolicyDialogs() {
        //显示兜底文案的隐私弹窗
        PrivacyDialogInfo first = new PrivacyDialogInfo.Builder()
                .withCancelButtonText("不同意")
                .withOkButtonText("同意")
                .withContent("亲爱的用户，感谢您信任并使用好食到！\n\n好食到App主要功能为外卖，根据《常见类型移动互联网应用程序必要个人信息范围规定》，外卖类功能必要信息为注册用户电话号码、收货人姓名（名称）、收货地址、联系电话、支付时间、支付金额、支付渠道等支付信息，您同意《好食到基本功能隐私政策》仅代表同意使用外卖相关功能时收集、处理相关必要信息，不代表同意其他功能收集、处理非必要个人信息，其他功能处理个人信息将单独征求您的同意。")
                .addEntry("《好食到基本功能隐私政策》", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903051859_43484.html")
                .withTitle("温馨提示")
                .build();

        PrivacyDialogInfo second = new PrivacyDialogInfo.Builder()
                .withCancelButtonText("仍不同意")
                .withOkButtonText("同意并继续使用")
                .withContent("若您不同意《好食到基本功能隐私政策》，仅能浏览店铺列表等部分内容，部分平台功能可能受限。为了您能够体验更好的服务，我们建议您点击同意隐私政策并继续使用我们完整的服务。\n")
                .addEntry("《好食到基本功能隐私政策》", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903051859_43484.html")
                .withTitle("温馨提示")
                .build();

        LaunchPrivacyConfig defaultPolicy = new LaunchPrivacyConfig();
        defaultPolicy.setVersion(1614743944L);
        // The list index is the step: index 0 feeds showFirstDialog and index 1 feeds
        // showSecondDialog.
        List<PrivacyDialogInfo> steps = new ArrayList<>();
        steps.add(first);
        steps.add(second);
        defaultPolicy.setSteps(steps);
        applyPolicy(defaultPolicy);
    }

    /**
     * 应用一个策略
     *
     * @param policy 弹窗策略
     */
    private void applyPolicy(LaunchPrivacyConfig policy) {
        this.policy = policy;
        // Dialogs appear only for strictly older agreements. For example, with version 1614743944,
        // agreedTime 0 shows the first dialog, while agreedTime equal to the version goes straight
        // to onAgree(agreedTime). Passing the version from an earlier onAgree back through
        // setAgreedTime therefore skips the dialogs.
        if (this.policy != null && agreedTime < this.policy.getVersion()) {
            showFirstDialog();
        } else {
            if (callback != null) {
                callback.onAgree(agreedTime);
            }
        }
    }

    /**
     * Dismisses only dialogs that exist and are showing, so it can be called at any point in the
     * flow.
     */
    public void dismissAll() {
        dismissDialog(firstDialog);
        dismissDialog(secondDialog);
        dismissDialog(thirdDialog);
    }

    /**
     * 安全的销毁对话框
     *
     * @param dialog 对话框
     */
    private void dismissDialog(DesignDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 根据索引获取弹窗配置信息
     *
     * @param index 步骤标识
     * @return 弹窗配置
     */
    private PrivacyDialogInfo getPolicyItem(int index) {
        // Returns null rather than throwing for a missing policy, missing steps or an out-of-range
        // index; callers treat null as "no such step".
        if (policy == null || policy.getSteps() == null) {
            return null;
        }
        List<PrivacyDialogInfo> steps = policy.getSteps();
        if (index >= 0 && index < steps.size()) {
            return steps.get(index);
        }
        return null;
    }

    /**
     * 显示第一步弹窗
     */
    public void showFirstDialog() {
        //1.销毁之前的dialog
        dismissDialog(firstDialog);
        PrivacyDialogInfo item = getPolicyItem(0);
        // Without a first step nothing is shown and no callback fires.
        if (item == null) {
            return;
        }

        // Agreeing reports the policy version rather than agreedTime, so the caller can store it
        // as the new agreement. Refusing does not decline yet but moves to the confirmation step.
        firstDialog = createDialog(item, new DesignDialog.ButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (callback != null) {
                    callback.onAgree(policy == null ? 0 : policy.getVersion());
                }
            }
        }, new DesignDialog.ButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                showSecondDialog();
            }
        });
    }

    /**
     * 显示第二步骤弹窗
     */
    public void showSecondDialog() {
        dismissDialog(secondDialog);

        PrivacyDialogInfo confirmItem = getPolicyItem(1);
        if (confirmItem == null) {
            return;
        }
        // In this second step refusal is final and reports onDecline; agreeing reports the version
        // just as the first step does.
        secondDialog = createDialog(confirmItem, new DesignDialog.ButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (callback != null) {
                    callback.onAgree(policy == null ? 0 : policy.getVersion());
                }
            }
        }, new DesignDialog.ButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (callback != null) {
                    callback.onDecline();
                }
            }
        });
    }

    /**
     * 创建一个对话框
     *
     * @param item             对话框信息
     * @param positiveListener 确认监听器
     * @param negativeListener 拒绝监听器
     */
    private DesignDialog createDialog(PrivacyDialogInfo item, DesignDialog.ButtonClickListener positiveListener, DesignDialog.ButtonClickListener negativeListener) {
        // The dialog cannot be closed by back or an outside touch, and autoDismiss is off. The
        // wrapped listeners therefore dismiss it themselves before forwarding, so every close goes
        // through a button and reaches the step's listener.
        DesignDialog dialog = DesignDialog.newBuilder(getContext())
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .title(item.getTitle())
                .negativeText(item.getCancelButtonText())
                .positiveText(item.getOkButtonText())
                .content(buildMessage(item))
                .onPositive(new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismiss(dialog);
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog);
                        }
                    }
                })
                .onNegative(new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismiss(dialog);
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog);
                        }
                    }
                })
                .build();
        // Shown immediately; the returned reference is kept so dismissDialog and dismissAll can
        // close it later.
        dialog.show();
        return dialog;
    }

    private Context getContext() {
        return activity;
    }

    /**
     * 构建一个可以点击的协议文案
     *
     * @param item 对话框配置信息
     * @return 可点击的文案
     */
    private SpannableString buildMessage(PrivacyDialogInfo item) {
        String message = item.getContent();
        List<PrivacyDialogInfo.KeyValue> entries = item.getEntries();
        // Null content becomes an empty string, which leaves every entry key unmatched and the
        // text unstyled.
        message = message == null ? "" : message;
        SpannableString spannableString = new SpannableString(message);
        if (entries.isEmpty()) {
            return spannableString;
        }
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            PrivacyDialogInfo.KeyValue entry = entries.get(i);
            // Only the first occurrence of each key is linked. For example, with content "ab《X》"
            // and key "《X》", start is 2 and end is 5. A missing key gives start -1, and that entry
            // is skipped.
            int start = message.indexOf(entry.key);
            int end = message.indexOf(entry.key) + entry.key.length();
            if (start >= 0) {
                // The colour span and the click span cover the same range, so the visible link and
                // the tappable area match.
                spannableString.setSpan(new ForegroundColorSpan(0xFF2395FF), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the entry's value as a browsable VIEW intent from the activity.
                        // Any failure, such as no app able to handle the link, is caught and shown
                        // as a toast through the application context instead of crashing the
                        // dialog.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri clickUri = Uri.parse(entry.value);
                            intent.setData(clickUri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            if (activity != null) {
                                activity.startActivity(intent);
                            }
                        } catch (Throwable e) {
                            Toast.makeText(BaseApplication.get().getApplicationContext(), "没有找到可用的浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * onAgree receives the policy version (or agreedTime when no dialog was needed), and onDecline
     * is called only from the second step's refuse button.
     */
    public interface PrivacyCallback {
        /**
         * 确认回调方法
         *
         * @param version 同意协议的版本
         */
        void onAgree(long version);

        /**
         * 取消回调方法
         */
        void onDecline();
    }

}
