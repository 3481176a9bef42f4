/*
 * Shows the result of recognising a share code word in a full-screen dialog, as one of three
 * templates (shop, goods, general) or as a retry panel. Create it with build(activity), which
 * keeps a weak reference to the host activity, then call show(type, data), which fills the views
 * and hands the actual display to PopManager. PopManager then calls back to show the dialog. The
 * retry button runs code-word recognition again, with a loading dialog tied to the same activity.
 * Exposure and click events go to two trackers.
 */
package me.ele.share.codeword;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.share.clipboard.ShareClipboardManager;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.component.widget.NumTextView;
import me.ele.log.LogUtil2;
import me.ele.pops2.PopManager;
import me.ele.pops2.container.Pops2Dialog;
import me.ele.pops2.Pops2Node;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.share.util.LTrafficHelper;

public class BackFlowDialog extends Pops2Dialog {

    /**
     * Values for the type argument of show(); any other value changes neither body and only
     * relayouts and, if needed, queues display.
     */
    public static final int SHOW_PASSWORD_DIALOG = 1;
    public static final int RETRY_PASSWORD = 2;
    protected ImageView bfClose;
    protected EleImageView bfTopImg;
    protected EleImageView bfAvatar;
    protected TextView bfName;
    protected TextView bfTempleGeneral;
    protected TextView bfTempleGoodFirstLine;
    protected NumTextView bfTempleGoodSecondLine;
    protected EleImageView bfTempleShopIcon;
    protected TextView bfTempleShopFirstLine;
    protected TextView bfTempleShopSecondLine;
    protected TextView bfLookDetail;
    protected TextView bfRetry;
    protected ViewGroup bfTempleGood;
    protected ViewGroup bfAvatarContainer;
    protected ViewGroup bfTempleShop;
    protected ViewGroup bfBody;
    protected ViewGroup bfBodyRetry;
    protected NumTextView bfTempleGoodSecondLineTwo;
    protected NumTextView bfTempleGoodSecondLineMoney;
    /**
     * Set by show(); lookDetail reads it without a null check, so show must run before the detail
     * button can be used.
     */
    private EPwdShareData mEPwdShareData;

    /**
     * Starts as an empty reference so get() returns null until build or setWRActivity runs;
     * callers also check for a null reference because the setter accepts null.
     */
    private WeakReference<Activity> mWRActivity = new WeakReference<>(null);
    /**
     * Kept across calls so a later showByPops2Manager passes the previous node's unique id to
     * PopManager instead of an empty string.
     */
    private Pops2Node mPops2Node;
    private static final String TAG = BackFlowDialog.class.getSimpleName();

    /**
     * Must be called with a context that can host a dialog; initView needs setContentView to have
     * run, because it looks views up in that layout.
     */
    public BackFlowDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_back_flow);
        setCanceledOnTouchOutside(true);
        // The ARGB colour has alpha 0x7F, so the full-window background is about half-opaque
        // black.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7F000000")));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();

        // Runs on every show, including re-shows, sending one exposure event to each tracker.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                UTTrackerUtil.trackExpo("EXP_ReflowTemplate", new MySpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "ExpReflowTemplate";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                EventTracker2.trackClassEvent(BackFlowDialog.class, 108774, "");

            }
        });


    }

    /**
     * Binds every view once; the goods price views are made bold here with a null family, which
     * keeps the default font.
     */
    private void initView() {
        bfBody = findViewById(R.id.bf_body);
        bfTopImg = findViewById(R.id.bf_top_img);
        bfAvatarContainer = findViewById(R.id.bf_avatar_container);
        bfAvatar = findViewById(R.id.bf_avatar);
        bfName = findViewById(R.id.bf_name);
        bfTempleGeneral = findViewById(R.id.bf_temple_general);

        bfTempleGood = findViewById(R.id.bf_temple_good);
        bfTempleGoodFirstLine = findViewById(R.id.bf_temple_good_first_line);
        bfTempleGoodSecondLine = findViewById(R.id.bf_temple_good_second_line);
        bfTempleGoodSecondLineTwo = findViewById(R.id.bf_temple_good_second_line_two);
        bfTempleGoodSecondLineMoney = findViewById(R.id.bf_temple_good_second_line_money);

        bfTempleShop = findViewById(R.id.bf_temple_shop);
        bfTempleShopFirstLine = findViewById(R.id.bf_temple_shop_first_line);
        bfTempleShopSecondLine = findViewById(R.id.bf_temple_shop_second_line);
        bfTempleShopIcon = findViewById(R.id.bf_temple_shop_icon);

        bfLookDetail = findViewById(R.id.bf_look_detail);
        bfClose = findViewById(R.id.bf_close);

        bfLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookDetail(view);
            }
        });


        bfClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });


        bfRetry = findViewById(R.id.bf_retry);
        bfRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new callback per click; its loading dialog is created once, and only if the
                // activity is still alive, otherwise recognition runs with no spinner.
                ShareCallback callback = new ShareCallback() {
                    private LoadingDialog loading = mWRActivity == null ||
                            mWRActivity.get() == null ? null : new LoadingDialog(mWRActivity.get());

                    @Override
                    public void onShareStarted() {
                        if (loading != null) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onShareFinished() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                };
                ClipUrlWatcherControl.instance().recognizeCodeWord(callback);
            }
        });


        bfBodyRetry = findViewById(R.id.bf_body_retry);

        bfTempleGoodSecondLineMoney.setTypeface(null, Typeface.BOLD);
        bfTempleGoodSecondLine.setTypeface(null, Typeface.BOLD);
        bfTempleGoodSecondLineTwo.setTypeface(null, Typeface.BOLD);
    }

    public WeakReference<Activity> getWRActivity() {
        return mWRActivity;
    }

    public void setWRActivity(WeakReference<Activity> WRActivity) {
        mWRActivity = WRActivity;
    }

    /**
     * Compares by equals against the held activity; returns false for a null argument, a null
     * reference, or an activity that has been collected.
     */
    public boolean isSameActivity(Activity activity) {
        if (activity != null && mWRActivity != null && mWRActivity.get() != null
                && mWRActivity.get().equals(activity)) {
            return true;
        }
        return false;
    }

    /**
     * Preferred factory: the plain constructor leaves the activity reference empty, and then
     * showByPops2Manager never displays the dialog.
     */
    public static BackFlowDialog build(Activity context) {
        BackFlowDialog backFlowDialog = new BackFlowDialog(context);
        backFlowDialog.setWRActivity(new WeakReference<Activity>(context));
        return backFlowDialog;
    }

    /**
     * If the dialog is already visible, only its content changes; requestLayout makes the body
     * measure again for the new template instead of queueing a second pop.
     */
    public void show(int type, EPwdShareData ePwdShareData) {
        mEPwdShareData = ePwdShareData;
        switch (type) {
            case SHOW_PASSWORD_DIALOG:
                showPasswordDialog();
                break;
            case RETRY_PASSWORD:
                showDialogWithRetry();
                break;
        }
        bfBody.requestLayout();

        if (!isShowing()) {
            showByPops2Manager();
        }
    }


    private void showPasswordDialog() {
        ShareClipboardManager.setPrimaryClip(ClipUrlWatcherControl.instance().getClipboardManager());


        // The normal body and the retry panel are exclusive; showDialogWithRetry sets the opposite
        // visibilities.
        bfBody.setVisibility(View.VISIBLE);
        bfBodyRetry.setVisibility(View.GONE);

        bfTopImg.setImageUrl(ImageUrlBuilder.of(mEPwdShareData.getEPwdImage()).setWidthDp(320));
        bfAvatar.setImageUrl(ImageUrlBuilder.of(mEPwdShareData.getEPwdAvatar()).setSquareDp(20));
        bfName.setText(mEPwdShareData.getDisplayEPwdName());

        bfLookDetail.setText(mEPwdShareData.getEPwdShareTip());

        // Without a title, fall back to the general template with a default text
        if (StringUtils2.isEmpty(mEPwdShareData.getEPwdTitle())) {
            // This changes the shared data object itself, so later readers also see the default
            // title and type 2.
            mEPwdShareData.setEPwdTitle(ResourceHelper.getString(R.string.back_flow_title_default));
            mEPwdShareData.setEPwdType(2);
        }

        // 0 is the shop template, 1 is goods, 2 is general text; each case hides the other two, so
        // switching from one template to another works on a reused dialog.
        switch (mEPwdShareData.getEPwdType()) {
            case 0:
                bfTempleGeneral.setVisibility(View.GONE);
                bfTempleGood.setVisibility(View.GONE);
                bfTempleShop.setVisibility(View.VISIBLE);
                bfTempleShopFirstLine.setText(Html.fromHtml(mEPwdShareData.getEPwdTitle()));
                bfTempleShopSecondLine.setText(Html.fromHtml(mEPwdShareData.getEPwdSubtitle()));


                bfTempleShopIcon.setImageUrl(ImageUrlBuilder.of(mEPwdShareData.getEPwdShopIcon())
                        .setSquareDp(46));

                break;
            case 1:

                bfTempleShop.setVisibility(View.GONE);
                bfTempleGeneral.setVisibility(View.GONE);
                bfTempleGood.setVisibility(View.VISIBLE);

                bfTempleGoodFirstLine.setText(Html.fromHtml(mEPwdShareData.getEPwdTitle()));
                // A price of zero or less hides the three price views with INVISIBLE, not GONE, so
                // the goods layout keeps its height.
                if (mEPwdShareData.getEPwdPrice() > 0) {
                    bfTempleGoodSecondLine.setVisibility(View.VISIBLE);
                    bfTempleGoodSecondLineTwo.setVisibility(View.VISIBLE);
                    bfTempleGoodSecondLineMoney.setVisibility(View.VISIBLE);

                    // Integer and fractional parts of the price are shown in separate views
                    String[] strList = String.valueOf(mEPwdShareData.getEPwdPrice()).split("\\.");
                    String one = strList[0];
                    String two = "";
                    if (strList.length > 1) {
                        two = strList[1];
                    }
                    bfTempleGoodSecondLine.setText(one);
                    // When there is no fractional part, the decimal view is not given new text.
                    if (!TextUtils.isEmpty(two)) {
                        bfTempleGoodSecondLineTwo.setText("." + two);
                    }
                } else {
                    bfTempleGoodSecondLine.setVisibility(View.INVISIBLE);
                    bfTempleGoodSecondLineTwo.setVisibility(View.INVISIBLE);
                    bfTempleGoodSecondLineMoney.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                bfTempleGeneral.setVisibility(View.VISIBLE);
                bfTempleGood.setVisibility(View.GONE);
                bfTempleShop.setVisibility(View.GONE);
                bfTempleGeneral.setText(Html.fromHtml(mEPwdShareData.getEPwdTitle()));
                break;

        }

    }

    private void showDialogWithRetry() {
        // Hides the whole normal body, so no template or price is shown while the retry panel is
        // visible.
        bfBody.setVisibility(View.GONE);
        bfBodyRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Public so it can also be called from outside; it tracks the click, routes only when the
     * share URL is non-empty, and closes the dialog in either case.
     */
    public void lookDetail(View view) {
        UTTrackerUtil.trackClick(view, "CLK_see", new MySpmProvider() {
            @Override
            public String getSpmc() {
                return "see";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        EventTracker2.trackClassEvent(BackFlowDialog.class, 108773, "");
        String url = mEPwdShareData.getEPwdShareUrl();

        if (StringUtils2.isNotEmpty(url)) {
            // The URL is opened with the dialog's own context, and the share is reported to
            // LTrafficHelper only after the route has been opened.
            RouteRequest.newBuilder(getContext(), url).open();
            LTrafficHelper.trackShare(url);
        }
        close();
    }

    /**
     * The private constructor means only code inside this class can subclass it; the class fixes
     * the first two SPM segments, and each anonymous subclass supplies the last two.
     */
    public static abstract class MySpmProvider extends UTTrackerUtil.BaseSpmTrackable {
        private MySpmProvider() {
        }

        @Override
        public String getSpma() {
            return "a2ogi";
        }

        @Override
        public String getSpmb() {
            return "13463620";
        }
    }

    public void close() {
        dismiss();
    }

    /**
     * Does nothing while the activity is missing, so show() then leaves the dialog hidden.
     * Otherwise PopManager creates a node, reusing the previous id if there is one, and runs the
     * listener when it decides this pop may appear.
     */
    private void showByPops2Manager() {
        if (mWRActivity != null && mWRActivity.get() != null) {
            PopManager popManager = PopManager.getInstance();
            mPops2Node = popManager.createPopWithUniqueId(mPops2Node == null ? "" : mPops2Node.getUniqueId(), mWRActivity.get(), new Pops2Node.OnPopShowListener() {
                @Override
                public void onShow(Pops2Node node, Context context) {
                    // The dialog takes the node's id before it shows, so the Pops2 container and
                    // PopManager refer to the same pop.
                    setUniqueId(node.getUniqueId());
                    // Guards against a second show() if PopManager fires the listener while the
                    // dialog is already visible.
                    if (!isShowing()) {
                        show();
                    }
                    LogUtil2.logContent("Share", TAG, Log.INFO, new StringBuffer("6 showByPops2Manager : ").append(" mPops2Node :").append(mPops2Node != null ? mPops2Node.getUniqueId() : "").append(" onShow:").append(isShowing()).toString());

                }
            }, 0, BackFlowDialog.class.getSimpleName(), "_s_app", false);
            // Logged right after the node is created; the log from the listener (step 6) can come
            // later, once PopManager lets the pop show.
            LogUtil2.logContent("Share", TAG, Log.INFO, new StringBuffer("5 showByPops2Manager : ").append(" mPops2Node:").append(mPops2Node != null ? mPops2Node.getUniqueId() : "").toString());
        }


    }
}
