/*
 * Shows a fixed-size card dialog whose look depends on whether the popup data has an extra with a
 * hongbao value. getCardStyle picks HongbaoCardStyle when both exist and PlainCardStyle otherwise.
 * Each style supplies the background, button offset, hongbao text and a type number. The card is
 * sized once from the screen width when the class loads, and all vertical offsets are fractions of
 * its height. The open button navigates to the data's scheme and dismisses, the close button
 * dismisses and notifies closeTracker, and show reports the style's type.
 */
package me.ele.marketing.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.marketing.R;
import me.ele.marketing.biz.SchemeNavigator;
import me.ele.marketing.biz.api.model.PopupData;
import me.ele.marketing.biz.api.model.TaobaoVipExtra;
import me.ele.pops2.container.Pops2Dialog;

public class TaobaoVipDialog extends Pops2Dialog {

    /**
     * If dp(50) gives 150 px on a 1080 px wide screen, CARD_WIDTH is 1080 - 300 = 780 and
     * CARD_HEIGHT is (int)(780 * 1.2109) = 944.
     */
    public static final int MARGIN = DensityUtils.dp(50.0F);
    public static final int CARD_WIDTH = DensityUtils.getScreenWidth() - MARGIN * 2;
    public static final int CARD_HEIGHT = (int) (CARD_WIDTH * 1.2109F);

    @Inject
    public ActivityRouter2 closeTracker;

    @BindView(R.id.container)
    public ViewGroup vContainer;
    @BindView(R.id.title)
    public TextView vTitle;
    @BindView(R.id.hongbao)
    public TextView vHongbao;
    @BindView(R.id.open)
    public TextView vButton;

    public PopupData vipData;

    /**
     * A new style object is built on every call, and it is called four times. The choice stays the
     * same only as long as vipData and its extra are unchanged.
     */
    public CardStyle getCardStyle() {
        TaobaoVipExtra taobaoVipExtra = vipData.getTaobaoVipExtra();
        if (taobaoVipExtra == null) {
            return new PlainCardStyle();
        } else {
            return taobaoVipExtra.getHongbao() == null ? new PlainCardStyle() : new HongbaoCardStyle();
        }
    }

    public TaobaoVipDialog(@NonNull Context context, PopupData data) {
        super(context, R.style.PopupDialogStyle);
        // vipData must be assigned before layoutViews and bindContent, because both reach
        // getCardStyle.
        this.vipData = data;

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.mk_dialog_taobao_vip);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);

        // Both steps use the bound views, so they must run after ViewInjector.bind.
        layoutViews();
        bindContent();
    }

    private void bindContent() {
        TaobaoVipExtra taobaoVipExtra = vipData.getTaobaoVipExtra();

        vHongbao.setText(getCardStyle().getHongbaoText());
        ViewUtils.setBackground(vContainer, getCardStyle().getBackground());

        // Without an extra the title is blank, matching the plain style's empty hongbao text.
        vTitle.setText(taobaoVipExtra != null ? taobaoVipExtra.getTitle() : "");
        vButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                SchemeNavigator.open(getContext(), vipData.getScheme()).go();
                DialogUtils.dismiss(TaobaoVipDialog.this);
            }
        });
    }

    private void layoutViews() {
        // With CARD_HEIGHT 944 the title sits at about 195.6 px and the hongbao text at about
        // 432.3 px from the top.
        vTitle.setY(CARD_HEIGHT * 0.2072f);

        vButton.setY(getCardStyle().getButtonY());
        vHongbao.setY(CARD_HEIGHT * 0.4579f);

        ViewGroup.LayoutParams vcp = vButton.getLayoutParams();
        // With the example card 780 by 944, the button becomes (int)632.5 = 632 wide and
        // (int)124.7 = 124 high.
        vcp.width = (int) (CARD_WIDTH * 0.8109);
        vcp.height = (int) (CARD_HEIGHT * 0.1321);

        // The container takes the exact card size, which the fractional offsets above assume.
        ViewGroup.LayoutParams cp = vContainer.getLayoutParams();
        cp.width = CARD_WIDTH;
        cp.height = CARD_HEIGHT;
    }

    @OnClick(R.id.close)
    public void onClickClose(View view) {
        DialogUtils.dismiss(this);

        closeTracker.onDialogClosed(getContext());
    }

    @Override
    public void show() {
        super.show();

        // Sized for the two entries put below.
        Map<String, Object> trackData = new ArrayMap<>(2);
        trackData.put("vip_type", getCardStyle().getVipType());
        // The source value is always 0 here; only vip_type varies with the style.
        trackData.put("source", 0);
        TrackUtils2.track(ContextUtils.getActivity(getContext()), 105009, trackData);
    }

    /**
     * The implementations are inner, non-static classes so they can read vipData and CARD_HEIGHT
     * of the enclosing dialog.
     */
    private interface CardStyle {
        Drawable getBackground();

        float getButtonY();

        SpannableString getHongbaoText();

        int getVipType();
    }

    public class HongbaoCardStyle implements CardStyle {

        @Override
        public Drawable getBackground() {
            return ResourceUtils.getDrawable(R.drawable.mk_bg_taobao_hongbao);
        }

        @Override
        public float getButtonY() {
            // With CARD_HEIGHT 944 this is about 722.8 px, higher than the plain style's offset.
            return CARD_HEIGHT * 0.7657f;
        }

        @Override
        public SpannableString getHongbaoText() {
            // getCardStyle only returns this style when the extra and its hongbao are both
            // non-null, so this chain has values at selection time.
            return vipData.getTaobaoVipExtra().getHongbao().getText();
        }

        @Override
        public int getVipType() {
            return 1;
        }
    }

    public class PlainCardStyle implements CardStyle {

        @Override
        public Drawable getBackground() {
            return ResourceUtils.getDrawable(R.drawable.mk_bg_taobao_card);
        }

        @Override
        public float getButtonY() {
            // With CARD_HEIGHT 944 this is about 769.6 px, placing the button lower on a plain
            // card.
            return CARD_HEIGHT * 0.8153f;
        }

        @Override
        public SpannableString getHongbaoText() {
            // An empty text leaves the hongbao view blank on a plain card.
            return new SpannableString("");
        }

        @Override
        public int getVipType() {
            return 0;
        }
    }
}
