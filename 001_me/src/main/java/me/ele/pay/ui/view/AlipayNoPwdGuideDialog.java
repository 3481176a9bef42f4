/*
 * A bottom-sheet dialog that offers to sign an Alipay no-password agreement. The private
 * constructor inflates the layout and wires two buttons. Cancel only dismisses the dialog. Sign
 * calls the optional callback's onStart, then AlipayManager.sign with the two strings, and reports
 * the result back through SignCallback and a short toast. Callers get instances through
 * newInstance.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.AlipayManager;
import me.ele.pay.log.PayLogger;
import me.ele.pay.model.PayResult;
import me.ele.pay.ui.util.DimenUtils;

public class AlipayNoPwdGuideDialog extends BottomSheetDialog {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "AlipayNoPwdGuideDialog";
    private View cancelButton;
    private View signButton;

    static {
        ReportUtil.addClassCallTime(-1426742800);
    }

    /**
     * onStart fires before the sign request. onSuccess fires only for PayResult.SUCCESS. onError
     * receives the message both for sign errors and for any other result.
     */
    public interface SignCallback {
        void onError(String str);

        void onStart();

        void onSuccess(PayResult payResult);
    }

    /**
     * str and str2 go unchanged to AlipayManager.sign; signCallback may be null, and every use
     * checks it.
     */
    private AlipayNoPwdGuideDialog(@NonNull Context context, @NonNull final String str, @NonNull final String str2, final SignCallback signCallback) {
        super(context, R.style.Theme_ElemePay_AlipayNoPassDialog);
        setContentView(R.layout.dialog_alipay_not_pwd_promotion);
        this.cancelButton = findViewById(R.id.action_cancel);
        this.signButton = findViewById(R.id.action_open_alipay_sign);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1005262211);
                ReportUtil.addClassCallTime(-1201612728);
            }

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "56266")) {
                    ipChange.ipc$dispatch("56266", new Object[]{this, v});
                    return;
                }
                AlipayNoPwdGuideDialog.this.dismiss();
            }
        });
        this.signButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1005262210);
                ReportUtil.addClassCallTime(-1201612728);
            }

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "56435")) {
                    ipChange.ipc$dispatch("56435", new Object[]{this, v});
                    return;
                }
                SignCallback callback = signCallback;
                if (callback != null) {
                    callback.onStart();
                }
                // The clicked button's context is used for the sign call, while the toasts use the
                // dialog's context.
                AlipayManager.sign(v.getContext(), str, str2, new AlipayManager.Callback<PayResult>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(310658955);
                        ReportUtil.addClassCallTime(724620757);
                    }

                    @Override
                    public void onError(String resultCode, String errorMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "56447")) {
                            ipChange.ipc$dispatch("56447", new Object[]{this, resultCode, errorMsg});
                            return;
                        }
                        // The toast with errorMsg shows for 1500 ms whether or not a callback is
                        // set. The error path does not dismiss the dialog, so the user can press
                        // sign again.
                        if (signCallback != null) {
                            signCallback.onError(errorMsg);
                        }
                        NaiveToast.makeText(AlipayNoPwdGuideDialog.this.getContext(), errorMsg, 1500).show();
                    }

                    @Override
                    public void onSuccess(PayResult response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "56452")) {
                            ipChange.ipc$dispatch("56452", new Object[]{this, response});
                            return;
                        }
                        try {
                            // The dialog is dismissed first, so it closes on every result. A
                            // result other than SUCCESS is routed through this object's own
                            // onError with code "-1", which notifies signCallback and shows a
                            // toast.
                            AlipayNoPwdGuideDialog.this.dismiss();
                            if (response == PayResult.SUCCESS) {
                                if (signCallback != null) {
                                    signCallback.onSuccess(response);
                                }
                                NaiveToast.makeText(AlipayNoPwdGuideDialog.this.getContext(), "签约成功", 1500).show();
                                return;
                            }
                            onError("-1", "签约失败");
                        } catch (Exception e) {
                            // Any exception from dismissing, the callbacks or the toast is logged
                            // under LOG_TAG and not rethrown.
                            PayLogger.log(AlipayNoPwdGuideDialog.LOG_TAG, e);
                        }
                    }
                });
            }
        });
        // Sets the collapsed sheet height to 320 dp converted to pixels, so that much of the sheet
        // shows when it opens.
        BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setPeekHeight(DimenUtils.dp2px(context, 320.0f));
        // The window flag is added only on API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(67108864);
        }
    }

    /**
     * If AndroidInstantRuntime reports support for this id, construction is handed to $ipChange;
     * otherwise this takes the same arguments as the private constructor.
     */
    public static AlipayNoPwdGuideDialog newInstance(Context context, String str, String str2, SignCallback signCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56427")) {
            return (AlipayNoPwdGuideDialog) ipChange.ipc$dispatch("56427", new Object[]{context, str, str2, signCallback});
        }
        return new AlipayNoPwdGuideDialog(context, str, str2, signCallback);
    }
}
