/*
 * Runs a cart screen: a list of carts under a header, a checkout bar, lock and empty overlays, and
 * dialogs to add, rename, delete, lock, unlock, invite and exit. onCreate sets the layout and
 * wires the list and checkout. onPostCreate attaches the activity to cartPresenter and onDestroy
 * detaches it. User actions call the presenters, and refreshCarts rebuilds the adapter and
 * overlays from the injected PindanCart. The dialogs and views are inner, non-static classes, so
 * they reach the activity's cart, presenters and dialog factory methods directly.
 */
package me.ele.booking.ui.pindan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ContentView;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TimeUnits;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.R2;
import me.ele.booking.ui.pindan.event.PindanEvent;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.component.widget.RoundButton;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.inject.arg.Arg;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UrlRouter;
import me.ele.service.booking.event.PindanDisposedEvent;
import me.ele.service.shopping.ShoppingCartService;

public class PindanActivity extends BaseActivity implements PindanContract.PindanView {

    @BindView(R2.id.cart_list)
    public EMRecyclerView mCartList;

    @BindView(R2.id.cart)
    public PindanCartView mCartView;

    @BindView(R2.id.empty_view)
    public View mEmptyView;

    /**
     * Covers the list while the order is locked. showLockedView gives it a no-op click listener so
     * taps stop there.
     */
    @BindView(R2.id.order_locked)
    public View mLockedView;
    /**
     * When true, onCreate shows the restore dialog after one second and posts a PindanEvent built
     * with 3.
     */
    @Inject
    @Arg(key = "from_restore")
    public boolean fromRestore;
    /**
     * Only passed on as the rank_id parameter of the checkout route, so it may stay null.
     */
    @Inject
    @Arg(key = "rank_id")
    @Nullable
    public String rankId;

    /**
     * Read by refreshCarts, the checkout check, every dialog and the tracking calls for the shop
     * id.
     */
    @Inject
    public PindanCart cart;

    @Inject
    public ShoppingCartService shoppingCart;

    @Inject
    public PindanContract.CartPresenter cartPresenter;

    @Inject
    public PindanContract.Presenter presenter;

    private PindanCartAdapter cartAdapter;
    private PindanHeaderView headerView;
    /**
     * Assigned in onCreateContent. The scroll listener, showLockedView and hideLockedView all go
     * through it.
     */
    private PindanActivityContent content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated the activity. Instead of restoring, the
        // shopping cart is reset and the screen closes with no transition animation.
        if (savedInstanceState != null) {
            shoppingCart.reset();
            finish();
            overridePendingTransition(0, 0);
        } else {
            // The layout must be set before initCartList and initCheckout, because both use
            // mCartList and mCartView from it.
            setContentView(2131493099);
            initCartList();
            initCheckout();

            if (fromRestore) {
                // TimeUnits.SECONDS.toMillis(1L) gives 1000, so the restore dialog appears one
                // second after onCreate.
                MainHandler.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.show(createRestoreDialog());
                    }
                }, TimeUnits.SECONDS.toMillis(1L));
                // onCreate already runs on the UI thread, so runOnUiThread runs this at once, and
                // the event goes out before the delayed dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new PindanEvent(3));
                    }
                });
            }
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching here, after onCreate has built the list and checkout, hands the presenter a
        // fully set-up view. It pairs with detachView in onDestroy.
        cartPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flag defaults to false, so the guide shows on the first resume, and after
        // that the saved true skips it.
        boolean floatingGuided = Hawk.get("pindan_guided", false);
        if (!floatingGuided) {
            // Posting to headerView waits until it has been laid out, so getLocationInWindow
            // returns real coordinates rather than zeros.
            headerView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    headerView.mAddCartView.getLocationInWindow(location);
                    int paddingTop = location[1];
                    // below Lollipop the window location includes the status bar
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // For example, a window y of 300 px with a 60 px status bar gives 240 px
                        // of padding for the guide's content.
                        paddingTop -= DensityUtils.getStatusBarHeight();
                    }
                    DialogUtils.show(createFloatingGuideDialog(paddingTop));
                    // The flag is stored only after the guide is shown, so the check above passes
                    // on later resumes without a guide.
                    Hawk.put("pindan_guided", true);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before the base teardown, mirroring the attach in onPostCreate.
        cartPresenter.detachView();
        super.onDestroy();
    }

    @NonNull
    @Override
    public ContentView onCreateContent() {
        // The content is kept so that the scroll listener and lock views can reach its action view
        // and animations.
        content = new PindanActivityContent(this);
        return content;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It goes through the exit dialog, which
        // finishes only after the presenter's exit callback.
        DialogUtils.show(createExitDialog());
    }

    /**
     * Sets up a vertical list with a divider, the header as its first row, an adapter given
     * cartPresenter, and the scroll listener for the floating add-cart action.
     */
    private void initCartList() {
        mCartList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), 2131231117);
        mCartList.getRecyclerView().addItemDecoration(divider);
        headerView = new PindanHeaderView(getContext());
        // The header takes position 0, which is the position the scroll listener tests against.
        mCartList.addHeaderView(headerView);
        cartAdapter = new PindanCartAdapter(cartPresenter);
        mCartList.setAdapter(cartAdapter);

        mCartList.getRecyclerView().addOnScrollListener(new CartScrollListener());
    }

    /**
     * Shows the content's floating add-cart action once the header scrolls off and hides it when
     * the header returns. For example, first-visible positions 0 to 2 show it, 2 to 3 do nothing,
     * and 3 to 0 hide it.
     */
    public class CartScrollListener extends RecyclerView.OnScrollListener {

        // first visible position of the previous scroll event, so the add-cart action
        // only animates when the list crosses between the header and the rest
        private int lastFirstVisiblePosition = -1;

        private CartScrollListener() {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mCartList.getRecyclerView().getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // Because the start value is -1, the first scroll event only records a position and
            // never animates.
            if (firstVisiblePosition > 0 && lastFirstVisiblePosition == 0) {
                content.showAddCartAction();
            } else if (firstVisiblePosition == 0 && lastFirstVisiblePosition > 0) {
                content.hideAddCartAction();
            }
            lastFirstVisiblePosition = firstVisiblePosition;
        }
    }

    private void initCheckout() {
        // Checkout is decided in order. A required-food scheme together with initiator carts first
        // forces the force-to-buy dialog. Otherwise a locked cart opens the checkout route, and an
        // unlocked one asks the user to lock it.
        mCartView.setCheckoutListener(new PindanCartView.CheckoutListener() {
            @Override
            public void onCheckout() {
                if (StringUtils2.isNotBlank(cart.getServerCart().getRequiredFoodScheme())
                        && cart.haveInitiatorCarts()) {
                    DialogUtils.show(createForceToBuyDialog());
                    return;
                }
                if (cart.isLocked()) {
                    // The route carries the shop id, a fixed pindan source and rankId, which may
                    // be null.
                    UrlRouter.from(getActivity(), "eleme://checkout")
                            .putParam("restaurant_id", cart.getShopId())
                            .putParam("source", "pindan")
                            .putParam("rank_id", rankId)
                            .open();
                } else {
                    DialogUtils.show(createLockOrderDialog());
                }
            }
        });
    }

    @Nullable
    public String getRankId() {
        return rankId;
    }

    @OnClick(R2.id.order_unlock)
    public void onUnlockClick() {
        // Tracks the tap with the shop id before asking for confirmation; the unlock happens only
        // on the dialog's positive button.
        TrackUtils2.track(getActivity(), 656, "restaurant_id", cart.getShopId());
        DialogUtils.show(createUnlockOrderDialog());
    }

    @Override
    public void refreshCarts() {
        // The whole adapter is notified, because setGroups replaces every group at once.
        cartAdapter.setGroups(cart.getAdapterCartItems());
        cartAdapter.notifyDataSetChanged();
        mCartView.notifyChanged();

        // With no carts, the empty view shows and the checkout bar is removed from layout with
        // GONE. Otherwise the reverse happens.
        if (cart.haveNoCarts()) {
            showEmptyView();
            mCartView.setVisibility(View.GONE);
        } else {
            hideEmptyView();
            mCartView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog createFloatingGuideDialog(int paddingTop) {
        // paddingTop is the header add-cart view's y position measured in onResume.
        return new FloatingGuideDialog(getContext(), paddingTop);
    }

    @Override
    public Dialog createRestoreDialog() {
        // The restore dialog cannot be cancelled, so only its single positive button closes it.
        return new StableAlertDialogBuilder(getContext())
                .title(2131755593)
                .content(2131755594)
                .positiveText(2131756041)
                .cancelable(false)
                .build();
    }

    @Override
    public Dialog createAddCartDialog() {
        return new AddCartDialog(getContext());
    }

    @Override
    public Dialog createInputNameDialog(final String cartId) {
        // The name dialog inflates its own layout with a null parent, and the EditText is looked
        // up inside that layout.
        View content = getLayoutInflater().inflate(2131493175, null);
        final EditText editText = (EditText) content.findViewById(R.id.content);

        final MaterialDialog dialog = new StableAlertDialogBuilder(getContext())
                .title(2131755589)
                .customView(content, false)
                .positiveText(2131756458)
                .negativeText(2131755648)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String input = editText.getText().toString();
                        int length = input.length();
                        // Input must be 2 to 12 characters inclusive. For example, "ab" passes,
                        // while "a" or a 13-character entry shows a toast and renames nothing.
                        if (length < 2 || length > 12) {
                            NaiveToast.makeText(getContext(), 2131755591, 2500).show();
                            return;
                        }
                        // The stored name is the typed input behind a fixed prefix. The duplicate
                        // check below looks up that full prefixed name, not the bare input.
                        String name = "发起人" + input;
                        if (PindanActivity.this.cart.findCart(name) != null) {
                            NaiveToast.makeText(getContext(), 2131755590, 2500).show();
                            return;
                        }
                        presenter.renameCart(cartId, name);
                        // The list is refreshed right after the rename so the new name shows at
                        // once.
                        refreshCarts();
                    }
                })
                .build();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested on show, once the dialog's window holds the EditText.
                KeyboardUtils.with(getContext()).showSoftInput(editText);
            }
        });
        return dialog;
    }

    @Override
    public Dialog createDeleteCartDialog(final String cartId) {
        return new StableAlertDialogBuilder(getContext())
                .content(2131755578)
                .positiveText(2131755501)
                .negativeText(2131755648)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // An IllegalArgumentException from deleteCart is printed and swallowed,
                        // and the list is refreshed either way.
                        try {
                            presenter.deleteCart(cartId);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        refreshCarts();
                    }
                })
                .build();
    }

    @Override
    public Dialog createLockOrderDialog() {
        return new StableAlertDialogBuilder(getContext())
                .title(2131755502)
                .content(2131755584)
                .positiveText(2131755500)
                .negativeText(2131755648)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Locking is left to the presenter. This dialog neither refreshes nor
                        // shows the locked view itself.
                        presenter.lockOrder();
                    }
                })
                .build();
    }

    @Override
    public Dialog createUnlockOrderDialog() {
        return new StableAlertDialogBuilder(getContext())
                .title(2131755503)
                .content(2131755596)
                .positiveText(2131755617)
                .negativeText(2131755648)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.unlockOrder();
                    }
                })
                .build();
    }

    @Override
    public Dialog createExitDialog() {
        return new StableAlertDialogBuilder(getContext())
                .title(2131755603)
                .content(2131755604)
                .positiveText(2131755832)
                .negativeText(2131755648)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        TrackUtils2.track(getActivity(), 657, "restaurant_id", cart.getShopId());
                        // Finishing waits for the presenter's callback, so the screen stays open
                        // until exit completes.
                        presenter.exit(new PindanContract.Presenter.ExitCallback() {
                            @Override
                            public void onExited() {
                                // The shop id is read before dispose, so the disposed event can
                                // still carry it.
                                String shopId = cart.getShopId();
                                cart.dispose();
                                EventBus2.getDefault().post(new PindanDisposedEvent(shopId));
                                finish();
                            }
                        });
                    }
                })
                .build();
    }

    @Override
    public Dialog createAfterInviteDialog() {
        return new AfterInviteDialog(getContext());
    }

    @Override
    public Dialog createForceToBuyDialog() {
        return new ForceToBuyDialog(getContext());
    }

    @Override
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLockedView() {
        mLockedView.setVisibility(View.VISIBLE);
        // The no-op listener makes the overlay clickable, so it consumes taps instead of passing
        // them to the list below.
        mLockedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        // The floating add-cart action is hidden while locked, and hideLockedView shows it again.
        content.mAddCartActionView.setVisibility(View.GONE);
    }

    @Override
    public void hideLockedView() {
        mLockedView.setVisibility(View.GONE);
        // Clearing the listener lets taps pass again once the overlay is hidden.
        mLockedView.setOnClickListener(null);
        content.mAddCartActionView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return "Page_ShopDetailPindan";
    }

    @Override
    public String getSpmb() {
        return "15004697";
    }

    /**
     * Offers three ways to add a cart. Each handler dismisses the dialog and tracks the shop id
     * after acting.
     */
    public class AddCartDialog extends Dialog {
        public AddCartDialog(Context context) {
            super(context, 2131821236);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(2131493139);
            setCanceledOnTouchOutside(true);
            ViewInjector.inject(this);
        }

        @OnClick(R2.id.create_local_cart)
        public void onAddLocalCart() {
            cartPresenter.addLocalCart();
            // The list refreshes right after a local cart is added, before the dialog closes.
            PindanActivity.this.refreshCarts();
            DialogUtils.dismiss(this);

            TrackUtils2.track(getActivity(), 653, "restaurant_id", cart.getShopId());
        }

        @OnClick(R2.id.invite_wechat_friend)
        public void onInviteWechatFriend() {
            // The after-invite dialog shows only when the presenter calls onInvited, while this
            // dialog is dismissed at once without waiting.
            presenter.inviteWechatFriend(new PindanContract.Presenter.InviteCallback() {
                @Override
                public void onInvited() {
                    DialogUtils.show(createAfterInviteDialog());
                }
            });
            DialogUtils.dismiss(this);

            TrackUtils2.track(getActivity(), 652, "restaurant_id", cart.getShopId());
        }

        @OnClick(R2.id.invite_dingtalk_friend)
        public void onInviteDingTalkFriend() {
            presenter.inviteDingTalkFriend(new PindanContract.Presenter.InviteCallback() {
                @Override
                public void onInvited() {
                    DialogUtils.show(createAfterInviteDialog());
                }
            });
            DialogUtils.dismiss(this);

            TrackUtils2.track(getActivity(), 101703, "restaurant_id", cart.getShopId());
        }
    }

    public class AfterInviteDialog extends Dialog {

        @BindView(R2.id.message)
        public TextView mMessageView;

        @BindView(R2.id.confirm)
        public RoundButton mActionButton;

        public AfterInviteDialog(Context context) {
            super(context, 2131821236);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(2131493140);
            setCanceledOnTouchOutside(true);
            ViewInjector.inject(this);

            // The value is captured once here, so show and dismiss tracking report the same type,
            // while onClickButton reads the cart again.
            final boolean hasInitiatorCarts = cart.haveInitiatorCarts();
            if (hasInitiatorCarts) {
                mMessageView.setText("好友点完餐后，会出现在你的订餐人列表中。");
                mActionButton.setText("好的");
            } else {
                mMessageView.setText("好友点完餐后，会出现在你的订餐人列表中，现在你可以给自己点餐。");
                mActionButton.setText("给自己点餐");
            }

            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    TrackUtils2.track(getActivity(), 3607, "type", hasInitiatorCarts ? 1 : 0);
                }
            });

            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TrackUtils2.track(getActivity(), 3608, "type", hasInitiatorCarts ? 1 : 0);
                }
            });
        }

        @OnClick(R2.id.confirm)
        public void onClickButton() {

            TrackUtils2.track(getActivity(),
                    cart.haveInitiatorCarts() ? 3610 : 3609
            );

            UTTrackerUtil.trackClick("rec_ShopOrder", new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "rec_ShopOrder";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });

            if (!cart.haveInitiatorCarts()) {
                // With no initiator carts, confirming adds a local cart and starts ordering on the
                // value addLocalCart returns, using the restaurant scheme.
                cartPresenter.startOrdering(cartPresenter.addLocalCart(), cart.getServerCart().getRestaurantScheme());
                refreshCarts();
            }

            DialogUtils.dismiss(this);
        }
    }

    public class FloatingGuideDialog extends Dialog {

        @BindView(R2.id.parent)
        public ViewGroup mParent;

        /**
         * The top padding given to mParent, measured by the caller from the header's add-cart
         * view.
         */
        private int paddingTop;

        public FloatingGuideDialog(Context context, int paddingTop) {
            super(context, 2131821237);
            this.paddingTop = paddingTop;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(2131493142);
            ViewInjector.inject(this);
            // Padding pushes the guide's content down to the header's add-cart position.
            mParent.setPadding(0, paddingTop, 0, 0);

            // From Lollipop on, LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under
            // the status bar. This is why onResume subtracts the bar height only below Lollipop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow() != null) {
                View decorView = getWindow().getDecorView();
                int uiOption = decorView.getSystemUiVisibility();
                uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOption);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getWindow();
            // The window is sized in onStart, after content is set, so that MATCH_PARENT and the
            // 0.8 dim take effect over the default dialog size.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.8f;
            window.setAttributes(params);
        }

        @OnClick(R2.id.i_see)
        public void onISeeClick() {
            DialogUtils.dismiss(this);
        }

        @OnClick(R2.id.add_cart)
        public void onAddCartClick() {
            // The add-cart dialog opens first, then the guide closes, so the user moves straight
            // into adding a cart.
            DialogUtils.show(createAddCartDialog());
            DialogUtils.dismiss(this);
        }
    }

    public class ForceToBuyDialog extends Dialog {

        public ForceToBuyDialog(@NonNull Context context) {
            super(context, 2131821236);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(2131493141);
            // Touches outside do not close this dialog, so it closes only through onToBuy.
            setCanceledOnTouchOutside(false);
            ViewInjector.inject(this);
        }

        @OnClick(R2.id.order_immediate)
        public void onToBuy() {
            String forceToBuyName = cart.getInitiatorName();
            // Ordering starts only when both the required-food scheme and the initiator name are
            // non-blank. Otherwise the tap just closes the dialog.
            if (StringUtils2.isNotBlank(cart.getServerCart().getRequiredFoodScheme())
                    && StringUtils2.isNotBlank(forceToBuyName)) {
                cartPresenter.startOrdering(forceToBuyName, cart.getServerCart().getRequiredFoodScheme());
            }
            DialogUtils.dismiss(this);
        }
    }

    public class PindanHeaderView extends LinearLayout {

        @BindView(R2.id.add_cart)
        public View mAddCartView;

        /**
         * Inflates its layout into itself and binds mAddCartView before any caller can measure it,
         * then adds 4 dp top and 10 dp bottom padding.
         */
        public PindanHeaderView(Context context) {
            super(context);
            inflate(context, 2131493174, this);
            ViewInjector.inject(this);
            setOrientation(VERTICAL);
            setBackgroundResource(2131231178);
            setPadding(0, DensityUtils.dp2px(4.0f), 0, DensityUtils.dp2px(10.0f));
        }

        @OnClick(R2.id.add_cart)
        public void onAddCartClick() {
            DialogUtils.show(createAddCartDialog());
            // The header and the floating action record the same tracking id, 2901, for this tap.
            TrackUtils2.track(getActivity(), 2901);
        }
    }

    public class PindanActivityContent extends ContentView {

        @BindView(R2.id.toolbar)
        public Toolbar mToolbar;

        @BindView(R2.id.add_cart)
        public View mAddCartActionView;

        /**
         * The same two sets are reused on every show and hide, so cancelAnimations can always find
         * a running one.
         */
        private AnimatorSet showAnimatorSet = new AnimatorSet();

        private AnimatorSet hideAnimatorSet = new AnimatorSet();

        public PindanActivityContent(BaseActivity activity) {
            super(activity, true);
            ViewInjector.inject(this, getView());
        }

        @Override
        public void setupViews() {
            super.setupViews();

            // The toolbar becomes the action bar with its title hidden and a custom up indicator.
            getActivity().setSupportActionBar(mToolbar);
            getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getSupportActionBar().setHomeAsUpIndicator(2131231689);

            // The up arrow shows the same exit dialog as the back key.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.show(createExitDialog());
                }
            });
        }

        @Override
        public ViewGroup onCreateView(LayoutInflater inflater) {
            // attachToRoot is false, so the container only supplies layout parameters and the
            // caller decides where the view goes.
            return (ViewGroup) inflater.inflate(2131493100, getContainer(), false);
        }

        @OnClick(R2.id.add_cart)
        public void onAddCartClick() {
            DialogUtils.show(createAddCartDialog());
            TrackUtils2.track(getActivity(), 2901);
        }

        /**
         * Stops whichever set is running, so a show and a hide never animate the same properties
         * at once.
         */
        private void cancelAnimations() {
            if (showAnimatorSet != null && showAnimatorSet.isRunning())
                showAnimatorSet.cancel();
            if (hideAnimatorSet != null && hideAnimatorSet.isRunning())
                hideAnimatorSet.cancel();
        }

        public void showAddCartAction() {
            cancelAnimations();
            // Pops in over 500 ms: alpha goes from 0.3 to 1, while scale overshoots from 0.3 to
            // 1.3, then 0.8, then settles at 1.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mAddCartActionView, "alpha", 0.3f, 1f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAddCartActionView, "scaleX", 0.3f, 1.3f, 0.8f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAddCartActionView, "scaleY", 0.3f, 1.3f, 0.8f, 1f);

            showAnimatorSet.setDuration(500);
            showAnimatorSet.play(alpha).with(scaleX).with(scaleY);
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view becomes clickable only when the show animation ends, which undoes
                    // the hide below.
                    mAddCartActionView.setClickable(true);
                }
            });
            showAnimatorSet.start();
        }

        public void hideAddCartAction() {
            cancelAnimations();
            // Shrinks to zero alpha and scale over 250 ms, then turns off clicks so the invisible
            // view takes no taps.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mAddCartActionView, "alpha", 0f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAddCartActionView, "scaleX", 0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAddCartActionView, "scaleY", 0f);

            hideAnimatorSet.setDuration(250);
            hideAnimatorSet.play(alpha).with(scaleX).with(scaleY);
            hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAddCartActionView.setClickable(false);
                }
            });
            hideAnimatorSet.start();
        }

    }
}
