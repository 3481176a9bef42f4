/*
 * Renders a single super-VIP entrance card: it inflates its layout into itself, styles itself with
 * side margins, padding and a background, and binds five text views through ViewInjector. Data
 * arrives either through update with a CellModel or through cellInited with raw JSON, and both
 * pass only the first item to updateInternal. updateInternal fills the texts and hides each bonus
 * view whose text is empty. It also installs a click listener that opens the item's target URL and
 * sends a click event, then records an exposure event that carries the login state.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexContext;
import me.ele.component.widget.NumTextView;
import me.ele.homepage.util.ListUtils;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.R2;
import me.ele.shopping.biz.legomodel.CellModel;
import me.ele.shopping.biz.model.SuperVipItem;

public class SuperVipView extends LinearLayout implements MagexCell {

    @BindView(R2.id.title)
    public TextView vTitle;
    @BindView(R2.id.sub_title)
    public TextView vSubTitle;
    @BindView(R2.id.bonus_title_left)
    public TextView vBonusTitleLeft;
    @BindView(R2.id.bonus_title_right)
    public TextView vBonusTitleRight;
    @BindView(R2.id.bonus_highlight)
    public NumTextView vBonusHighlight;

    public SuperVipView(@NonNull Context context) {
        this(context, null);
    }

    public SuperVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root puts the layout's children directly under this
        // LinearLayout, which must happen before ViewInjector.inject can find the bound ids.
        View.inflate(getContext(), R.layout.sp_entrance_super_vip, this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Leaves 12dp on the left and right and none above or below; only the width is fixed to
        // match the parent.
        lp.setMargins(DensityUtils.dp(12f), 0, DensityUtils.dp(12f), 0);
        setLayoutParams(lp);

        setPadding(DensityUtils.dp(15f), DensityUtils.dp(10f), DensityUtils.dp(11f), DensityUtils.dp(10f));
        ViewUtils.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_background_svip));
        setGravity(Gravity.CENTER_VERTICAL);

        // Must run after inflation, because the bound ids exist only once the layout is inflated;
        // until then the view fields stay null.
        ViewInjector.inject(this);
    }

    public void update(CellModel<SuperVipItem> cellModel) {
        // Uses only the first transformed item and, unlike cellInited, does not check that one
        // exists.
        updateInternal(cellModel.transformItems(SuperVipItem.class).get(0));
    }

    private void updateInternal(final SuperVipItem item) {

        vTitle.setText(item.getTitle());
        vSubTitle.setText(item.getSubTitle());

        String bonusTitle = item.getBonusTitleLeft();
        // A null or empty text hides the view with GONE, so it takes no space; the highlight and
        // right bonus views below follow the same rule.
        vBonusTitleLeft.setVisibility(StringUtils2.isNotEmpty(bonusTitle)
                ? View.VISIBLE : View.GONE);
        vBonusTitleLeft.setText(bonusTitle);

        String bonusHighlight = item.getBonusHighlight();
        vBonusHighlight.setVisibility(StringUtils2.isNotEmpty(bonusHighlight)
                ? View.VISIBLE : View.GONE);
        vBonusHighlight.setText(bonusHighlight);

        String bonusTitleRight = item.getBonusTitleRight();
        vBonusTitleRight.setVisibility(StringUtils2.isNotEmpty(bonusTitleRight)
                ? View.VISIBLE : View.GONE);
        vBonusTitleRight.setText(bonusTitleRight);

        // Each bind replaces the earlier listener, so a click always uses the item captured in
        // this call.
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SchemeRouter.open(v.getContext(), item.getTargetUrl());

                Map<String, String> params = new HashMap<>();
                params.put("url", item.getTargetUrl());
                params.put("rank_id", item.getRankId());
                // The login state is read when the click happens: "0" when logged in, "1" when
                // not.
                params.put("type", BaseApplication.getInstance(AccountService.class).isLogin() ? "0" : "1");
                params.put("gandalf_id", "100939");
                SpmTracker.trackClick(v, "Button-ClickSVip", params, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "svip";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });

        // 曝光埋点
        Map<String, String> params = new HashMap<>();
        // Here the login state is taken when the item is bound, not when the exposure is later
        // reported.
        params.put("type", BaseApplication.getInstance(AccountService.class).isLogin() ? "0" : "1");
        SpmTracker.trackExposure(this, "Exposure-ShowSVip", params, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "svip";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        TrackUtils2.setTrackId(this, 105221);
    }

    @Override
    public void cellInited(JSONObject jsonObject, MagexContext magexContext) {
        // Parses the "items" array of the cell JSON and shows only the first entry; when the array
        // gives no items, the view keeps whatever it showed before.
        List<SuperVipItem> items = ListUtils.parseList(jsonObject.getJSONArray("items"),
                new TypeToken<List<SuperVipItem>>() {
                });

        if (items != null && items.size() > 0) {
            updateInternal(items.get(0));
        }
    }

    @Override
    public void postBindView(JSONObject jsonObject) {
    }

    @Override
    public void postUnBindView(JSONObject jsonObject) {
    }
}
