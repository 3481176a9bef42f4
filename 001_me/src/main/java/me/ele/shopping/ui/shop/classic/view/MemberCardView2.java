/*
 * A second member card view that inflates, injects and binds its layout in every constructor, so
 * its fields are ready as soon as it exists. initMemberCard styles it through initMemberCardStyle,
 * then fills icon, texts, button and click handler through updateViews. Unlike MemberCardView, it
 * always uses the card's own bgColor with an 8dp radius, and it reads membership again on each
 * tap. Most methods forward to $ipChange when one is installed.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopMemberCard;
import me.ele.shopping.utils.ShopCache2;
import me.ele.shopping.utils.UrlBuilder;

public class MemberCardView2 extends LinearLayout {
    public static transient volatile IpChange $ipChange;

    @BindView(R.id.mMask)
    public View mMask;

    @BindView(R.id.cell_title)
    public TextView mCellTitle;

    @BindView(R.id.mMemberCardContainer)
    public RelativeLayout mMemberCardContainer;

    @BindView(R.id.mMemberCardIcon)
    public EleImageView mMemberCardIcon;

    @BindView(R.id.mMemberCardTitle)
    public TextView mMemberCardTitle;

    @BindView(R.id.mMemberCardSubtitle)
    public TextView mMemberCardSubtitle;

    @BindView(R.id.mMemberCardDesc)
    public TextView mMemberCardDesc;

    @BindView(R.id.mMemberCardButton)
    public TextView mMemberCardButton;

    @Inject
    public AccountService userService;

    static {
        ReportUtil.addClassCallTime(-1418856205);
    }

    public MemberCardView2(@NonNull Context context) {
        super(context);
        init();
    }

    public MemberCardView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MemberCardView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    public MemberCardView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        inflate(getContext(), 2131494676, this);
        setOrientation(VERTICAL);
        // Injection and binding run after inflation, so the @BindView lookups find the newly added
        // children.
        ViewInjector.inject((Object) this);
        ViewInjector.bind(this);
    }

    public void initMemberCard(boolean hideCellTitle, ShopMemberCard memberCard, final ShopCache2 shopCache) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initMemberCard.(ZLme/ele/shopping/biz/model/dg;Lme/ele/shopping/utils/t;)V",
                    new Object[]{this, new Boolean(hideCellTitle), memberCard, shopCache});
            return;
        }
        //initMemberCardStyle
        initMemberCardStyle(hideCellTitle, memberCard);

        //updateViews
        updateViews(memberCard, shopCache);
    }

    public void updateViews(final ShopMemberCard memberCard, final ShopCache2 shopCache) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("updateViews.(Lme/ele/shopping/biz/model/dg;Lme/ele/shopping/utils/t;)V",
                    new Object[]{this, memberCard, shopCache});
            return;
        }
        mMemberCardIcon.setImageUrl(ImageRequest.of(memberCard.getLogoHash()));
        mMemberCardTitle.setText(memberCard.getCardName());
        mMemberCardSubtitle.setText(memberCard.getBody());
        mMemberCardDesc.setText(memberCard.getMainLabel());
        // TextUtils.isEmpty also treats null as empty; the button then becomes INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        if (!TextUtils.isEmpty(memberCard.getButtonInfo())) {
            mMemberCardButton.setVisibility(VISIBLE);
            mMemberCardButton.setText(memberCard.getButtonInfo());
        } else {
            mMemberCardButton.setVisibility(INVISIBLE);
        }

        // Each call replaces the previous listener; a tap marks the card as clicked, then opens
        // login when the account service reports no login, and otherwise opens the card scheme
        // with member_card_from appended.
        mMemberCardContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shopCache.setMemberCardClicked(true);
                if (userService != null && !userService.isLogin()) {
                    UrlRouter.from(getContext(), "eleme://login").open();
                } else {
                    String url = memberCard.getScheme();
                    url = UrlBuilder.appendParam(url, "member_card_from", "DianPuLingKa");
                    UrlRouter.from(getContext(), url).open();
                }
                // Membership is read at tap time, so the tracking id follows the card's current
                // isMember() value.
                TrackUtils.trackClick(mMemberCardContainer, memberCard.isMember() == 1 ? 105107 : 105108);
            }
        });
    }

    @Override
    public void setAlpha(float alpha) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAlpha.(F)V", new Object[]{this, new Float(alpha)});
            return;
        }
        super.setAlpha(alpha);
        // The same opacity rule as MemberCardView: taps are enabled only at alpha 0.8 or more, and
        // the null check covers calls made before binding.
        if (mMemberCardContainer != null) {
            mMemberCardContainer.setEnabled(alpha >= 0.8);
        }
    }

    public void initMemberCardStyle(boolean hideCellTitle, ShopMemberCard memberCard) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initMemberCardStyle.(ZLme/ele/shopping/biz/model/dg;)V",
                    new Object[]{this, new Boolean(hideCellTitle), memberCard});
            return;
        }
        //mask
        mCellTitle.setVisibility(hideCellTitle ? GONE : VISIBLE);
        boolean isMember = memberCard.isMember() == 1;
        // The mask is shown only to non-members; members see the container without it.
        mMask.setVisibility(isMember ? GONE : VISIBLE);

        //设置会员卡颜色
        mMemberCardContainer.setBackground(createMemberCardBackground(memberCard.getBgColor(), DensityUtils.dp2px(8f), hideCellTitle));
        // The mask gets the same radius and corner rule as the container, so it covers the
        // container exactly.
        mMask.setBackground(createMemberCardBackground("#0d000000", DensityUtils.dp2px(8f), hideCellTitle));
    }

    private static GradientDrawable createMemberCardBackground(String color, float radius, boolean needSetCornerWithoutTop) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (GradientDrawable) change.ipc$dispatch("createMemberCardBackground.(Ljava/lang/String;FZ)Landroid/graphics/drawable/GradientDrawable;",
                    new Object[]{color, new Float(radius), new Boolean(needSetCornerWithoutTop)});
        }
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        // With needSetCornerWithoutTop true, only the two top corners are rounded; with false, all
        // four are.
        if (needSetCornerWithoutTop) {
            setCornerRadii(backgroundDrawable, radius, radius, 0, 0);
        } else {
            backgroundDrawable.setCornerRadius(radius);

        }
        // The second argument 0x0D000000 is the same value as the mask's colour string
        // "#0d000000".
        backgroundDrawable.setColor(ColorUtils.parseColor(color, 0x0D000000));
        return backgroundDrawable;
    }

    private static void setCornerRadii(GradientDrawable drawable, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCornerRadii.(Landroid/graphics/drawable/GradientDrawable;FFFF)V",
                    new Object[]{drawable, new Float(topLeftRadius), new Float(topRightRadius), new Float(bottomRightRadius), new Float(bottomLeftRadius)});
            return;
        }
        // Eight floats as x/y pairs for top-left, top-right, bottom-right and bottom-left, so each
        // radius appears twice.
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
    }

    /**
     * Switches on the signature's hashCode; its single known case calls super$setAlpha, and any
     * other signature throws InstantReloadException with the signature and hash.
     */
    public static Object ipc$super(MemberCardView2 view, String methodSignature, Object... args) throws InstantReloadException {
        switch (methodSignature.hashCode()) {
            case -784010371:
                view.super$setAlpha(((Number) args[0]).floatValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopping/ui/shop/classic/view/MemberCardView2"));
        }
    }

    /**
     * Gives ipc$super a way to reach LinearLayout's setAlpha, which only this class can call via
     * super.
     */
    private void super$setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
