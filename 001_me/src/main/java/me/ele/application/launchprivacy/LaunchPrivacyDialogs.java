/*
 * Runs a launch-time consent flow of up to three non-cancelable dialogs and reports the user's
 * choice through a callback. showDialogs builds three dialog models into a config that carries a
 * version, and applyConfig compares that version with the one given to setVersion to either start
 * the chain or accept at once. Agreeing on the first or second step passes the config version to
 * onAccept. Declining moves forward one step, and the last step can loop back to the first or end
 * with onReject. Set the callback and version before showDialogs, because applyConfig reads both
 * right away.
 */
package me.ele.application.launchprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.launchprivacy.biz.PrivacyConfig;
import me.ele.application.launchprivacy.biz.PrivacyDialog;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;

public class LaunchPrivacyDialogs {

    private static transient IpChange $ipChange;
    private static final int TRACE_CODE = 103075;
    /**
     * Context for building every dialog and for starting the browser when a link in a message is
     * tapped.
     */
    private Activity activity;
    /**
     * Each of the three fields holds the last dialog built for its step; a show method replaces
     * it, and dismissAll reads all three, so they stay null until their step is first shown.
     */
    private DesignDialog firstDialog;
    private DesignDialog secondDialog;
    private DesignDialog thirdDialog;
    /**
     * Set by applyConfig and read by getModel and by the accept listeners; when it is null,
     * accepting reports version 0.
     */
    private PrivacyConfig config;
    private LaunchPrivacyDialogs.Callback2 callback;
    /**
     * Starts at 0, so without setVersion any config version above 0 makes the dialogs appear.
     */
    private long version;

    static {
        ReportUtil.addClassCallTime(-1704757631);
    }

    public LaunchPrivacyDialogs(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback2 callback) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the whole call and its arguments go to
        // ipc$dispatch and the body below is skipped; most methods and listeners here share this
        // shape.
        if (AndroidInstantRuntime.support(ipChange, "44063")) {
            ipChange.ipc$dispatch("44063", new Object[]{this, callback});
        } else {
            this.callback = callback;
        }
    }

    public void setVersion(long version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44068")) {
            ipChange.ipc$dispatch("44068", new Object[]{this, version});
        } else {
            this.version = version;
        }
    }

    public void showDialogs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44032")) {
            ipChange.ipc$dispatch("44032", new Object[]{this});
        } else {
            // Each key added with addParam must appear word for word in the content, because
            // buildMessage finds it by plain text search to color it and link it to its URL; both
            // keys of this first step occur in its content.
            PrivacyDialog firstDialog = (new PrivacyDialog.PrivacyDialogBuilder()).withCancelButton("不同意").withOkButton("同意").withContent("亲爱的用户，感谢您信任并使用食趣！\n\n我们依据相关法律法规要求制定了《食趣/食趣精品用户服务协议》和《食趣隐私权政策》，请您在点击同意前仔细阅读并充分理解相关条款，尤其是以颜色或加粗进行标识的重要条款。\n为便于您理解《食趣隐私权政策》，特向您说明如下：\n\n1、为向您提供相关基本业务功能，我们会收集、处理您必要的个人信息；\n2、为了向您提供更契合您需求的页面展示、产品及/或服务（比如展示所在位置附近的门店等），您需要授权我们获取您的位置权限，您有权拒绝或撤回授权，拒绝或撤回授权后会影响您使用我们提供的基本业务功能；\n3、我们会采取业界先进的安全措施保护您的信息安全；\n4、未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n5、您可以查询、更正、删除您的个人信息或注销您的账号。\n\n如您对以上协议有任何疑问，您可以通过以上协议中披露的联系方式与我们取得联系。如您同意以上协议内容，请点击“同意”并开始使用我们的产品和服务！").addParam("《食趣/食趣精品用户服务协议》", "https://terms.example/legal/user-agreement.html").addParam("《食趣隐私权政策》", "https://terms.example/legal/privacy-policy.html").withTitle("温馨提示").build();
            PrivacyDialog secondDialog = (new PrivacyDialog.PrivacyDialogBuilder()).withCancelButton("仍不同意").withOkButton("同意并继续使用").withContent("亲，您的信任对我们非常重要。\n我们深知个人信息对您的重要性，我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。\n在使用食趣各项产品或服务前，请您务必同意《食趣隐私权政策》\n若您仍不同意本隐私权政策，很遗憾我们将无法为您提供服务。\n").addParam("《食趣隐私权政策》", "https://terms.example/legal/privacy-policy.html").withTitle("温馨提示").build();
            // On this step the key does not occur in the content string, so buildMessage finds no
            // match and the message is shown without a link.
            PrivacyDialog thirdDialog = (new PrivacyDialog.PrivacyDialogBuilder()).withCancelButton("退出应用").withOkButton("再次查看").withContent("若您不同意本隐私权政策，很遗憾我们将无法为您提供服务。").addParam("《食趣隐私权政策》", "https://terms.example/legal/privacy-policy.html").withTitle("您需要同意本隐私政策才能继续使用食趣").build();
            PrivacyConfig config = new PrivacyConfig();
            // The stored version is compared against this value: a lower stored version shows the
            // dialogs, while an equal or higher one skips them.
            config.setVersion(1614743944L);
            // List order matters: getModel reads index 0, 1 and 2 for the first, second and third
            // show methods.
            List<PrivacyDialog> steps = new ArrayList<>();
            steps.add(firstDialog);
            steps.add(secondDialog);
            steps.add(thirdDialog);
            config.setSteps(steps);
            this.applyConfig(config);
        }

    }

    private void applyConfig(PrivacyConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44057")) {
            ipChange.ipc$dispatch("44057", new Object[]{this, config});
        } else {
            this.config = config;
            // Example: with the default stored version 0 and a config version above it, the first
            // dialog opens; if setVersion was given the config's version, the dialogs are skipped
            // and onAccept receives that stored version; with no callback set, nothing happens.
            if (this.config != null && this.version < this.config.getVersion()) {
                this.showFirstDialog();
            } else if (this.callback != null) {
                this.callback.onAccept(this.version);
            }

        }
    }

    public void dismissAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44035")) {
            ipChange.ipc$dispatch("44035", new Object[]{this});
        } else {
            // Any step that was never built is null and skipped, so this is fine to call at any
            // point, even before showDialogs.
            this.dismissIfShowing(this.firstDialog);
            this.dismissIfShowing(this.secondDialog);
            this.dismissIfShowing(this.thirdDialog);
        }
    }

    private void dismissIfShowing(DesignDialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44038")) {
            ipChange.ipc$dispatch("44038", new Object[]{this, dialog});
        } else {
            // The null check is needed because each field stays null until its step has been shown
            // once.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    /**
     * Returns null when there is no config, no step list, or pos lies outside 0 to size minus 1;
     * with three steps, pos 3 or -1 gives null.
     */
    private PrivacyDialog getModel(int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44048")) {
            return (PrivacyDialog) ipChange.ipc$dispatch("44048", new Object[]{this, pos});
        } else {
            if (this.config != null && this.config.getSteps() != null) {
                List<PrivacyDialog> list = this.config.getSteps();
                if (pos >= 0 && pos < list.size()) {
                    return list.get(pos);
                }
            }

            return null;
        }
    }

    public void showFirstDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44077")) {
            ipChange.ipc$dispatch("44077", new Object[]{this});
        } else {
            // Closes any earlier copy of this step first, so going back from the third dialog does
            // not leave two first dialogs on screen.
            this.dismissIfShowing(this.firstDialog);
            PrivacyDialog model = this.getModel(0);
            // With no model for this step, nothing is shown and the callback is never called, so
            // the flow simply stops.
            if (model != null) {
                // buildDialog takes the positive listener first and the negative one second; here
                // agreeing accepts and declining moves to the second step.
                this.firstDialog = this.buildDialog(model, new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1889542450);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "44111")) {
                            ipChange1.ipc$dispatch("44111", new Object[]{this, dialog});
                        } else {
                            if (LaunchPrivacyDialogs.this.callback != null) {
                                // Passes the config's version so the caller can store it and
                                // compare it on the next launch; with no config it passes 0.
                                LaunchPrivacyDialogs.this.callback.onAccept(LaunchPrivacyDialogs.this.config == null ? 0L : LaunchPrivacyDialogs.this.config.getVersion());
                            }

                        }
                    }
                }, new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1889542449);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "43957")) {
                            ipChange1.ipc$dispatch("43957", new Object[]{this, dialog});
                        } else {
                            // Declining the first step leads to the second, more insistent dialog
                            // rather than ending the flow.
                            LaunchPrivacyDialogs.this.showSecondDialog();
                        }

                    }
                });
            }

        }
    }

    public void showSecondDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44083")) {
            ipChange.ipc$dispatch("44083", new Object[]{this});
        } else {
            this.dismissIfShowing(this.secondDialog);
            PrivacyDialog model = this.getModel(1);
            if (model != null) {
                // Same wiring as the first step: agreeing accepts with the config version,
                // declining moves on to the third step.
                this.secondDialog = this.buildDialog(model, new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1889542448);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "44005")) {
                            ipChange1.ipc$dispatch("44005", new Object[]{this, dialog});
                        } else {
                            if (LaunchPrivacyDialogs.this.callback != null) {
                                LaunchPrivacyDialogs.this.callback.onAccept(LaunchPrivacyDialogs.this.config == null ? 0L : LaunchPrivacyDialogs.this.config.getVersion());
                            }

                        }
                    }
                }, new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1889542447);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "43936")) {
                            ipChange1.ipc$dispatch("43936", new Object[]{this, dialog});
                        } else {
                            // Declining the second step opens the third and last dialog.
                            LaunchPrivacyDialogs.this.showThirdDialog();
                        }

                    }
                });
            }

        }
    }

    public void showThirdDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44086")) {
            ipChange.ipc$dispatch("44086", new Object[]{this});
        } else {
            this.dismissIfShowing(this.thirdDialog);
            PrivacyDialog model = this.getModel(2);
            if (model != null) {
                // On this step the roles flip: the positive button loops back to the first dialog,
                // and only the negative button ends the flow with onReject.
                this.thirdDialog = this.buildDialog(model, new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1889542446);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "44013")) {
                            ipChange1.ipc$dispatch("44013", new Object[]{this, dialog});
                        } else {
                            LaunchPrivacyDialogs.this.showFirstDialog();
                        }

                    }
                }, new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1889542445);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "43969")) {
                            ipChange1.ipc$dispatch("43969", new Object[]{this, dialog});
                        } else {
                            if (LaunchPrivacyDialogs.this.callback != null) {
                                LaunchPrivacyDialogs.this.callback.onReject();
                            }

                        }
                    }
                });
            }

        }
    }

    /**
     * Builds the dialog, shows it at once and returns it so the caller can keep it in its field.
     * The pos and neg listeners are wrapped, so each button first closes this dialog and then
     * hands on to the step logic.
     */
    private DesignDialog buildDialog(PrivacyDialog model, final DesignDialog.OnButtonClickListener pos, final DesignDialog.OnButtonClickListener neg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44073")) {
            return (DesignDialog) ipChange.ipc$dispatch("44073", new Object[]{this, model, pos, neg});
        }
        // Back key and outside taps cannot close the dialog, so the user must press a button; with
        // autoDismiss off, the wrappers below must close the dialog themselves.
        DesignDialog dialog = DesignDialog.builder(this.getContext()).cancelable(false).canceledOnTouchOutside(false).autoDismiss(false).title((CharSequence) model.getTitle()).negativeText(model.getCancelButton()).positiveText(model.getOkButton()).message(this.buildMessage(model)).onPositive(new DesignDialog.OnButtonClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1889542443);
                ReportUtil.addClassCallTime(1836416697);
            }

            @Override
            public void onClick(DesignDialog dialog) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "43998")) {
                    ipChange1.ipc$dispatch("43998", new Object[]{this, dialog});
                } else {
                    // Closing before calling on keeps the next step's dialog, which pos may open,
                    // from sitting on top of this one.
                    DialogDisplayer.dismissDialog(dialog);
                    // A null listener leaves the button only closing the dialog.
                    if (pos != null) {
                        pos.onClick(dialog);
                    }

                }
            }
        }).onNegative(new DesignDialog.OnButtonClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1889542444);
                ReportUtil.addClassCallTime(1836416697);
            }

            @Override
            public void onClick(DesignDialog dialog) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "43981")) {
                    ipChange1.ipc$dispatch("43981", new Object[]{this, dialog});
                } else {
                    DialogDisplayer.dismissDialog(dialog);
                    if (neg != null) {
                        neg.onClick(dialog);
                    }

                }
            }
        }).build();
        dialog.show();
        return dialog;
    }

    private Context getContext() {
        IpChange ipChange = $ipChange;
        // Uses the held activity as the context for building the dialogs.
        return AndroidInstantRuntime.support(ipChange, "44044") ? (Context) ipChange.ipc$dispatch("44044", new Object[]{this}) : this.activity;
    }

    private SpannableString buildMessage(PrivacyDialog model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44031")) {
            return (SpannableString) ipChange.ipc$dispatch("44031", new Object[]{this, model});
        } else {
            // A null content becomes an empty string, so no key can match and the message shows
            // empty.
            String content = model.getContent();
            List<PrivacyDialog.KeyValue> params = model.getParams();
            if (content == null) {
                content = "";
            }

            SpannableString msp = new SpannableString(content);
            if (params.isEmpty()) {
                return msp;
            } else {
                int size = params.size();

                // Color each linked title in the text and make it open its URL
                for (int i = 0; i < size; ++i) {
                    final PrivacyDialog.KeyValue item = params.get(i);
                    // indexOf finds only the first occurrence, so a title that appears twice is
                    // linked once. Example: a key of length 10 found at index 40 gives start 40
                    // and end 50, and the spans cover characters 40 to 49.
                    int start = content.indexOf(item.key);
                    if (start >= 0) {
                        int end = start + item.key.length();
                        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the same range gets both
                        // the color span and the click span below.
                        msp.setSpan(new ForegroundColorSpan(-14445057), start, end, 17);
                        msp.setSpan(new ClickableSpan() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1889542442);
                            }

                            @Override
                            public void onClick(@NonNull View view) {
                                IpChange ipChange1 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange1, "44096")) {
                                    ipChange1.ipc$dispatch("44096", new Object[]{this, view});
                                } else {
                                    // Catching Throwable also covers ActivityNotFoundException
                                    // when no installed app can open the URL, which then shows a
                                    // short toast instead of crashing.
                                    try {
                                        // A VIEW intent with the BROWSABLE and DEFAULT categories
                                        // lets any browser-capable app open the link's URL.
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.value));
                                        intent.addCategory("android.intent.category.BROWSABLE");
                                        intent.addCategory("android.intent.category.DEFAULT");

                                        // With no activity nothing is launched and no toast is
                                        // shown.
                                        if (LaunchPrivacyDialogs.this.activity != null) {
                                            LaunchPrivacyDialogs.this.activity.startActivity(intent);
                                        }
                                    } catch (Throwable e) {
                                        // The application context is used because the toast does
                                        // not depend on the activity, and duration 0 is
                                        // Toast.LENGTH_SHORT.
                                        Toast.makeText(BaseApplication.get().getApplicationContext(), "没有找到可用的浏览器", 0).show();
                                    }

                                }
                            }
                        }, start, end, 17);
                    }
                }

                return msp;
            }
        }
    }

    /**
     * onAccept gets the config version when the user agrees, or the stored version when
     * applyConfig skips the dialogs. onReject is called only from the third step's negative
     * button.
     */
    public interface Callback2 {
        void onAccept(long version);

        void onReject();
    }
}
