/*
 * Builds and drives one card in a horizontally scrolled strip of seasonal items. The card switches
 * between a narrow small cell and a wide big cell as the host's percent changes. createItemView
 * fills both layouts from the bound SeasonalItem, including price, forecast and the extra text
 * chosen by judgePrice. It then sets up a muted, looping background video. changePercent fades the
 * big cell and the mask by that percent and starts the video only at exactly 1.0, pausing it
 * otherwise. The player's lifecycle callbacks come back here, and onMediaStart pauses playback
 * again if the card is no longer fully expanded.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.component.widget.FlowLayout2;
import me.ele.design.DimenUtils;
import me.ele.design.common.AlscRoundedFrameLayout;
import me.ele.log.LogUtil2;
import me.ele.newretail.muise.view.custom.price.PriceView;
import me.ele.newretail.muise.view.custom.touch.BaseTouchView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A card view that binds a SeasonalItem and acts as the media listener for its own
 * MediaPlayCenter.
 */
public class SeasonalItemView extends BaseTouchView<SeasonalItem> implements IMediaPlayLifecycleListener {
    private static transient IpChange $ipChange;
    public static final String TAG = "BaseTouchView";
    private AlscRoundedFrameLayout mBigCellLabelLayout;
    private FrameLayout mBigCellLayout;
    private TextView mBigCellLabelTitle;
    private TextView mBigCellTitle;
    private TextView mBigForecast;
    private PriceView mBigPriceNow;
    private PriceView mBigPriceOrigin;
    private TextView mBigQIText;
    private EleImageView mMaskBackgroundIcon;
    private FrameLayout mMaskGradientView;
    private FrameLayout mMaskLayout;
    private FrameLayout mMaskVideoLayout;
    private FlowLayout2 mPriceFlowLayout;
    /**
     * Created only by initVideo when the item has a video URL, so it stays null for items without
     * one; every use checks for null first.
     */
    private MediaPlayCenter mediaPlayCenter;
    private AlscRoundedFrameLayout mRootLayout;
    private EleImageView mSmallCellIcon;
    private AlscRoundedFrameLayout mSmallCellLabelLayout;
    private TextView mSmallCellLabelTitle;
    private FrameLayout mSmallCellLayout;
    private TextView mSmallCellTitle;
    private TextView mSmallForecast;
    private PriceView mSmallPriceNow;
    private PriceView mSmallPriceOrigin;
    private TextView mSmallQIText;

    public SeasonalItemView(@NonNull Context context) {
        this(context, null);
    }

    public SeasonalItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeasonalItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // If the instant runtime reports support for this id, the call is forwarded with this and
        // the arguments, and the local body is skipped; the same guard opens every method below.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11929")) {
            change.ipc$dispatch("11929", new Object[]{this, context});
            return;
        }
        // Inflates with attachToRoot false and adds the result by hand after all lookups, so the
        // views are found in the inflated tree before it joins this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_retail_layout_fresh_market_seasonal_select, this, false);
        this.mSmallCellTitle = (TextView) view.findViewById(R.id.small_cell_item_title);
        this.mSmallCellLabelTitle = (TextView) view.findViewById(R.id.small_cell_label_title);
        this.mSmallCellLabelLayout = (AlscRoundedFrameLayout) view.findViewById(R.id.small_cell_label_layout);
        this.mSmallCellIcon = (EleImageView) view.findViewById(R.id.small_cell_icon);
        this.mSmallCellLayout = (FrameLayout) view.findViewById(R.id.small_cell_layout);
        this.mBigCellTitle = (TextView) view.findViewById(R.id.big_cell_title);
        this.mBigCellLabelLayout = (AlscRoundedFrameLayout) view.findViewById(R.id.big_cell_label_layout);

        this.mBigCellLabelTitle = (TextView) view.findViewById(R.id.big_cell_label_title);
        this.mBigCellLayout = (FrameLayout) view.findViewById(R.id.big_cell_layout);
        this.mMaskLayout = (FrameLayout) view.findViewById(R.id.mask_layout);
        this.mMaskBackgroundIcon = (EleImageView) view.findViewById(R.id.mask_icon);
        this.mMaskGradientView = (FrameLayout) view.findViewById(R.id.mask_gradient_view);
        this.mBigPriceNow = (PriceView) view.findViewById(R.id.big_cell_now_price);
        this.mBigForecast = (TextView) view.findViewById(R.id.big_cell_forecast);
        this.mBigPriceOrigin = (PriceView) view.findViewById(R.id.big_cell_origin_price);
        this.mSmallPriceNow = (PriceView) view.findViewById(R.id.small_cell_price_now_price);
        this.mSmallForecast = (TextView) view.findViewById(R.id.small_cell_price_forecast);
        this.mSmallPriceOrigin = (PriceView) view.findViewById(R.id.small_cell_price_origin_price);
        this.mPriceFlowLayout = (FlowLayout2) view.findViewById(R.id.small_cell_price_layout);
        this.mMaskVideoLayout = (FrameLayout) view.findViewById(R.id.mask_video);
        // The go button is only given its image here and is not kept as a field.
        EleImageView bigCellGoBtn = (EleImageView) view.findViewById(R.id.big_cell_go_btn);
        this.mSmallQIText = (TextView) view.findViewById(R.id.small_cell_qi_text);
        this.mBigQIText = (TextView) view.findViewById(R.id.big_cell_qi_text);
        bigCellGoBtn.setImageUrl("https://gw.alicdn.com/imgextra/i4/O1CN01QaodqD1neirLvQg4B_!!6000000005115-2-tps-36-36.png");
        this.mRootLayout = (AlscRoundedFrameLayout) view.findViewById(R.id.rootLayout);
        addView(view);

        this.mSmallCellIcon.setRadius(DimenUtils.dpToPxRounded(6.0f));
        int labelRadius = DimenUtils.dpToPxRounded(4.0f);
        // The radius array has eight entries, all the same value, so each corner is rounded by 4
        // dp on both axes.
        this.mSmallCellLabelLayout.setRadius(new float[]{(float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius});
        this.mBigCellLabelLayout.setRadius(new float[]{(float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius, (float) labelRadius});
        int rooRadius = DimenUtils.dpToPxRounded(8.0f);
        // The outer card uses the larger 8 dp radius on every corner.
        this.mRootLayout.setRadius(new float[]{(float) rooRadius, (float) rooRadius, (float) rooRadius, (float) rooRadius, (float) rooRadius, (float) rooRadius, (float) rooRadius, (float) rooRadius});
        this.mSmallPriceNow.setPriceBold(true);
        this.mBigPriceNow.setPriceBold(true);
    }

    @Override
    public void createItemView(SeasonalItem seasonalItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11884")) {
            change.ipc$dispatch("11884", new Object[]{this, seasonalItem});
            return;
        }
        super.createItemView(seasonalItem);
        try {
            // Reads the item's background colour as a colour string; a missing or malformed value
            // throws and lands in the catch below.
            int itemColor = Color.parseColor(getItemData().getItemDTO().getItemExtendMap().getBackgroundColorValue());
            int alphaColor = Color.parseColor("#00000000");
            this.mBigCellLabelTitle.setTextColor(itemColor);
            // The mask gradient fades from the item colour on the left to fully transparent on the
            // right. The big label text shares the same colour.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{itemColor, alphaColor});
            this.mMaskGradientView.setVisibility(0);
            this.mMaskGradientView.setBackground(gradientDrawable);
        } catch (Exception e) {
            // On failure the gradient becomes INVISIBLE rather than GONE, so it keeps its place in
            // the layout.
            this.mMaskGradientView.setVisibility(4);
        }
        try {
            // If any step in this block throws, such as a null extend map or price object, every
            // later step is skipped, including initVideo.
            SeasonalItem.ItemInfo.ExtendMap extendMap = getItemData().getItemDTO().getItemExtendMap();
            this.mSmallCellLabelTitle.setText(extendMap.getLabel());
            this.mBigCellLabelTitle.setText(extendMap.getLabel());
            this.mMaskBackgroundIcon.setImageUrl(extendMap.getAtmosphereImageUrl());
            this.mSmallCellIcon.setImageUrl(getItemData().getItemDTO().getMainPictUrl());
            SeasonalItem.ItemInfo.PriceInfo nowPriceInFo = getItemData().getItemDTO().getCurrentPrice();
            SeasonalItem.ItemInfo.OriginalPrice originPriceInFo = getItemData().getItemDTO().getOriginalPrice();
            String nowPriceText = nowPriceInFo.getPriceText();

            // A non-empty predicted-price list shows both forecast labels. Its first entry's text
            // replaces the current price text only when that text is non-empty. For example,
            // current "29.9" with first prediction "19.9" displays 19.9; with an empty prediction
            // it stays 29.9 while the forecast labels still show.
            if (getItemData().getItemDTO().getItemPredictPriceModelList() != null && !getItemData().getItemDTO().getItemPredictPriceModelList().isEmpty()) {
                String text = getItemData().getItemDTO().getItemPredictPriceModelList().get(0).getPredictTotalPriceText();
                if (!TextUtils.isEmpty(text)) {
                    nowPriceText = text;
                }
                this.mBigForecast.setVisibility(0);
                this.mSmallForecast.setVisibility(0);
            } else {
                this.mBigForecast.setVisibility(8);
                this.mSmallForecast.setVisibility(8);
            }

            // Both cells show the extra text when judgePrice finds a marketing combo or flag 33.
            boolean isQIMode = judgePrice(getItemData().getItemDTO());

            this.mSmallQIText.setVisibility(isQIMode ? 0 : 8);
            this.mBigQIText.setVisibility(isQIMode ? 0 : 8);

            this.mBigPriceNow.setPrice(nowPriceText, true, 12, 18, 14);
            this.mSmallPriceNow.setPrice(nowPriceText, true, 11, 14, 14);

            this.mBigPriceOrigin.setStrikeThroughPrice(originPriceInFo.getPriceText());
            this.mSmallPriceOrigin.setStrikeThroughPrice(originPriceInFo.getPriceText());

            this.mBigCellTitle.setText(getItemData().getItemDTO().getTitle());
            this.mSmallCellTitle.setText(getItemData().getItemDTO().getTitle());
            // Gravity 80 is Gravity.BOTTOM, so price pieces sit on a shared baseline in one row; a
            // piece that does not fit is not wrapped onto a second row.
            this.mPriceFlowLayout.setGravity(80);
            this.mPriceFlowLayout.setRowVerticalGravity(80);
            this.mPriceFlowLayout.setMaxRows(1);
            // When the original price equals the current one, the struck-through price is hidden
            // in both cells. This method has no path that shows it again.
            if (originPriceInFo.getPrice() == nowPriceInFo.getPrice()) {
                this.mBigPriceOrigin.setVisibility(8);
                this.mSmallPriceOrigin.setVisibility(8);
            }
            initVideo();
        } catch (Exception e2) {
        }
    }

    /**
     * Returns true if any combo's type equals ITEM_MARKETING_COMBO (ignoring case) or any item
     * flag equals 33; otherwise false, including for a null item. For example, flags [12, 33] with
     * no combos gives true.
     */
    private boolean judgePrice(SeasonalItem.ItemInfo itemDTO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11937")) {
            return ((Boolean) change.ipc$dispatch("11937", new Object[]{this, itemDTO})).booleanValue();
        }
        if (itemDTO == null) {
            return false;
        }
        boolean result = false;

        SeasonalItem.ItemInfo.ItemComboService itemComboService = itemDTO.getItemComboService();
        if (!(itemComboService == null || itemComboService.getItemCombos() == null || itemComboService.getItemCombos().isEmpty())) {
            // The loops do not break early; result only ever moves from false to true, so later
            // entries cannot clear an earlier match.
            for (int i = 0; i < itemComboService.getItemCombos().size(); i++) {
                SeasonalItem.ItemInfo.ItemComboService.ItemCombo itemCombo = itemComboService
                        .getItemCombos()
                        .get(i);
                if (itemCombo != null && itemCombo.getComboType().equalsIgnoreCase("ITEM_MARKETING_COMBO")) {
                    result = true;
                }
            }
        }


        if (itemDTO.getItemFlags() != null && !itemDTO.getItemFlags().isEmpty()) {
            for (int i = 0; i < itemDTO.getItemFlags().size(); i++) {
                Integer vipFlag = itemDTO.getItemFlags().get(i);
                if (vipFlag != null && vipFlag == 33) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public void destroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11905")) {
            change.ipc$dispatch("11905", new Object[]{this});
            return;
        }
        super.destroyView();
        // The player is released before it is destroyed. Nothing here nulls the field, so later
        // play or stop calls still see the old instance.
        if (this.mediaPlayCenter != null) {
            this.mediaPlayCenter.release();
            this.mediaPlayCenter.destroy();
        }
    }

    /**
     * Runs at the end of createItemView, and only when the item carries a non-empty video URL.
     */
    private void initVideo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11921")) {
            change.ipc$dispatch("11921", new Object[]{this});
        } else if (getItemData() != null && getItemData().getItemDTO() != null && !TextUtils.isEmpty(getItemData().getItemDTO().getItemExtendMap().getAtmosphereVideoUrl())) {
            // Each call makes a new player and adds its view to the video mask at full size (-1 is
            // MATCH_PARENT).
            this.mediaPlayCenter = new MediaPlayCenter(getContext());
            this.mMaskVideoLayout.addView(this.mediaPlayCenter.getView(), new ViewGroup.LayoutParams(-1, -1));
            this.mediaPlayCenter.setMediaUrl(getItemData().getItemDTO().getItemExtendMap().getAtmosphereVideoUrl());
            this.mediaPlayCenter.setMediaType(MediaType.VIDEO);
            this.mediaPlayCenter.setNeedPlayControlView(false);
            // Playback is muted, looping, without controls, and stretched to fill the mask.
            this.mediaPlayCenter.setMute(true);
            this.mediaPlayCenter.setMediaSource("CDNVideo");
            this.mediaPlayCenter.setBusinessId("Video");
            this.mediaPlayCenter.setBizCode("RETAIL");
            this.mediaPlayCenter.setVideoLoop(true);
            this.mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_FIT_X_Y);
            this.mediaPlayCenter.setPlayerType(3);
            this.mediaPlayCenter.hideController();
            this.mediaPlayCenter.setScenarioType(0);
            // This view is registered as the listener before setup so it receives every callback
            // from the first start onward.
            this.mediaPlayCenter.setMediaLifecycleListener(this);
            this.mediaPlayCenter.setup();
            // Playback starts at once even when the card is collapsed; onMediaStart then pauses it
            // if percent is not exactly 1.0.
            this.mediaPlayCenter.start();
        }
    }

    /**
     * Starts only when a player exists, is not already playing and the card is exactly fully
     * expanded.
     */
    public void startPlayVide(final boolean isUserTrigger) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12069")) {
            change.ipc$dispatch("12069", new Object[]{this, new Boolean(isUserTrigger)});
        } else if (this.mediaPlayCenter != null && !this.mediaPlayCenter.isPlaying() && getPercent() == 1.0d) {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " startPlayVide  percent: " + getPercent() + "  view: " + this);
            if (this.mediaPlayCenter != null) {
                // A user-triggered expansion waits 2000 ms before starting. The runnable does not
                // recheck percent, but onMediaStart pauses the player if the card has collapsed
                // meanwhile.
                if (isUserTrigger) {
                    // start with a delay
                    postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "11670")) {
                                change.ipc$dispatch("11670", new Object[]{this});
                            } else {
                                SeasonalItemView.this.mediaPlayCenter.start();
                            }
                        }
                    }, 2000);
                } else {
                    this.mediaPlayCenter.start();
                }
            }
        }
    }

    /**
     * Pauses rather than releases, so a later startPlayVide can resume the same player.
     */
    public void stopPlayVideo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12081")) {
            change.ipc$dispatch("12081", new Object[]{this});
        } else if (this.mediaPlayCenter != null && this.mediaPlayCenter.isPlaying()) {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " stopPlayVideo  percent: " + getPercent());
            if (this.mediaPlayCenter != null) {
                this.mediaPlayCenter.pause();
            }
        }
    }

    /**
     * Called by the host as the card expands or collapses; percent runs from collapsed toward 1.0
     * for fully expanded.
     */
    @Override
    public void changePercent(boolean isUserScroll, double percent, int collapseViewWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11864")) {
            change.ipc$dispatch("11864", new Object[]{this, new Boolean(isUserScroll), new Double(percent), new Integer(collapseViewWidth)});
            return;
        }
        super.changePercent(isUserScroll, percent, collapseViewWidth);

        if (!(getItemData() == null || getItemData().getItemDTO() == null)) {
            // Big cell and mask alpha follow percent directly: at 0.5 both are half transparent
            // and the video is paused; only exactly 1.0 plays it.
            this.mBigCellLayout.setAlpha((float) percent);
            this.mMaskLayout.setAlpha((float) percent);
            if (percent == 1.0d) {
                startPlayVide(isUserScroll);
            } else {
                stopPlayVideo();
            }
        }
    }

    /**
     * Width of the card when fully expanded, 196 dp converted to pixels.
     */
    @Override
    public int getExpandViewWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11918")) {
            return ((Integer) change.ipc$dispatch("11918", new Object[]{this})).intValue();
        }
        return DimenUtils.dpToPxRounded(196.0f);
    }

    /**
     * Width of the card when collapsed, 96 dp converted to pixels.
     */
    @Override
    public int getCollapseViewWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11912")) {
            return ((Integer) change.ipc$dispatch("11912", new Object[]{this})).intValue();
        }
        return DimenUtils.dpToPxRounded(96.0f);
    }

    /**
     * Guards against playback starting while the card is not fully expanded, for example from the
     * immediate start in initVideo or a delayed start that fires after a collapse.
     */
    @Override
    public void onMediaStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12058")) {
            change.ipc$dispatch("12058", new Object[]{this});
            return;
        }
        LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaStart:  percent:  " + getPercent() + "  view: " + this);
        if (getPercent() != 1.0d && this.mediaPlayCenter != null) {
            this.mediaPlayCenter.pause();
        }
    }

    /**
     * This and the following callbacks up to onMediaScreenChanged only log, tagged with the item's
     * data and show indices.
     */
    @Override
    public void onMediaPause(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11989")) {
            change.ipc$dispatch("11989", new Object[]{this, new Boolean(z)});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaPause: percent:  " + getPercent() + "  view: " + this);
        }
    }

    @Override
    public void onMediaPlay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11997")) {
            change.ipc$dispatch("11997", new Object[]{this});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaPlay: ");
        }
    }

    @Override
    public void onMediaSeekTo(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12036")) {
            change.ipc$dispatch("12036", new Object[]{this, new Integer(i)});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaSeekTo: " + i);
        }
    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12006")) {
            change.ipc$dispatch("12006", new Object[]{this, iMediaPlayer});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaPrepared");
        }
    }

    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11962")) {
            change.ipc$dispatch("11962", new Object[]{this, iMediaPlayer, new Integer(i), new Integer(i2)});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaError");
        }
    }

    @Override
    public void onMediaComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11956")) {
            change.ipc$dispatch("11956", new Object[]{this});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " onMediaComplete show index: " + getItemShowIndex());
        }
    }

    @Override
    public void onMediaClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11951")) {
            change.ipc$dispatch("11951", new Object[]{this});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaClose");
        }
    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12022")) {
            change.ipc$dispatch("12022", new Object[]{this, mediaPlayScreenType});
        } else {
            LogUtil2.log("newretail", "SEASONAL", 3, "data index: " + getItemDataIndex() + " show index: " + getItemShowIndex() + " onMediaScreenChanged " + JSON.toJSONString(mediaPlayScreenType));
        }
    }

    /**
     * Once the player reports positive progress, the static background image is hidden so the
     * video shows through. Nothing here shows the image again.
     */
    @Override
    public void onMediaProgressChanged(int i, int i2, int i3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12011")) {
            change.ipc$dispatch("12011", new Object[]{this, new Integer(i), new Integer(i2), new Integer(i3)});
        } else if (i > 0) {
            this.mMaskBackgroundIcon.setVisibility(8);
        }
    }

    /**
     * Has no local body apart from the runtime guard.
     */
    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long j, long j2, long j3, Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11974")) {
            change.ipc$dispatch("11974", new Object[]{this, iMediaPlayer, new Long(j), new Long(j2), new Long(j3), obj});
        }
    }
}
