/*
 * Binds MyFragment's views and click handlers to a view source. inject looks up each id with
 * findOptionalView, stores thirteen of the views in the fragment's fields, and gives clickable
 * rows a debounced listener that forwards to the matching MyFragment method. Every lookup is
 * optional, so a layout without an id leaves that field null and skips that listener instead of
 * failing. reset only nulls the stored fields; listeners stay attached to the views themselves.
 */
package me.ele.account.ui.info;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

/**
 * Typed on MyFragment or a subclass, so target exposes the fragment's protected view fields and
 * its public click methods.
 */
public class MyFragment$$ViewInjector<T extends MyFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        // For display-only views, findOptionalView returns null when the id is absent and castView
        // passes that null through. A view of the wrong type makes castView fail, and the quoted
        // label names the field in that error.
        target.avatarImageView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_avatar_iv, null), R.id.userCenter_avatar_iv, "field 'avatarImageView'");
        target.phoneTextView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_phone_tv, null), R.id.userCenter_phone_tv, "field 'phoneTextView'");
        target.nameTextView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_name_tv, null), R.id.userCenter_name_tv, "field 'nameTextView'");
        target.balanceImageView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_balance_iv, null), R.id.userCenter_balance_iv, "field 'balanceImageView'");
        target.balanceTextView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_balance_tv, null), R.id.userCenter_balance_tv, "field 'balanceTextView'");
        target.hongbaoImageView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_hongbao_iv, null), R.id.userCenter_hongbao_iv, "field 'hongbaoImageView'");
        target.hongbaoTextView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_hongbao_tv, null), R.id.userCenter_hongbao_tv, "field 'hongbaoTextView'");
        target.hongbaoTitle = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_hongbaoTitle_tv, null), R.id.userCenter_hongbaoTitle_tv, "field 'hongbaoTitle'");
        target.integralImageView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_integral_iv, null), R.id.userCenter_integral_iv, "field 'integralImageView'");
        target.integralTextView = finder.castView((View) finder.findOptionalView(source, R.id.userCenter_integral_tv, null), R.id.userCenter_integral_tv, "field 'integralTextView'");
        // One local holds each looked-up view in turn, so each block must finish with it before
        // the next findOptionalView overwrites it.
        View view;
        // The same view is stored in shopMembershipItemView and receives the click listener, so
        // the field MyFragment updates and the clickable row are one object.
        view = finder.findOptionalView(source, R.id.userCenter_shop_membership, null);
        target.shopMembershipItemView = finder.castView(view, R.id.userCenter_shop_membership, "field 'shopMembershipItemView'");
        // This null check lets a layout without this row inflate without a crash; the field was
        // already assigned null just above.
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickShopMembership();
                        }
                    });
        }
        // Membership row: same pattern, stored in membershipItemView and forwarded to
        // onClickMembership.
        view = finder.findOptionalView(source, R.id.userCenter_membership, null);
        target.membershipItemView = finder.castView(view, R.id.userCenter_membership, "field 'membershipItemView'");
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickMembership();
                        }
                    });
        }
        // The bonus row forwards to onClickShare, not to a bonus-named method; each forwarded call
        // must match a public MyFragment method by name.
        view = finder.findOptionalView(source, R.id.userCenter_bonus, null);
        target.bonusItemView = finder.castView(view, R.id.userCenter_bonus, "field 'bonusItemView'");
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickShare();
                        }
                    });
        }
        // From here on, views are only made clickable and are not kept in fields. The profile
        // container has no field at all.
        view = finder.findOptionalView(source, R.id.user_center_profile_container, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickProfile();
                        }
                    });
        }
        // The balance, hongbao and integral rows bind their *_rl container ids for clicks, while
        // the image and text views inside them were stored separately above.
        view = finder.findOptionalView(source, R.id.userCenter_balance_rl, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickBalance();
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.userCenter_hongbao_rl, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickHongbao();
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.userCenter_integral_rl, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickIntegral();
                        }
                    });
        }
        // Address, favourite, photo, point, service, merchant and support-us rows follow the same
        // find, null-check and forward pattern.
        view = finder.findOptionalView(source, R.id.userCenter_address, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickAddress();
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.userCenter_favourite, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickFavourite();
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.userCenter_photo, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickPhoto();
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.userCenter_point, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickPoint();
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.userCenter_service, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickService();
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.userCenter_iam_merchant, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickIamMerchant();
                        }
                    });
        }
        // Last binding: onClickSupportUs tries to open the app store page and shows a toast if
        // that fails.
        view = finder.findOptionalView(source, R.id.userCenter_support_us, null);
        if (view != null) {
            view.setOnClickListener(
                    new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickSupportUs();
                        }
                    });
        }
    }

    /**
     * Clears the thirteen fields that inject assigned, in the same order, dropping the fragment's
     * references to views. Click-only rows were never stored, so they need nothing here.
     */
    @Override
    public void reset(T target) {
        target.avatarImageView = null;
        target.phoneTextView = null;
        target.nameTextView = null;
        target.balanceImageView = null;
        target.balanceTextView = null;
        target.hongbaoImageView = null;
        target.hongbaoTextView = null;
        target.hongbaoTitle = null;
        target.integralImageView = null;
        target.integralTextView = null;
        target.shopMembershipItemView = null;
        target.membershipItemView = null;
        target.bonusItemView = null;
    }
}
