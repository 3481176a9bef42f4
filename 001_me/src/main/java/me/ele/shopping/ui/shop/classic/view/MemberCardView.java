/*
 * Shows a shop member card whose look and texts depend on whether the user already holds it
 * (isMember() == 1). Callers use initMemberCard, which first inflates and binds the layout once
 * through getView, then styles the backgrounds in createMemberCard and fills texts, avatar and
 * click handler in initWidget; both of these read fields that exist only after that binding. A tap
 * marks the card as clicked in the shared ShopCache2, then routes either to login or to the card's
 * own scheme. Most methods first forward to $ipChange when one is installed and skip their own
 * body.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.shopping.biz.model.ShopMemberCard;
import me.ele.shopping.biz.model.ShopMemberCardAttr;
import me.ele.shopping.ui.shop.widget.TextSpan;
import me.ele.shopping.utils.ShopCache2;
import me.ele.shopping.utils.UrlBuilder;

public class MemberCardView extends LinearLayout {
    /**
     * When set, most methods hand their call to this object's ipc$dispatch with a signature string
     * and their arguments, and return without running their own body.
     */
    public static transient volatile IpChange $ipChange;

    @BindView(2131498057)
    public View vMemberCardCover;

    @BindView(2131498058)
    public View vMemberCardBackground;

    @BindView(2131494484)
    public FrameLayout flMemberCardContainer;

    @BindView(2131495166)
    public RoundedImageView ivMemberCardAvatar;

    @BindView(2131497721)
    public TextView tvMemberCardDesc;

    @BindView(2131497723)
    public TextView tvMemberCardName;

    @BindView(2131497724)
    public TextView tvMemberCardTitle;

    @BindView(2131497722)
    public TextView tvMemberCardGet;

    @BindView(2131497749)
    public TextView tvOwnedIntegral;

    @BindView(2131497750)
    public TextView tvOwnedMemberCardName;

    /**
     * May be null; in that case the click handler skips the login check and opens the card's
     * scheme directly.
     */
    @Inject
    public AccountService userService;

    /**
     * Holds the inflated root so getView inflates and binds only once; it stays null until the
     * first initMemberCard call.
     */
    private View view;

    static {
        ReportUtil.addClassCallTime(-461411553);
    }

    public MemberCardView(@NonNull Context context) {
        this(context, null);
    }

    public MemberCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only injection happens here; the @BindView fields stay null until getView inflates the
        // layout and binds them.
        ViewInjector.inject((Object) this);
    }

    private void getView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getView.()V", new Object[]{this});
            return;
        }
        // Guards against inflating a second copy of the layout into this view on repeated
        // initMemberCard calls.
        if (view == null) {
            // With this as the root, inflate attaches the children and returns this, so view
            // becomes non-null and later calls skip this block.
            view = inflate(getContext(), 2131494675, this);
            setOrientation(LinearLayout.VERTICAL);
            ViewInjector.bind(this);
        }
    }

    public void initMemberCard(boolean hideCellTitle, ShopMemberCard memberCard, final ShopCache2 shopCache) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initMemberCard.(ZLme/ele/shopping/biz/model/dg;Lme/ele/shopping/utils/t;)V",
                    new Object[]{this, new Boolean(hideCellTitle), memberCard, shopCache});
            return;
        }
        // Must run first, because createMemberCard and initWidget dereference bound fields that
        // are null before getView.
        getView();
        createMemberCard(hideCellTitle, memberCard);
        initWidget(memberCard, shopCache);
    }


    public void createMemberCard(boolean hideCellTitle, ShopMemberCard memberCard) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("createMemberCard.(ZLme/ele/shopping/biz/model/dg;)V",
                    new Object[]{this, new Boolean(hideCellTitle), memberCard});
            return;
        }
        tvMemberCardTitle.setVisibility(hideCellTitle ? GONE : VISIBLE);
        boolean isMember = memberCard.isMember() == 1;
        // The dark cover is shown only to non-members; members instead get a fixed light grey
        // background in place of the card's bgColor.
        vMemberCardCover.setVisibility(isMember ? GONE : VISIBLE);
        String bgColor = isMember ? "#99EBEBEB" : memberCard.getBgColor();
        // Both drawables use the same 6dp radius and corner rule, so the cover lines up with the
        // background; with hideCellTitle true only the top two corners are rounded.
        vMemberCardBackground.setBackgroundDrawable(createMemberCard(bgColor, DensityUtils.dp2px(6f), hideCellTitle));
        vMemberCardCover.setBackgroundDrawable(createMemberCard("#29000000", DensityUtils.dp2px(6f), hideCellTitle));
    }

    public void initWidget(final ShopMemberCard memberCard, final ShopCache2 shopCache) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initWidget.(Lme/ele/shopping/biz/model/dg;Lme/ele/shopping/utils/t;)V",
                    new Object[]{this, memberCard, shopCache});
            return;
        }
        // Read once here and captured by the click listener, so the tracked click id reflects
        // membership at bind time, not at tap time.
        final boolean isMember = memberCard.isMember() == 1;
        if (isMember) {
            tvMemberCardName.setVisibility(GONE);
            tvMemberCardDesc.setVisibility(GONE);
            tvMemberCardGet.setVisibility(GONE);
            tvOwnedMemberCardName.setVisibility(VISIBLE);
            tvOwnedIntegral.setVisibility(VISIBLE);

        } else {
            tvMemberCardName.setVisibility(VISIBLE);
            tvMemberCardDesc.setVisibility(VISIBLE);
            tvMemberCardGet.setVisibility(VISIBLE);
            tvOwnedMemberCardName.setVisibility(GONE);
            tvOwnedIntegral.setVisibility(GONE);

        }
        // The card name is written to both the non-member and the owned views; only the group made
        // visible above is seen.
        tvMemberCardName.setText(memberCard.getCardName());
        tvMemberCardDesc.setText(memberCard.getBody());
        tvOwnedMemberCardName.setText(memberCard.getCardName());

        ShopMemberCardAttr shopMemberCardAttr = memberCard.getShopMemberCardAttr();
        // The points line is written only when the attribute and both its name and value are
        // present; otherwise tvOwnedIntegral keeps whatever text it already had.
        if (shopMemberCardAttr != null && shopMemberCardAttr.getName() != null && shopMemberCardAttr.getValue() != null) {
            tvOwnedIntegral.setText(getSpannable(shopMemberCardAttr.getName(), shopMemberCardAttr.getValue()));
        }

        initAvatar(memberCard);
        // Each call replaces the previous listener, so a tap always uses the memberCard and
        // shopCache from the latest call.
        flMemberCardContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked flag is set before routing, including when the tap leads to login.
                shopCache.setMemberCardClicked(true);
                if (userService != null && !userService.isLogin()) {
                    UrlRouter.from(getContext(), "eleme://login").open();
                } else {
                    String url = memberCard.getScheme();
                    // Adds member_card_from=DianPuLingKa to the card's scheme URL before opening
                    // it.
                    url = UrlBuilder.appendParam(url, "member_card_from", "DianPuLingKa");
                    UrlRouter.from(getContext(), url).open();
                }
                // Members and non-members are tracked under different click ids.
                TrackUtils.trackClick(flMemberCardContainer, isMember ? 105107 : 105108);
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
        // The card accepts taps only while nearly opaque: alpha 0.8 or more enables it, and 0.5,
        // for example, disables it. The null check covers calls made before getView has bound the
        // field.
        if (flMemberCardContainer != null) {
            flMemberCardContainer.setEnabled(alpha >= 0.8);
        }
    }

    private Spannable getSpannable(String name, String value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Spannable) change.ipc$dispatch("getSpannable.(Ljava/lang/String;Ljava/lang/String;)Landroid/text/Spannable;",
                    new Object[]{this, name, value});
        }
        // Example: value "120" and name "points" give "120 points " (11 chars); 15sp covers [0,3)
        // "120", the 12sp TextSpan covers [3,10) " points", and the image replaces the trailing
        // space at [10,11).
        String str = value + " " + name + " ";
        Spannable spannable = new SpannableString(str);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(15f)), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Ends one char before the end, so the last char is left to the ImageSpan.
        spannable.setSpan(new TextSpan(DensityUtils.sp2px(12f)), value.length(), str.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), 2131233896);
        spannable.setSpan(new ImageSpan(drawable), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannable;
    }

    public void initAvatar(ShopMemberCard memberCard) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initAvatar.(Lme/ele/shopping/biz/model/dg;)V", new Object[]{this, memberCard});
            return;
        }
        // Loads the card logo by its hash at size 26 into the rounded avatar.
        ImageLoader.load(ImageRequest.of(memberCard.getLogoHash()).size(26)).into(ivMemberCardAvatar);
    }


    /**
     * With needSetCornerWithoutTop true, only the top-left and top-right corners get the radius
     * and the bottom ones stay square; with false, all four corners are rounded.
     */
    private static GradientDrawable createMemberCard(String color, float radius, boolean needSetCornerWithoutTop) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (GradientDrawable) change.ipc$dispatch("createMemberCard.(Ljava/lang/String;FZ)Landroid/graphics/drawable/GradientDrawable;",
                    new Object[]{color, new Float(radius), new Boolean(needSetCornerWithoutTop)});
        }
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        if (needSetCornerWithoutTop) {
            setCornerRadii(backgroundDrawable, radius, radius, 0, 0);
        } else {
            backgroundDrawable.setCornerRadius(radius);

        }
        // The second argument 0x29000000 is the same value as the cover's own colour string
        // "#29000000".
        backgroundDrawable.setColor(ColorUtils.parseColor(color, 0x29000000));
        return backgroundDrawable;
    }

    private static void setCornerRadii(GradientDrawable drawable, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCornerRadii.(Landroid/graphics/drawable/GradientDrawable;FFFF)V",
                    new Object[]{drawable, new Float(topLeftRadius), new Float(topRightRadius), new Float(bottomRightRadius), new Float(bottomLeftRadius)});
            return;
        }
        // GradientDrawable takes eight floats as x/y radius pairs in the order top-left,
        // top-right, bottom-right, bottom-left, so each radius is repeated for both axes.
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
    }

    /**
     * Lets a forwarded call reach superclass code: it switches on the signature's hashCode, routes
     * its single known case to super$setAlpha, and throws InstantReloadException naming the
     * signature and its hash for anything else.
     */
    public static Object ipc$super(MemberCardView view, String methodSignature, Object... args) throws InstantReloadException {
        switch (methodSignature.hashCode()) {
            case -784010371:
                view.super$setAlpha(((Number) args[0]).floatValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopping/ui/shop/classic/view/MemberCardView"));
        }
    }

    /**
     * super.setAlpha can only be called from inside this class, so ipc$super reaches the
     * LinearLayout implementation through this method.
     */
    private void super$setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
