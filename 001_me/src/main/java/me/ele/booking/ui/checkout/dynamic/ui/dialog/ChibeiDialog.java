/*
 * Shows a full-screen, untitled modal built from an EleCommonDialogModel, with a title, rich or
 * plain body text, a pay button, a close button and a "don't remind me" toggle. The constructor
 * first sets up the window and inflates the layout, then binds the model's text and wires the
 * click handlers. The pay button reports success through the ActionCodeEvent callback, logs a
 * click and closes, while the close button only closes. The toggle's state is saved in Hawk under
 * a fixed key, and the static isNerverTips lets callers read it before they build the dialog.
 * Exposure, toggle and pay clicks are all logged with the shared utArgs map.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.biz.model.RichTextHelper;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.RichContent;

public class ChibeiDialog extends Dialog {

    /**
     * Hawk key for the saved toggle state; isNerverTips reads it and each toggle click writes it.
     */
    private final static String CHIBEI_DIALOG_NERVER_TIPS = "chibei_dialog_nerver_tips";
    private TextView title;
    private TextView content;
    private TextView goToPayBtn;
    private ImageView closeBtn;
    private CheckBox itemSelectCheckbox;
    private ViewGroup itemSelectContainer;
    private TextView bottomTip;
    private final EleCommonDialogModel chibeiDialogModel;
    private final ActionCodeEvent.Callback callback;
    /**
     * The caller's tracking arguments. The toggle handler puts "choice" into this same map, so it
     * must be non-null and mutable, and the later pay-click log carries the last choice.
     */
    private Map<String, String> utArgs;

    public ChibeiDialog(@NonNull Context context, EleCommonDialogModel chibeiDialogModel, Map<String, String> utArgs, ActionCodeEvent.Callback callback) {
        super(context);
        this.chibeiDialogModel = chibeiDialogModel;
        this.utArgs = utArgs;
        this.callback = callback;
        // initConfig must run first because it sets the content view; every findViewById in
        // initView returns null until the layout is inflated.
        initConfig();
        initView();
    }

    private void initView() {
        title = findViewById(R.id.checkout_chibei_dialog_title);
        content = findViewById(R.id.checkout_chibei_dialog_content);
        goToPayBtn = findViewById(R.id.checkout_chibei_go_to_pay_btn);
        closeBtn = findViewById(R.id.checkout_chibei_dialog_close_btn);

        itemSelectCheckbox = findViewById(R.id.cb_item_select);
        itemSelectContainer = findViewById(R.id.checkout_chibei_dialog_item_select_container);
        bottomTip = findViewById(R.id.checkout_chibei_dialog_bottom_tip);

        title.setText(chibeiDialogModel.getTitle());
        String plainContent = chibeiDialogModel.getContent();
        List<RichContent> mRichContent = chibeiDialogModel.getRichContents();
        // Rich content is used when the list has entries; plain content is used only when the list
        // is null or empty.
        if (CollectionUtils.isNotEmpty(mRichContent)) {
            this.content.setText(RichTextHelper.getHighlights(mRichContent));
        } else {
            this.content.setText(plainContent);
        }

        // Without a positive button, the pay button keeps the text from the layout.
        if (chibeiDialogModel.getPositiveBtn() != null) {
            goToPayBtn.setText(chibeiDialogModel.getPositiveBtn().getBtnText());
        }
        title.setText(chibeiDialogModel.getTitle());
        bottomTip.setText(chibeiDialogModel.getBottomTip());

        // The checkbox starts unchecked and is disabled so it can't take taps itself. The whole
        // container toggles it instead, which keeps the check state, the tracking and the saved
        // flag in step.
        itemSelectCheckbox.setChecked(false);
        itemSelectCheckbox.setEnabled(false);
        itemSelectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelectCheckbox.setChecked(!itemSelectCheckbox.isChecked());
                utArgs.put("choice", itemSelectCheckbox.isChecked() ? "1" : "0");
                UTTrackerUtil.trackClick(v, "popupnoprompt", utArgs, new UTTrackerUtil.SpmProvider2() {
                    @Override
                    public String getSpmc() {
                        return "popupnoprompt";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                // This writes on every toggle, so unchecking the box again stores false.
                setNerverTips(itemSelectCheckbox.isChecked());
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        goToPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires with an empty payload, before the click is logged and the
                // dialog is dismissed.
                callback.onSuccess(new JSONObject());
                UTTrackerUtil.trackClick(v, "popuptopay", utArgs, new UTTrackerUtil.SpmProvider2() {
                    @Override
                    public String getSpmc() {
                        return "popuptopay";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                dismiss();
            }
        });
    }

    private void initConfig() {
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.checkout_alert_dialog_2);

        Window window = this.getWindow();
        if (window != null) {
            // 5.0 以上的子系统提供 Api 支持
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // -1 is MATCH_PARENT in both dimensions. With a transparent background and no dimming,
            // the layout itself draws the full-screen backdrop.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 0 turns off the window's enter and exit animations.
            window.setWindowAnimations(0);
        }
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void show() {
        // Exposure is logged only after the dialog has actually been shown.
        super.show();
        UTTrackerUtil.trackExpo("Exposure_freesecretpaypopup", utArgs, new UTTrackerUtil.SpmProvider2() {
            @Override
            public String getSpmc() {
                return "freesecretpaypopup";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    public static boolean isNerverTips() {
        // Returns false when the key has never been written.
        return Hawk.get(CHIBEI_DIALOG_NERVER_TIPS, false);
    }

    private void setNerverTips(boolean isNerverTips) {
        Hawk.put(CHIBEI_DIALOG_NERVER_TIPS, isNerverTips);
    }
}
