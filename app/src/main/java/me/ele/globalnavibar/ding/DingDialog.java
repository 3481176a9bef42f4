/*
 * Shows a bottom-sheet dialog that either confirms a channel just added to the home page grid or
 * lets the user pick a home channel to swap for a new one. A caller builds it, calls bindChannels
 * with the server result and channel list, then show or showTracked. bindChannels stores the mode
 * flags and lists in fields, updateContent fills the header, benefit card and tips from the
 * result, and the nested Adapter draws the channel grid in five columns. Grid taps write the
 * chosen channel into selectedChannel, which the bottom button reads to build the lists for
 * OnSaveListener in replace mode; in add mode the button instead closes the dialog and reports the
 * subscription checkbox through OnCheckedListener. show stamps a start time that dismiss uses to
 * report how long the sheet was open, and dismissedByUser decides whether the dismiss listener
 * logs a separate close event.
 */
package me.ele.globalnavibar.ding;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.hawk.Hawk;
import com.ut.mini.exposure.AutoExpoFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.globalnavibar.toolbox.config.GNBToolboxConfig;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;

public class DingDialog extends BottomSheetDialog {
    /**
     * Every method below first asks AndroidInstantRuntime whether its key is supported on this
     * handler; if so, the receiver and arguments go to ipc$dispatch and the rest of the body is
     * skipped, so the bodies run only when no handler takes the call.
     */
    private static transient IpChange $ipChange;
    /**
     * Prefix of the per-user Hawk key read by checkFirstDing; the user id is appended after an
     * underscore.
     */
    private static final String FIRST_DING_KEY = "isFirstDing";
    private static final String TAG = "DingDialog";
    /**
     * Copied from bindChannels' canAdd; in replace mode it picks the add wording over the replace
     * wording in updateContent, and the same value reaches the adapter as its replaceMode.
     */
    boolean canAddChannel;
    Adapter channelAdapter;
    View channelLayout;
    ImageView channelIcon;
    TextView channelName;
    /**
     * The list handed to bindChannels, shared by reference with the adapter; the bottom button
     * walks it to build the saved lists, and updateContent reads its size in add mode.
     */
    List<DingChannel> channels;
    ImageView closeButton;
    TextView statusText;
    TextView subscribeTitle;
    ImageView rationaleIcon;
    /**
     * Holds the most recent explanation popup so its close icon can dismiss it; showRationalePopup
     * replaces it on each call.
     */
    PopupWindow rationalePopup;
    TextView benefitText;
    TextView benefitDot;
    TextView benefitTitle;
    TextView benefitSubtitle;
    TextView thresholdText;
    ImageView benefitImage;
    View lineImage;
    /**
     * The channel being added; updateContent reads its name and icon URL, so bindChannels must
     * supply it before updateContent runs.
     */
    DingChannel currentChannel;
    /**
     * Set before dismissing from the add-mode button or dismissByUser; the dismiss listener logs a
     * close event only while this is false, so the close icon, the toolbox link and the back key
     * all count as other dismissals.
     */
    boolean dismissedByUser = false;
    /**
     * Chooses between the add confirmation layout and the replace picker, both in updateContent
     * and in the bottom button's click handler.
     */
    boolean isAddMode;
    /**
     * Channel the user picked to be replaced; set from a valid selectedIndex in bindChannels or by
     * the adapter's click callback. While it is null the replace button saves nothing.
     */
    DingChannel selectedChannel;
    OnCheckedListener dismissListener;
    LinearLayout benefitLayout;
    RelativeLayout redPacketLayout;
    RelativeLayout chdLayout;
    TextView chdText;
    String bizType;
    RecyclerView channelRecycler;
    OnSaveListener saveListener;
    TextView titleText;
    TextView bottomButtonText;
    ViewGroup bottomButtonLayout;
    ViewGroup tipLayout;
    View rootView;
    LinearLayout recyclerLayout;
    JSONObject resultData;
    /**
     * Starts true and is recomputed by checkFirstDing only in add mode; it both shows the tip row
     * and is passed to the adapter as allowSelectAll.
     */
    boolean showFirstTip = true;
    ImageView subscribeRadio;
    /**
     * State of the subscription checkbox; bindChannels sets it true when the row is shown, clicks
     * toggle it, and the add-mode button passes it to the dismiss listener. It stays false when
     * the row is never shown.
     */
    boolean subscribeChecked = false;
    LinearLayout subscribeLayout;
    /**
     * uptimeMillis taken in show; dismiss subtracts it to report the visible duration. Before any
     * show it is 0, so a dismiss then would report the whole uptime.
     */
    long showStartTime;
    ImageView stampImage;

    /**
     * Views are inflated and wired here rather than in onCreate, so bindChannels can fill them
     * before the dialog is first shown.
     */
    public DingDialog(@NonNull Context context) {
        super(context, R.style.GNBToolboxDialogStyle);
        initViews();
    }

    @Override // android.app.Dialog
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98513")) {
            ipChange.ipc$dispatch("98513", new Object[]{this});
            return;
        }
        // Recorded before super.show so the reported duration covers the whole time the sheet is
        // on screen.
        this.showStartTime = SystemClock.uptimeMillis();
        super.show();
    }

    public void setIconBizType(String bizType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98498")) {
            ipChange.ipc$dispatch("98498", new Object[]{this, bizType});
        } else {
            this.bizType = bizType;
        }
    }

    public void showTracked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98522")) {
            ipChange.ipc$dispatch("98522", new Object[]{this});
            return;
        }
        // The appear event is sent before show, tagged with whatever setIconBizType stored;
        // without that call the bizType passed is null.
        DingTracker2.trackDialogAppear(this, this.bizType);
        show();
    }

    public void setSaveListener(OnSaveListener saveListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98509")) {
            ipChange.ipc$dispatch("98509", new Object[]{this, saveListener});
        } else {
            this.saveListener = saveListener;
        }
    }

    public void setDismissListener(OnCheckedListener dismissListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98500")) {
            ipChange.ipc$dispatch("98500", new Object[]{this, dismissListener});
        } else {
            this.dismissListener = dismissListener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98493")) {
            ipChange.ipc$dispatch("98493", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Only on API 21 and later are the two window flags changed; older releases keep the
            // theme's defaults.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(67108864);
                window.addFlags(Integer.MIN_VALUE);
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet spans the full width and is
            // as tall as its content.
            attributes.width = -1;
            attributes.height = -2;
            getWindow().setAttributes(attributes);
            // Content behind the sheet is dimmed by the 0.65 dim amount.
            window.setDimAmount(0.65f);
        }
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98482")) {
            ipChange.ipc$dispatch("98482", new Object[]{this});
            return;
        }
        // Back presses may cancel the dialog; that path leaves dismissedByUser false, so it is
        // logged as a close.
        setCancelable(true);
        requestWindowFeature(1);
        AutoExpoFrameLayout autoExpoFrameLayout = new AutoExpoFrameLayout(getContext());
        // inflate with attach true returns the parent, so rootView holds the AutoExpoFrameLayout
        // wrapper, not the root view of ding_dialog.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.ding_dialog, autoExpoFrameLayout, true);
        setContentView(autoExpoFrameLayout);
        // design_bottom_sheet is the container BottomSheetDialog places content in and exists only
        // after setContentView, hence the lookup here and the null check. The final local is also
        // captured by the dismiss listener and the exposure tag at the end.
        final View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Transparent so only the inflated layout's own background shows.
            bottomSheet.setBackgroundColor(0);
            // Peek height equals the screen height so the sheet opens fully instead of part-way,
            // and with hideable off a downward drag cannot slide it away.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(getContext().getResources().getDisplayMetrics().heightPixels);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }
        this.closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98292")) {
                    ipChange.ipc$dispatch("98292", new Object[]{this, view});
                    return;
                }
                // Plain dismiss: dismissedByUser stays false, so the dismiss listener logs this as
                // a close event.
                DingDialog.this.dismiss();
            }
        });
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.channelLayout = findViewById(R.id.layout_ding_channel);
        this.channelIcon = (ImageView) findViewById(R.id.iv_ding_channel);
        this.channelName = (TextView) findViewById(R.id.tv_ding_channel);
        this.bottomButtonText = (TextView) findViewById(R.id.tv_btn_bottom);
        this.bottomButtonLayout = (ViewGroup) findViewById(R.id.fl_btn_bottom);
        this.channelRecycler = (RecyclerView) findViewById(R.id.rv_channel);
        this.tipLayout = (ViewGroup) findViewById(R.id.layout_tip);
        this.recyclerLayout = (LinearLayout) findViewById(R.id.layout_rv);
        this.benefitLayout = (LinearLayout) findViewById(R.id.layout_benefit);
        this.redPacketLayout = (RelativeLayout) findViewById(R.id.layout_redpacket);
        this.statusText = (TextView) findViewById(R.id.tv_status);
        this.benefitText = (TextView) findViewById(R.id.tv_benefit);
        this.benefitTitle = (TextView) findViewById(R.id.tv_benefit_title);
        this.benefitSubtitle = (TextView) findViewById(R.id.tv_benefit_subtitle);
        this.thresholdText = (TextView) findViewById(R.id.tv_threshold);
        this.benefitImage = (ImageView) findViewById(R.id.benefit_img);
        this.stampImage = (ImageView) findViewById(R.id.stamp_img);
        this.lineImage = findViewById(R.id.line_img);
        this.chdLayout = (RelativeLayout) findViewById(R.id.layout_benfit_chd);
        this.chdText = (TextView) findViewById(R.id.tv_chd);
        this.benefitDot = (TextView) findViewById(R.id.tv_benefit_dot);
        this.subscribeLayout = (LinearLayout) findViewById(R.id.subscribe_layout);
        this.subscribeRadio = (ImageView) findViewById(R.id.subscribe_radio);
        this.subscribeTitle = (TextView) findViewById(R.id.subscribe_title);
        this.rationaleIcon = (ImageView) findViewById(R.id.subscribe_rationale);
        // The tip row's button leaves the dialog for the toolbox page and logs the tap with the
        // current bizType.
        View tipButton = findViewById(R.id.btn_tip);
        TextView tipText = (TextView) findViewById(R.id.tv_tip);
        tipButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98560")) {
                    ipChange.ipc$dispatch("98560", new Object[]{this, view});
                    return;
                }
                DingDialog.this.openToolbox();
                DingTracker2.trackBizTypeClick(view, DingDialog.this.bizType);
            }
        });
        // Five columns per grid row; the adapter's tracking index also subtracts five from each
        // position.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        this.channelRecycler.setLayoutManager(gridLayoutManager);
        this.channelAdapter = new Adapter();
        // The adapter reports picked channels here; only the reference is stored, and the bottom
        // button reads it later.
        this.channelAdapter.setItemClickListener(new Adapter.OnChannelClickListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.globalnavibar.ding.DingDialog.Adapter.OnChannelClickListener
            public void onChannelClick(DingChannel channel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98643")) {
                    ipChange.ipc$dispatch("98643", new Object[]{this, channel});
                    return;
                }
                DingDialog.this.selectedChannel = channel;
            }
        });
        this.channelRecycler.setAdapter(this.channelAdapter);
        this.bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98545")) {
                    ipChange.ipc$dispatch("98545", new Object[]{this, view});
                } else if (!DingDialog.this.isAddMode) {
                    try {
                        // With no channel picked nothing is saved and the dialog stays open.
                        if (DingDialog.this.selectedChannel == null) {
                            NaiveToast.makeText(view.getContext(), "请您点击一个频道进行替换", 2500).cancel();
                        } else {
                            // The selected channel is swapped for the current one; fixed channels only go into the full list.
                            List<DingChannel> allChannels = new ArrayList<>();
                            List<DingChannel> replacedChannels = new ArrayList<>();
                            // Example: channels [A fixed, B, C], currentChannel X, selected C
                            // gives allChannels [A, B, X] and replacedChannels [B, X]. Matching
                            // uses DingChannel.equals, and a fixed channel is never swapped even
                            // if it equals the selection.
                            for (DingChannel dingChannel : DingDialog.this.channels) {
                                if (!dingChannel.fixed) {
                                    if (dingChannel.equals(DingDialog.this.selectedChannel)) {
                                        replacedChannels.add(DingDialog.this.currentChannel);
                                        allChannels.add(DingDialog.this.currentChannel);
                                    } else {
                                        replacedChannels.add(dingChannel);
                                        allChannels.add(dingChannel);
                                    }
                                } else {
                                    allChannels.add(dingChannel);
                                }
                            }
                            // The dialog does not dismiss itself on save; closing is left to the
                            // save listener.
                            DingDialog.this.saveListener.onSave(allChannels, replacedChannels, DingDialog.this.selectedChannel);
                        }
                    } finally {
                        // The finally block logs the button tap whether or not a channel was
                        // picked, and even if the save listener throws.
                        DingTracker2.trackDialogClick(DingDialog.this.bottomButtonLayout);
                    }
                } else {
                    // The flag is set before dismiss so the dismiss listener skips the close
                    // event; the checkbox state goes to the listener after the dialog is gone.
                    DingDialog.this.dismissedByUser = true;
                    DingDialog.this.dismiss();
                    DingTracker2.trackClickV2(DingDialog.this.bottomButtonLayout);
                    if (DingDialog.this.dismissListener != null) {
                        DingDialog.this.dismissListener.onCheckedChange(DingDialog.this.subscribeChecked);
                    }
                }
            }
        });
        // Characters 2 to 9, end exclusive, cover 「首页-全部」 including both brackets, and
        // StyleSpan(1) draws that path in bold.
        SpannableStringBuilder tipBuilder = SpannableStringBuilder.valueOf("可在「首页-全部」添加/删除频道");
        tipBuilder.setSpan(new StyleSpan(1), 2, 9, 34);
        tipText.setText(tipBuilder);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient IpChange $ipChange;

            public void onDismiss(DialogInterface dialogInterface) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98649")) {
                    ipChange.ipc$dispatch("98649", new Object[]{this, dialogInterface});
                } else if (!DingDialog.this.dismissedByUser) {
                    DingTracker2.trackClickV3(bottomSheet);
                }
            }
        });
        // The exposure tag for the sheet itself is set once, at construction.
        DingTracker2.setDialogExpoTagV3(bottomSheet);
    }

    /**
     * Closes first without setting dismissedByUser, then opens the page URL from GNBToolboxConfig
     * through the scheme dispatcher.
     */
    private void openToolbox() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98479")) {
            ipChange.ipc$dispatch("98479", new Object[]{this});
            return;
        }
        dismiss();
        SchemeDispatcher.dispatchUrl(getContext(), GNBToolboxConfig.getKingkongPageUrl());
    }

    /**
     * Fields are written first because updateContent reads isAddMode, canAddChannel, channels and
     * currentChannel. updateContent runs before the adapter is fed because it recomputes
     * showFirstTip, which setAllowSelectAll then hands on. Returns this so the caller can chain
     * show or showTracked.
     */
    public DingDialog bindChannels(JSONObject result, DingChannel channel, List<DingChannel> channelList, int selectedIndex, boolean addMode, boolean canAdd, final JSONObject subscribeInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98503")) {
            return (DingDialog) ipChange.ipc$dispatch("98503", new Object[]{this, result, channel, channelList, Integer.valueOf(selectedIndex), Boolean.valueOf(addMode), Boolean.valueOf(canAdd), subscribeInfo});
        }
        this.isAddMode = addMode;
        this.canAddChannel = canAdd;
        this.channels = channelList;
        this.resultData = result;
        this.currentChannel = channel;
        // selectedIndex -1 means nothing preselected; an index past the end is ignored too,
        // leaving selectedChannel as it was. With 10 channels, 3 selects channels[3] and 10
        // selects nothing.
        if (!(selectedIndex == -1 || selectedIndex >= channelList.size())) {
            this.selectedChannel = channelList.get(selectedIndex);
        }
        updateContent(result);
        this.channelAdapter.setData(channel, channelList, selectedIndex, addMode, canAdd);
        this.channelAdapter.setAllowSelectAll(this.showFirstTip);
        this.channelAdapter.notifyDataSetChanged();
        // The subscription row appears only in add mode, when subscribeInfo has msgSubsStatus "0"
        // and a non-empty subsPromptText; every other case hides it (8 is GONE) and leaves
        // subscribeChecked unchanged.
        if (!addMode || subscribeInfo == null || !"0".equals(subscribeInfo.getString("msgSubsStatus")) || TextUtils.isEmpty(subscribeInfo.getString("subsPromptText"))) {
            this.subscribeLayout.setVisibility(8);
        } else {
            this.subscribeLayout.setVisibility(0);
            this.subscribeTitle.setText(subscribeInfo.getString("subsPromptText"));
            // Opt-in defaults to checked when the row is shown, which is why the exposure below
            // always reports Checked.
            this.subscribeChecked = true;
            this.subscribeRadio.setImageResource(R.drawable.ic_selected);
            this.subscribeRadio.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "98540")) {
                        ipChange.ipc$dispatch("98540", new Object[]{this, view});
                        return;
                    }
                    if (DingDialog.this.subscribeChecked) {
                        DingDialog.this.subscribeChecked = false;
                        DingDialog.this.subscribeRadio.setImageResource(R.drawable.ic_gnb_unselected_blue);
                    } else {
                        DingDialog.this.subscribeChecked = true;
                        DingDialog.this.subscribeRadio.setImageResource(R.drawable.ic_selected);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("iconBizType", DingDialog.this.bizType);
                    params.put("CheckStatus", DingDialog.this.subscribeChecked ? "Checked" : "UnChecked");
                    // Each toggle logs the new state, so the first tap reports UnChecked.
                    DingTracker2.trackClick(DingDialog.this.subscribeRadio, "cx157411", "dx275780", params);
                }
            });
            this.rationaleIcon.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "98659")) {
                        ipChange.ipc$dispatch("98659", new Object[]{this, view});
                        return;
                    }
                    DingDialog.this.showRationalePopup(subscribeInfo);
                    DingTracker2.trackClick(DingDialog.this.rationaleIcon, "cx157411", "dx275788", Collections.singletonMap("iconBizType", DingDialog.this.bizType));
                }
            });
            // Exposure of both controls is reported once per bind with the initial Checked state.
            HashMap<String, String> params = new HashMap<>();
            params.put("iconBizType", this.bizType);
            params.put("CheckStatus", "Checked");
            DingTracker2.trackExpo(this.subscribeRadio, "cx157411", "dx275780", params);
            DingTracker2.trackExpo(this.rationaleIcon, "cx157411", "dx275788", Collections.singletonMap("iconBizType", this.bizType));
        }
        return this;
    }

    /**
     * In add mode it fills the benefit card from result and turns the grid into a scaled home page
     * preview; otherwise it shows the incoming channel above the grid and picks add or replace
     * wording from canAddChannel.
     */
    private void updateContent(JSONObject result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98524")) {
            ipChange.ipc$dispatch("98524", new Object[]{this, result});
            return;
        }
        ViewGroup.MarginLayoutParams recyclerParams = (ViewGroup.MarginLayoutParams) this.channelRecycler.getLayoutParams();
        if (this.isAddMode) {
            // checkFirstDing consumes the per-user flag, so the tip row shows on a user's first
            // add only; a second add-mode bind already reads false.
            this.showFirstTip = checkFirstDing();
            if (this.showFirstTip) {
                this.tipLayout.setVisibility(0);
                DingTracker2.setBizTypeExpoTag(this.tipLayout, this.bizType);
            } else {
                this.tipLayout.setVisibility(8);
            }
            GlobalNaviBarLog.info(TAG, "添加钉后的数据：" + result);
            // A null result skips the benefit card, but the title, button and layout changes below
            // still apply.
            if (result != null) {
                // fastjson's getBooleanValue gives false for a missing key, so a result without
                // success takes the failure branch.
                boolean success = result.getBooleanValue("success");
                String benefitType = result.getString("benefitType");
                if (success) {
                    String status = result.getString("status");
                    this.benefitTitle.setText(result.getString("title"));
                    this.benefitSubtitle.setText(result.getString("subtitle"));
                    if ("coupon".equalsIgnoreCase(benefitType)) {
                        String benefit = result.getString("benefit");
                        if (benefit != null) {
                            // The amount is split at the first dot so the fraction can sit in its
                            // own view: "5.5" gives "5" and ".5", "5.5.1" gives "5" and ".5.1",
                            // and "5" goes whole into benefitText with benefitDot untouched.
                            if (benefit.contains(".")) {
                                int dotIndex = benefit.indexOf(".");
                                this.benefitText.setText(benefit.substring(0, dotIndex));
                                this.benefitDot.setText(benefit.substring(dotIndex));
                            } else {
                                this.benefitText.setText(benefit);
                            }
                        }
                        this.thresholdText.setText(result.getString("threshold"));
                        // Status SENDING shows the pending text and SUCCESS the stamp image, both
                        // ignoring case; any other status shows neither.
                        if ("SENDING".equalsIgnoreCase(status)) {
                            this.statusText.setVisibility(0);
                        } else if ("SUCCESS".equalsIgnoreCase(status)) {
                            this.stampImage.setVisibility(0);
                        }
                        this.redPacketLayout.setVisibility(0);
                        this.benefitLayout.setVisibility(0);
                    } else if ("CHD".equalsIgnoreCase(benefitType)) {
                        this.benefitImage.setImageResource(R.drawable.ic_snackbar_dou);
                        this.chdText.setText(result.getString("benefit"));
                        if ("SENDING".equalsIgnoreCase(status)) {
                            this.statusText.setVisibility(0);
                        } else if ("SUCCESS".equalsIgnoreCase(status)) {
                            this.stampImage.setVisibility(0);
                        }
                        this.chdLayout.setVisibility(0);
                        this.benefitLayout.setVisibility(0);
                    }
                    // The success exposure is sent for any benefitType, including one that matched
                    // neither branch and left the card hidden.
                    DingTracker2.reportBenefitExpo(this.benefitLayout, benefitType, "Success");
                } else {
                    // Without a title the card stays hidden and no exposure is sent, but the
                    // failure is still reported below with resultCode and resultMsg.
                    String title = result.getString("title");
                    if (title != null) {
                        this.benefitSubtitle.setText("奖励发放失败");
                        this.benefitSubtitle.setTextColor(Color.parseColor("#FF5F42"));
                        this.benefitTitle.setText(title);
                        // The icon is chosen by benefitType first and by a keyword in the title
                        // second, so a failure with no type still gets an icon when the title
                        // names the reward; the chd layout hosts the failure card for both kinds.
                        if ("coupon".equalsIgnoreCase(benefitType) || title.contains("红包")) {
                            this.benefitImage.setImageResource(R.drawable.ic_snackbar_rp);
                        } else if ("CHD".equalsIgnoreCase(benefitType) || title.contains("吃货豆")) {
                            this.benefitImage.setImageResource(R.drawable.ic_snackbar_dou);
                        }
                        this.chdLayout.setVisibility(0);
                        this.benefitLayout.setVisibility(0);
                        DingTracker2.reportBenefitExpo(this.benefitLayout, benefitType, "False");
                    }
                    DingTracker.reportGuideDing(this.bizType, benefitType, false, result.getString("resultCode"), result.getString("resultMsg"), null);
                }
            }
            // Add mode always ends with the added-to-home title and a done button, whatever the
            // result held.
            this.titleText.setText("已将“" + this.currentChannel.name + "”添加至首页");
            this.bottomButtonText.setText("完成");
            this.channelLayout.setVisibility(8);
            // The close icon and its parent are both hidden, so in add mode the sheet closes
            // through the done button or the back key.
            this.closeButton.setVisibility(8);
            ((View) this.closeButton.getParent()).setVisibility(8);
            DingTracker2.setDialogExpoTagV2(this.bottomButtonLayout);
            // The last grid index is tracked with the action create, so channels must already be
            // set when this runs.
            DingTracker2.trackIndexedClick(this.channelRecycler, this.channels.size() - 1, "create", "");
            // The grid becomes a framed home page preview with 30dp side margins, a 245dp body and
            // the preview header shown; at density 3 these are 90px and 735px.
            int horizontalMargin = dpToPx(30.0f);
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) this.recyclerLayout.getLayoutParams();
            layoutParams1.leftMargin = horizontalMargin;
            layoutParams1.rightMargin = horizontalMargin;
            this.recyclerLayout.setLayoutParams(layoutParams1);
            ViewGroup homeBody = (ViewGroup) this.recyclerLayout.findViewById(R.id.layout_rv_home_body);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeBody.getLayoutParams();
            layoutParams.height = dpToPx(245.0f);
            homeBody.setLayoutParams(layoutParams);
            this.recyclerLayout.findViewById(R.id.layout_rv_home_head).setVisibility(0);
            // Scale 0.84 shrinks icons in holders created from now on and drops the reserved
            // less-used label space; setScale also forces a full rebind.
            Adapter adapter = this.channelAdapter;
            if (adapter != null) {
                adapter.setScale(0.84f);
            }
        } else {
            // Edit mode restores the close icon and its parent, which an earlier add-mode bind may
            // have hidden.
            this.tipLayout.setVisibility(8);
            this.closeButton.setVisibility(0);
            ((View) this.closeButton.getParent()).setVisibility(0);
            // canAddChannel true means the new channel fits without a swap, so only confirmation
            // wording is shown; false asks the user to tap a channel to replace.
            if (this.canAddChannel) {
                this.bottomButtonText.setText("确认");
                this.titleText.setText("将“" + this.currentChannel.name + "”添加至首页");
            } else {
                this.bottomButtonText.setText("确认替换");
                this.titleText.setText("点击替换首页不常用的频道");
            }
            this.channelLayout.setVisibility(0);
            loadIconImage(this.channelIcon, this.currentChannel.iconUrl);
            this.channelName.setText(this.currentChannel.name);
            DingTracker2.setDialogExpoTag(this.bottomButtonLayout);
            // The 16dp gap above the grid is set only in this mode; add mode keeps the layout's
            // own margin.
            recyclerParams.topMargin = dpToPx(16.0f);
            this.channelRecycler.setLayoutParams(recyclerParams);
        }
    }

    // Returns true only the first time per user; the flag is cleared afterwards.
    private static boolean checkFirstDing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98470")) {
            return ((Boolean) ipChange.ipc$dispatch("98470", new Object[0])).booleanValue();
        }
        // For user id 42 the key is isFirstDing_42. A missing key reads as true, and false is
        // written only on that first true read, so later reads do no write.
        String key = FIRST_DING_KEY + "_" + BaseApplication.getInstance(AccountFacade.class).getUserId();
        boolean firstDing = Hawk.get(key, true).booleanValue();
        if (firstDing) {
            Hawk.put(key, false);
        }
        return firstDing;
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98475")) {
            ipChange.ipc$dispatch("98475", new Object[]{this});
            return;
        }
        // Duration is reported on every call, after super.dismiss, each time measured from the
        // last show.
        super.dismiss();
        DingTracker2.reportExpoDuration(SystemClock.uptimeMillis() - this.showStartTime);
    }

    public void dismissByUser() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98476")) {
            ipChange.ipc$dispatch("98476", new Object[]{this});
            return;
        }
        // Lets outside code close the dialog without the close event, as the add-mode button does.
        this.dismissedByUser = true;
        dismiss();
    }

    static int dpToPx(float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98472")) {
            return ((Integer) ipChange.ipc$dispatch("98472", new Object[]{Float.valueOf(dp)})).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values to nearest: density 2.625 and 30dp
        // give 78.75 + 0.5 = 79.25, so 79. Application resources are used, so no Context is
        // needed.
        return (int) (BaseApplication.get().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private static void loadIconImage(final ImageView imageView, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98486")) {
            ipChange.ipc$dispatch("98486", new Object[]{imageView, url});
        } else {
            // The URL goes to the loader as given; the drawable is set only on success, so a
            // failed load leaves the view's previous image.
            EleImageLoader.load(url).listener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.image.ImageLoadListener
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "98662")) {
                        ipChange.ipc$dispatch("98662", new Object[]{this, bitmapDrawable});
                        return;
                    }
                    super.onSuccess(bitmapDrawable);
                    imageView.setImageDrawable(bitmapDrawable);
                }
            }).fetch();
        }
    }

    /**
     * In replace mode it receives the full list with the swap applied, the non-fixed subset in the
     * same order, and the channel that was picked to be replaced.
     */
    public interface OnSaveListener {
        void onSave(List<DingChannel> allChannels, List<DingChannel> replacedChannels, DingChannel selectedChannel);
    }

    /**
     * Grid adapter over the same list the dialog holds. setData must run before the grid lays out,
     * since getItemCount returns a count cached there and binding reads channels and
     * referenceChannel. Selection lives both in each DingChannel.selected flag and in
     * selectedIndex.
     */
    public static final class Adapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_FIXED = -100;
        private static final int VIEW_TYPE_NORMAL = -101;
        private static transient IpChange $ipChange;
        /**
         * When true, add mode keeps the 全部 item bright; the dialog passes showFirstTip here.
         */
        boolean allowSelectAll;
        OnChannelClickListener clickListener;
        List<DingChannel> channels;
        /**
         * Size captured in setData; later changes to the list are not seen until setData runs
         * again.
         */
        int itemCount;
        /**
         * True whenever the dialog is not in add mode.
         */
        boolean editMode;
        /**
         * Receives bindChannels' canAdd: when true in edit mode the grid only displays, when false
         * items become tappable to choose the one to replace.
         */
        boolean replaceMode;
        /**
         * The channel being added; in add mode the grid item with the same id stays fully visible.
         */
        DingChannel referenceChannel;
        /**
         * -1 means none; the click handler uses it to clear the previous pick.
         */
        int selectedIndex = -1;
        /**
         * 0 means normal size; a positive value shrinks icons in new holders and hides the
         * less-used label instead of reserving its space.
         */
        float scale;

        interface OnChannelClickListener {
            void onChannelClick(DingChannel channel);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because createItemViewHolder is the only factory for this adapter's
            // holders.
            bindItemViewHolder((ChannelViewHolder) viewHolder, position);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return createItemViewHolder(viewGroup, viewType);
        }

        private Adapter() {
        }

        public void setData(DingChannel reference, List<DingChannel> channelList, int selectedIndex, boolean addMode, boolean replaceMode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98373")) {
                ipChange.ipc$dispatch("98373", new Object[]{this, reference, channelList, Integer.valueOf(selectedIndex), Boolean.valueOf(addMode), Boolean.valueOf(replaceMode)});
                return;
            }
            this.referenceChannel = reference;
            this.replaceMode = replaceMode;
            this.channels = channelList;
            this.itemCount = this.channels.size();
            this.selectedIndex = selectedIndex;
            this.editMode = !addMode;
        }

        public void setItemClickListener(OnChannelClickListener onChannelClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98388")) {
                ipChange.ipc$dispatch("98388", new Object[]{this, onChannelClickListener});
                return;
            }
            this.clickListener = onChannelClickListener;
        }

        public int getItemViewType(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98339")) {
                return ((Integer) ipChange.ipc$dispatch("98339", new Object[]{this, Integer.valueOf(position)})).intValue();
            }
            // -100 for fixed channels and -101 for the rest; createItemViewHolder sizes icons by
            // this type.
            return this.channels.get(position).fixed ? -100 : -101;
        }

        public void setAllowSelectAll(boolean allowSelectAll) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98383")) {
                ipChange.ipc$dispatch("98383", new Object[]{this, Boolean.valueOf(allowSelectAll)});
                return;
            }
            this.allowSelectAll = allowSelectAll;
        }

        @NonNull
        public ChannelViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98356")) {
                return (ChannelViewHolder) ipChange.ipc$dispatch("98356", new Object[]{this, viewGroup, Integer.valueOf(viewType)});
            }
            ChannelViewHolder channelViewHolder = new ChannelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_ding_channel, viewGroup, false));
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) channelViewHolder.iconView.getLayoutParams();
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) channelViewHolder.layoutContainer.getLayoutParams();
            // Fixed channels get a 50dp icon centred in a container with no top margin; others get
            // a 28dp icon centred horizontally below a 13dp margin (17 and 1 are Gravity.CENTER
            // and CENTER_HORIZONTAL).
            if (viewType == -100) {
                containerParams.gravity = 17;
                containerParams.topMargin = 0;
                iconParams.width = DingDialog.dpToPx(50.0f);
                iconParams.height = DingDialog.dpToPx(50.0f);
            } else {
                containerParams.gravity = 1;
                containerParams.topMargin = DingDialog.dpToPx(13.0f);
                iconParams.width = DingDialog.dpToPx(28.0f);
                iconParams.height = DingDialog.dpToPx(28.0f);
            }
            // A positive scale is applied to the height just set: at density 3 a normal 84px icon
            // becomes 70px. Text drops to 10sp and the container wraps its content. This runs only
            // at creation, so existing holders keep their earlier size.
            if (this.scale > 0.0f) {
                iconParams.width = (int) (((float) iconParams.height) * this.scale);
                iconParams.height = iconParams.width;
                iconParams.topMargin = DingDialog.dpToPx(11.0f);
                channelViewHolder.nameView.setTextSize(2, 10.0f);
                containerParams.topMargin = 0;
                containerParams.height = -2;
            }
            channelViewHolder.layoutContainer.setLayoutParams(containerParams);
            channelViewHolder.iconView.setLayoutParams(iconParams);
            return channelViewHolder;
        }

        public void bindItemViewHolder(@NonNull final ChannelViewHolder channelViewHolder, final int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98346")) {
                ipChange.ipc$dispatch("98346", new Object[]{this, channelViewHolder, Integer.valueOf(position)});
                return;
            }
            // The click listener is cleared first because holders are reused; only the tappable
            // branch below sets a new one.
            final DingChannel dingChannel = this.channels.get(position);
            channelViewHolder.itemView.setOnClickListener(null);
            boolean isAll = TextUtils.equals(dingChannel.name, "全部");
            // Hidden channels keep their grid cell but show nothing (4 is INVISIBLE) and return
            // before any alpha or tag is set.
            if (dingChannel.hidden) {
                channelViewHolder.layoutContainer.setVisibility(4);
                return;
            }
            channelViewHolder.layoutContainer.setVisibility(0);
            // Promotion items show promotionText and promotionIconUrl in the promotion colour, and
            // are dimmed at the end whatever the branches below decide.
            boolean isPromotion = "promotionKingkong".equalsIgnoreCase(dingChannel.type);
            if (isPromotion) {
                channelViewHolder.nameView.setTextColor(channelViewHolder.nameView.getResources().getColor(R.color.ding_promotion));
            }
            channelViewHolder.nameView.setText(isPromotion ? dingChannel.promotionText : dingChannel.name);
            DingDialog.loadIconImage(channelViewHolder.iconView, isPromotion ? dingChannel.promotionIconUrl : dingChannel.iconUrl);
            // Fixed channels are always dimmed to 0.2 with no check mark, no label and no exposure
            // tag.
            if (dingChannel.fixed) {
                channelViewHolder.itemView.setAlpha(0.2f);
                channelViewHolder.checkView.setVisibility(8);
                channelViewHolder.lessUseView.setVisibility(8);
            } else {
                // In add mode only the item whose id equals referenceChannel's, or 全部 while
                // allowSelectAll is on, stays at full opacity: on a user's first add both are
                // bright, on later adds only the new channel.
                if (!this.editMode) {
                    channelViewHolder.checkView.setVisibility(8);
                    if ((!isAll || !this.allowSelectAll) && !TextUtils.equals(dingChannel.id, this.referenceChannel.id)) {
                        channelViewHolder.itemView.setAlpha(0.2f);
                    } else {
                        channelViewHolder.itemView.setAlpha(1.0f);
                    }
                    // 4 keeps the less-used label's space so rows line up; 8 removes it once scale
                    // is set.
                    channelViewHolder.lessUseView.setVisibility(this.scale > 0.0f ? 8 : 4);
                } else {
                    channelViewHolder.itemView.setAlpha(1.0f);
                    if (dingChannel.selectable) {
                        // With replaceMode on the grid only displays: the item already flagged
                        // selected is bright, the rest dimmed, and none gets a click handler.
                        if (this.replaceMode) {
                            channelViewHolder.checkView.setVisibility(8);
                            if (dingChannel.selected) {
                                channelViewHolder.itemView.setAlpha(1.0f);
                            } else {
                                channelViewHolder.itemView.setAlpha(0.2f);
                            }
                            channelViewHolder.lessUseView.setVisibility(this.scale > 0.0f ? 8 : 4);
                        } else {
                            // Tappable items show a check mark reflecting their selected flag and
                            // get a click handler that moves the selection.
                            if (dingChannel.selected) {
                                channelViewHolder.checkView.setImageResource(R.drawable.ic_selected);
                            } else {
                                channelViewHolder.checkView.setImageResource(R.drawable.ic_unselected);
                            }
                            channelViewHolder.checkView.setVisibility(0);
                            channelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                private static transient IpChange $ipChange;

                                public void onClick(View view) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "98553")) {
                                        ipChange.ipc$dispatch("98553", new Object[]{this, view});
                                        return;
                                    }
                                    // The previous pick is cleared before this one is marked, so
                                    // taps keep at most one selected item; position is the one
                                    // bound when the listener was created.
                                    if (Adapter.this.selectedIndex != -1) {
                                        Adapter.this.channels.get(Adapter.this.selectedIndex).selected = false;
                                        Adapter.this.notifyItemChanged(Adapter.this.selectedIndex);
                                    }
                                    dingChannel.selected = true;
                                    Adapter.this.notifyItemChanged(position);
                                    Adapter.this.selectedIndex = position;
                                    // Hands the channel to the dialog, which stores it as
                                    // selectedChannel for the bottom button.
                                    Adapter.this.clickListener.onChannelClick(dingChannel);
                                    // Tracking uses position minus five, the same index as the
                                    // exposure tag below.
                                    DingTracker2.trackIndexedClick(channelViewHolder.itemView, position - 5, dingChannel.name, dingChannel.id);
                                }
                            });
                            // Only tappable items can show the less-used label; the rest hide it
                            // or keep its space.
                            if (dingChannel.showLessUse) {
                                channelViewHolder.lessUseView.setVisibility(0);
                            } else {
                                channelViewHolder.lessUseView.setVisibility(this.scale > 0.0f ? 8 : 4);
                            }
                        }
                    } else {
                        // Items that are not selectable get no check mark or handler, and are
                        // dimmed only when replaceMode is on.
                        channelViewHolder.checkView.setVisibility(8);
                        channelViewHolder.lessUseView.setVisibility(this.scale > 0.0f ? 8 : 4);
                        if (this.replaceMode) {
                            channelViewHolder.itemView.setAlpha(0.2f);
                        }
                    }
                    // 全部 is always dimmed in edit mode, overriding every branch above.
                    if (isAll) {
                        channelViewHolder.itemView.setAlpha(0.2f);
                    }
                }
                // Only visible, non-fixed items get an exposure tag.
                DingTracker2.setIndexedExpoTag(channelViewHolder.itemView, position - 5, dingChannel.name, dingChannel.id);
            }
            if (isPromotion) {
                channelViewHolder.itemView.setAlpha(0.2f);
            }
        }

        public int getItemCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98332")) {
                return ((Integer) ipChange.ipc$dispatch("98332", new Object[]{this})).intValue();
            }
            // Returns the count cached by setData, not the live list size.
            return this.itemCount;
        }

        public void setScale(float scale) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98366")) {
                ipChange.ipc$dispatch("98366", new Object[]{this, Float.valueOf(scale)});
                return;
            }
            // The full rebind updates label visibility and alpha, but icon sizes change only for
            // holders created afterwards.
            this.scale = scale;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each item's views once per holder so binding does no view searches.
     */
    private static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        ViewGroup layoutContainer;
        TextView lessUseView;
        TextView nameView;
        ImageView checkView;
        ImageView iconView;

        public ChannelViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv_channel_img);
            this.nameView = (TextView) view.findViewById(R.id.tv_channel_name);
            this.checkView = (ImageView) view.findViewById(R.id.iv_check);
            this.layoutContainer = (ViewGroup) view.findViewById(R.id.layout_channel);
            this.lessUseView = (TextView) view.findViewById(R.id.tv_lessUse);
        }
    }

    /**
     * getRealMetrics includes the area taken by system bars, so this can be larger than the
     * resources' heightPixels used for the peek height.
     */
    static int getScreenHeight(WindowManager windowManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98495")) {
            return ((Integer) ipChange.ipc$dispatch("98495", new Object[]{windowManager})).intValue();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Unlike loadIconImage, the URL goes through ImageUrlBuilder, a null drawable is skipped, and
     * the bitmap itself is set on the view.
     */
    private void loadImage(String url, final ImageView imageView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98491")) {
            ipChange.ipc$dispatch("98491", new Object[]{this, url, imageView});
        } else {
            EleImageLoader.load(ImageUrlBuilder.of(url)).listener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.image.ImageLoadListener
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "98575")) {
                        ipChange.ipc$dispatch("98575", new Object[]{this, bitmapDrawable});
                        return;
                    }
                    super.onSuccess(bitmapDrawable);
                    if (bitmapDrawable != null) {
                        imageView.setImageBitmap(bitmapDrawable.getBitmap());
                    }
                }

                @Override // me.ele.base.image.ImageLoadListener
                public void onFailure(Throwable error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "98572")) {
                        ipChange.ipc$dispatch("98572", new Object[]{this, error});
                        return;
                    }
                    super.onFailure(error);
                }
            }).fetch();
        }
    }

    /**
     * Receives the subscription checkbox state when the add-mode done button closes the dialog; it
     * is not called for any other dismissal.
     */
    public interface OnCheckedListener {
        void onCheckedChange(boolean checked);
    }

    /**
     * Needs both subsExplainIcon and subsExplainText; if subscribeInfo is null or either value is
     * empty, no popup appears.
     */
    private void showRationalePopup(JSONObject subscribeInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98516")) {
            ipChange.ipc$dispatch("98516", new Object[]{this, subscribeInfo});
        } else if (subscribeInfo != null) {
            String iconUrl = subscribeInfo.getString("subsExplainIcon");
            String explainText = subscribeInfo.getString("subsExplainText");
            if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(explainText)) {
                View popupView = View.inflate(getContext(), R.layout.gnb_subscribe_rationale_popup, null);
                EleImageView logoView = (EleImageView) popupView.findViewById(R.id.logo);
                TextView titleView = (TextView) popupView.findViewById(R.id.title);
                ImageView closeView = (ImageView) popupView.findViewById(R.id.close);
                // Each view is set only if the popup layout contains it, so a missing id skips
                // that part instead of throwing.
                if (logoView != null) {
                    logoView.setImageUrl(iconUrl);
                }
                if (titleView != null) {
                    titleView.setText(explainText);
                }
                if (closeView != null) {
                    closeView.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "98563")) {
                                ipChange.ipc$dispatch("98563", new Object[]{this, view});
                                return;
                            }
                            // Reads the field at click time, so it closes whichever popup is
                            // current.
                            PopupWindow popupWindow = DingDialog.this.rationalePopup;
                            if (popupWindow != null && popupWindow.isShowing()) {
                                DingDialog.this.rationalePopup.dismiss();
                            }
                        }
                    });
                }
                try {
                    // A new PopupWindow is built on every tap and replaces the field; full width
                    // and wrap height, with a transparent background so that setOutsideTouchable
                    // lets a tap outside close it.
                    this.rationalePopup = new PopupWindow(popupView, -1, -2);
                    this.rationalePopup.setBackgroundDrawable(new ColorDrawable(0));
                    this.rationalePopup.setOutsideTouchable(true);
                    if (!this.rationalePopup.isShowing()) {
                        // Anchored to the subscription row and lifted by the negative 100dp y
                        // offset so it sits over the row rather than below it.
                        this.rationalePopup.showAsDropDown(this.subscribeLayout, 0, -ScreenUtil2.dpToPx(100.0f), 8388659);
                    }
                } catch (Throwable e) {
                    GlobalNaviBarLog.infoWithThrowable(TAG, "展示订阅号说明气泡异常:", e);
                }
            }
        }
    }
}
