/*
 * Builds and shows a full-screen, non-cancelable popup that offers a member benefit on the order
 * detail page, then reports the user's choice. The caller calls bindData with an OrderPopupInfo
 * before show; that object drives the texts, the level-based images and colors, and the tracking
 * fields. show logs an exposure event, and the confirm and cancel buttons log click events through
 * OrderTrackUtil. All three buttons only forward to the MemberDialogListener given through
 * setListener, so closing the dialog is up to that listener or to hide.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.order.model.MemberLevel;
import me.ele.newretail.order.model.OrderPopupInfo;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;

/**
 * 会员权益使用弹窗
 */
public class MemberUseInterestDialog extends Dialog {
    private TUrlImageView typeImg;
    private ImageView closeBtn;
    private TextView titleText, subtitleText;
    private TUrlImageView titleBg, titleBgIcon;
    private TextView titleBgName, titleBgCount;

    private TextView cancelBtn, confirmBtn;
    /**
     * Host activity, checked in hide so the dialog is not dismissed while the activity is
     * finishing.
     */
    private Activity activity;

    /*回调的结果*/
    private MemberDialogListener listener;
    /**
     * Set by bindData; the click and exposure handlers read it, and they skip tracking while it is
     * null.
     */
    private OrderPopupInfo popupInfo;

    public MemberUseInterestDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        setContentView(R.layout.nr_od_member_dialog);
        // The back key and outside taps cannot close the dialog, so only the buttons and their
        // listener end it.
        setCancelable(false);
        initViews();
    }

    /**
     * 设置透明度
     */
    public static int withAlpha(float a, int color) {
        // Scales the 0..1 fraction to 0..255 and clamps it, so 0.5 gives 127 and 1.5 gives 255.
        int alpha = Math.min(255, Math.max(0, (int) (a * 255)));
        // Puts the alpha in the top byte over the masked RGB, so the + works like a bitwise OR.
        // For example, 127 over 0xFF8800 gives 0x7FFF8800.
        return (alpha << 24) + (color & 0xffffff);
    }

    private void initViews() {
        typeImg = findViewById(R.id.member_type_img);
        closeBtn = findViewById(R.id.member_close_btn);
        titleText = findViewById(R.id.member_title_text);
        subtitleText = findViewById(R.id.member_subtitle_text);
        titleBg = findViewById(R.id.member_title_bg);
        titleBgIcon = findViewById(R.id.member_title_bg_icon);
        titleBgName = findViewById(R.id.member_title_bg_name);
        titleBgCount = findViewById(R.id.member_title_bg_count);

        cancelBtn = findViewById(R.id.member_cancel_btn);
        confirmBtn = findViewById(R.id.member_confirm_btn);

        // These fallback drawables appear when a level image URL fails to load.
        typeImg.setErrorImageResId(R.drawable.nr_od_member_dialog_default_title);
        titleBgIcon.setErrorImageResId(R.drawable.nr_od_member_dialog_default_icon);
        titleBg.setErrorImageResId(R.drawable.nr_od_member_dialog_default_bg);

        closeBtn.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });


        // Confirm hands the bound popup info to the listener before tracking, and does not dismiss
        // the dialog itself.
        confirmBtn.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onConfirm(popupInfo);
                }

                if (popupInfo != null && popupInfo.getTraceData() != null) {
                    // The order id string must parse as a long, or Long.parseLong throws
                    // NumberFormatException inside the click handler.
                    OrderTrackUtil.trackExposure("/eleme-nr-tb-trade.order-detail" +
                                    ".user-member-rights-dialog-ok--click",
                            Long.parseLong(popupInfo.getTraceData().getOrderId()),
                            popupInfo.getTraceData().getEleShopHash(), "user-member-rights-dialog-ok",
                            "1");
                }
            }
        });

        cancelBtn.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }

                if (popupInfo != null && popupInfo.getTraceData() != null) {
                    OrderTrackUtil.trackExposure("/eleme-nr-tb-trade.order-detail" +
                                    ".user-member-rights-dialog-cancel--click",
                            Long.parseLong(popupInfo.getTraceData().getOrderId()), popupInfo.getTraceData().getEleShopHash(),
                            "user-member-rights-dialog-cancel", "1");
                }
            }
        });

    }

    @Override
    public void hide() {
        // Dismisses only if the host activity is not finishing and the dialog is showing, so
        // calling hide twice does nothing the second time.
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                this.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The window fills the screen and its own background supplies a translucent black
            // shade (alpha 0x3c), so the system dim is cleared to avoid doubling it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3c000000")));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0);
        }
    }

    public void bindData(OrderPopupInfo orderPopupInfo) {
        popupInfo = orderPopupInfo;
        // The rank code selects the MemberLevel that supplies all three images and the text color
        // used below.
        MemberLevel level = MemberLevel.valueOf(popupInfo.getRankCode());
        titleText.setText(formatText(popupInfo.getPopupTitle()));
        titleBg.setImageUrl(level.getDialogBgIcon());
        titleBgCount.setText(String.format("剩余%d次", popupInfo.getRemainingTimes()));
        titleBgIcon.setImageUrl(level.getDialogMemberIcon());
        typeImg.setImageUrl(level.getDialogTitleIcon());
        titleBgName.setText("天降骑士");
        titleBgName.setTextColor(level.getMemberColor());
        // The remaining-count text uses the member color at half opacity through withAlpha.
        titleBgCount.setTextColor(withAlpha(0.5f, level.getMemberColor()));
        if (popupInfo != null) {
            // When the subtitle is empty, the subtitle view keeps whatever text it already has.
            if (StringUtils2.isNotEmpty(popupInfo.getPopupSubTitle())) {
                subtitleText.setText(formatText(popupInfo.getPopupSubTitle()));
            }
        }
    }

    @Nullable
    private String formatText(String text) {
        if (StringUtils2.isNotEmpty(text) && text.contains("#")) {
            // Each "#" becomes a line break, so "a#b" shows as two lines. Null or empty text is
            // returned unchanged.
            text = text.replaceAll("#", "\n");
        }
        return text;
    }

    @Override
    public void show() {
        // The exposure event is logged only after super.show has run, and only when bound data
        // carries trace info.
        super.show();
        if (popupInfo != null && popupInfo.getTraceData() != null) {
            OrderTrackUtil.trackExposure("/eleme-nr-tb-trade.order-detail.user-member-rights-dialog" +
                            "--expose", Long.parseLong(popupInfo.getTraceData().getOrderId()),
                    popupInfo.getTraceData().getEleShopHash(), "user-member-rights-dialog", "1");
        }
    }

    public void setListener(MemberDialogListener listener) {
        this.listener = listener;
    }

    public interface MemberDialogListener {
        /**
         * 确认
         */
        void onConfirm(OrderPopupInfo orderPopupInfo);

        /**
         * 取消
         */
        void onCancel();

        /**
         * 关闭弹窗
         */
        void onClose();
    }
}
