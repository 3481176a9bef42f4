/*
 * Runs a group-order screen: a list of per-person carts under a header, a checkout bar, and
 * dialogs for adding people, renaming, deleting, submitting, unlocking and quitting. Dependencies
 * arrive by injection. The presenter is attached in onPostCreate and detached in onDestroy, and it
 * drives the screen through PindanView methods such as refreshCart and the create*Dialog
 * factories. The inner dialogs and views are non-static, so they read the shared cart, presenter
 * and interactor directly, and each binds its own views through ViewInjector. A recreated instance
 * is not rebuilt: the session is cleared and the activity closes.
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
import android.support.v7.widget.Toolbar;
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

import me.ele.ClickTracker;
import me.ele.CartConfig;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.KeyboardUtils;
import me.ele.MainHandler;
import me.ele.PindanQuitEvent;
import me.ele.StringUtils2;
import me.ele.TimeUnit2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.ui.pindan.event.EventType;
import me.ele.component.widget.RoundButton;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.naivetoast.NaiveToast;

public class PindanActivity extends BaseActivity implements PindanContracts.PindanView {

    /**
     * True when the screen is reopened for an existing order; onCreate then shows a notice one
     * second later and posts an EventType(3) event.
     */
    @Inject
    @ExtraKey(value = "from_restore")
    protected boolean fromRestore;

    /**
     * Passed on to checkout as rank_id, and may be null.
     */
    @Inject
    @ExtraKey(value = "rank_id")
    @Nullable
    protected String rankId;

    /**
     * The shared model read by the dialogs and views below; refreshCart copies its carts into the
     * adapter.
     */
    @Inject
    protected PindanData cart;

    @Inject
    protected PindanContracts.PindanPresenter presenter;

    @Inject
    protected PindanContracts.PindanInteractor interactor;

    @Inject
    protected CartConfig session;

    @BindView(R.id.cart_food_count_view)
    protected EMRecyclerView mCartList;

    @BindView(R.id.loading_layout)
    protected View mLockedView;

    @BindView(R.id.cart_icon_view)
    protected View mEmptyView;

    @BindView(R.id.pindan_cart_view)
    protected PindanCartView mCartView;

    private PindanCartAdapter cartAdapter;
    /**
     * Created in initCartList; onResume posts the guide measurement to it, so it has to exist by
     * the first resume.
     */
    private PindanHeaderView headerView;
    /**
     * Kept so the scroll listener can show or hide the floating add-cart button.
     */
    private PindanActivityContent content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null state means the system recreated the activity; instead of rebuilding, the
        // session is cleared and the activity closes with no transition animation.
        if (savedInstanceState != null) {
            session.clear();
            finish();
            overridePendingTransition(0, 0);
        } else {
            setContentView(R.layout.bk_activity_pindan);
            initCartList();
            initCheckout();

            // The notice waits one second on the main handler, but runOnUiThread called from the
            // main thread runs at once, so the event goes out before the notice appears.
            if (fromRestore) {
                MainHandler.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.show(getNotice());
                    }
                }, TimeUnit2.SECONDS.toMillis(1L));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new EventType(3));
                    }
                });
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached after onCreate has set the content and built the list, so presenter calls such
        // as refreshCart find the adapter ready.
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // show the guide dialog as long as it has not been shown before
        if (!(boolean) Hawk.get("pindan_guided", false)) {
            // Posting defers the measurement until after layout, so the add-cart view has its real
            // window position.
            headerView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    headerView.mAddCartView.getLocationInWindow(location);
                    // On API 21 and up the guide dialog is laid out behind the status bar, so
                    // window coordinates apply directly. Below that, the bar height is subtracted:
                    // y=300 with a 72px bar gives an inset of 228.
                    int top = Build.VERSION.SDK_INT < 21 ? location[1] - DisplayUtils.getStatusBarHeight() : location[1];
                    DialogUtils.show(createFloatingGuideDialog(top));
                    // The flag is stored only after the dialog is shown, so the guide comes back
                    // on each resume until this runnable has run once.
                    Hawk.put("pindan_guided", true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches before super so the presenter stops calling into the view while it is torn
        // down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    @NonNull
    protected ActivityContent createContentView() {
        // Stored so the scroll listener can reach the floating add-cart button.
        content = new PindanActivityContent(this);
        return content;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; leaving always goes through the quit confirmation.
        DialogUtils.show(createQuitDialog());
    }

    /**
     * The header is added as the list's first row, and the scroll listener added last relies on
     * position 0 being that header.
     */
    private void initCartList() {
        mCartList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        me.ele.component.widget.DividerDecoration divider = new me.ele.component.widget.DividerDecoration(this.getActivity(),
                R.drawable.bk_linearlayout_divider_eee_one_px);
        mCartList.getRecyclerView().addItemDecoration(divider);

        headerView = new PindanHeaderView(getActivity());
        mCartList.addHeaderView(headerView);

        cartAdapter = new PindanCartAdapter(presenter);
        mCartList.setAdapter(cartAdapter);

        mCartList.getRecyclerView().addOnScrollListener(new ScrollListener());
    }

    private void initCheckout() {
        mCartView.setCheckoutListener(new PindanCartView.CheckoutListener() {
            @Override
            public void onCheckout() {
                // force to buy required food before participant submitted
                if (StringUtils2.isNotEmpty(cart.getPindanInfo().getRequiredFoodScheme()) && cart.hasOwnerCart()) {
                    DialogUtils.show(createForceToBuyDialog());
                    return;
                }

                // A locked order goes straight to checkout with the restaurant, the source and the
                // rank id. An unlocked one first asks the user to submit, which locks the order
                // through the interactor.
                if (cart.isLocked()) {
                    UrlRouter.from(getActivityContext(), "eleme://checkout").put("restaurant_id", cart.getRestaurantId())
                            .put("source", "pindan")
                            .put("rank_id", rankId)
                            .open();
                } else {
                    DialogUtils.show(createSubmitDialog());
                }
            }
        });
    }

    @Nullable
    public String getRankId() {
        return rankId;
    }

    /**
     * Logs the event before asking; the unlock itself happens only on the dialog's positive
     * button.
     */
    @OnClick(R.id.unlock)
    public void onUnlockClick() {
        TrackUtils.onEvent(getActivityContext(), 656, "restaurant_id", cart.getRestaurantId());
        DialogUtils.show(createUnlockDialog());
    }

    /**
     * Rebuilds the list from the cart model and switches between the empty view and the checkout
     * bar. The rename, delete and add-person handlers call this right after changing carts.
     */
    @Override
    public void refreshCart() {
        cartAdapter.setItems(cart.getCarts());
        cartAdapter.notifyDataSetChanged();
        mCartView.refresh();

        if (cart.isEmpty()) {
            showEmptyView();
            mCartView.setVisibility(View.GONE);
        } else {
            hideEmptyView();
            mCartView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog createFloatingGuideDialog(int topInset) {
        return new FloatingGuideDialog(getActivity(), topInset);
    }

    @Override
    public Dialog getNotice() {
        return new DialogBuilder(getActivity())
                .title(R.string.bk_pindan_restored)
                .content(R.string.bk_pindan_restored_message)
                .positiveText(R.string.i_see)
                .cancelable(false)
                .build();
    }

    @Override
    public Dialog createAddCartDialog() {
        return new AddCartDialog(getActivity());
    }

    @Override
    public Dialog createRenameDialog(final String personName) {
        View view = getLayoutInflater().inflate(R.layout.bk_pindan_rename_editor, null);

        final EditText editText = (EditText) view.findViewById(R.id.editor);

        final MaterialDialog dialog = new DialogBuilder(getActivity())
                .title(R.string.bk_pindan_rename)
                .customView(view, false)
                .positiveText(R.string.ok).negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String name = editText.getText().toString();
                        int nameLength = name.length();
                        // Accepts 2 to 12 characters: "Al" passes, while a 1-character or
                        // 13-character name gets a toast and no rename.
                        if (nameLength < 2 || nameLength > 12) {
                            NaiveToast.makeText(getActivity(), R.string.bk_pindan_rename_alert_dissatisfy, 3500).show();
                            return;
                        }

                        // The stored name is a fixed prefix plus the input, and the conflict check
                        // uses that full name, so two people typing the same text collide.
                        String newName = "发起人" + name;
                        if (cart.findCart(newName) != null) {
                            NaiveToast.makeText(getActivity(), R.string.bk_pindan_rename_alert_conflict, 3500).show();
                            return;
                        }

                        // Renames by the old person name, then redraws the list from the updated
                        // cart.
                        interactor.renameCart(personName, newName);
                        refreshCart();
                    }
                })
                .build();

        // The keyboard is raised only once the dialog is showing, when the editor can take focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                KeyboardUtils.with((Context) getActivity()).showSoftInput(editText);
            }
        });

        return dialog;
    }

    @Override
    public Dialog createDeleteCartDialog(final String personName) {
        return new DialogBuilder(getActivity())
                .content(R.string.bk_pindan_delete_cart_message)
                .positiveText(R.string.bk_confirm_delete).negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        interactor.deleteCart(personName);
                        refreshCart();
                    }
                })
                .build();
    }

    @Override
    public Dialog createSubmitDialog() {
        return new DialogBuilder(getActivity())
                .title(R.string.bk_confirm_submit)
                .content(R.string.bk_pindan_lock_message)
                .positiveText(R.string.bk_confirm).negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Submitting locks the order, after which checkout takes the locked branch
                        // in initCheckout.
                        interactor.lock();
                    }
                })
                .build();
    }

    @Override
    public Dialog createUnlockDialog() {
        return new DialogBuilder(getActivity())
                .title(R.string.bk_confirm_unlock)
                .content(R.string.bk_pindan_unlock_message)
                .positiveText(R.string.bk_unlock).negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        interactor.unlock();
                    }
                })
                .build();
    }

    @Override
    public Dialog createQuitDialog() {
        return new DialogBuilder(getActivity())
                .title(R.string.bk_quit_pindan)
                .content(R.string.bk_quit_pindan_message)
                .positiveText(R.string.exit).negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        TrackUtils.onEvent(PindanActivity.this.getActivityContext(), 657, "restaurant_id", cart.getRestaurantId());
                        // Cleanup waits for the interactor's callback. The restaurant id is read
                        // before the cart is cleared so the PindanQuitEvent still carries it, and
                        // then the activity finishes.
                        interactor.quit(new PindanContracts.PindanInteractor.ActionCallback() {
                            @Override
                            public void onDone() {
                                String restaurantId = cart.getRestaurantId();
                                cart.clear();
                                EventBus2.getDefault().post(new PindanQuitEvent(restaurantId));
                                finish();
                            }
                        });
                    }
                })
                .build();
    }

    @Override
    public Dialog createAfterInviteDialog() {
        return new AfterInviteDialog(getActivity());
    }

    @Override
    public Dialog createForceToBuyDialog() {
        return new ForceToBuyDialog(getActivity());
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
    }

    @Override
    public void hideLockedView() {
        mLockedView.setVisibility(View.GONE);
    }

    /**
     * Shown after an invite completes. Its text and button depend on whether the owner already has
     * a cart.
     */
    public class AfterInviteDialog extends Dialog {

        @BindView(R.id.invalid_tips_tv)
        protected TextView mMessageView;

        @BindView(R.id.toolbar_title)
        protected RoundButton mActionButton;

        public AfterInviteDialog(Context context) {
            super(context, R.style.bk_Dialog_Pindan);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.bk_dialog_pindan_after_invite);
            setCanceledOnTouchOutside(true);
            ViewInjector.bind(this);

            // Captured once so the show and dismiss events report the same type.
            final boolean shared = cart.hasOwnerCart();

            if (shared) {
                mMessageView.setText("好友点完餐后，会出现在你的订餐人列表中。");
                mActionButton.setText("好的");
            } else {
                mMessageView.setText("好友点完餐后，会出现在你的订餐人列表中，现在你可以给自己点餐。");
                mActionButton.setText("给自己点餐");
            }

            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    TrackUtils.onEvent(getActivityContext(), 3607, "type", shared ? 1 : 0);
                }
            });
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TrackUtils.onEvent(getActivityContext(), 3608, "type", shared ? 1 : 0);
                }
            });
        }

        @OnClick(R.id.action)
        public void onClickButton() {
            // Re-reads hasOwnerCart instead of the captured value. Without an owner cart, a local
            // cart is added and the restaurant menu opened with addLocalCart's result, and then
            // the list is refreshed.
            TrackUtils.onEvent(PindanActivity.this.getActivityContext(), cart.hasOwnerCart() ? 3610 : 3609);
            if (!cart.hasOwnerCart()) {
                presenter.openMenu(presenter.addLocalCart(), cart.getPindanInfo().getRestaurantScheme());
                refreshCart();
            }
            DialogUtils.dismiss(this);
        }
    }

    /**
     * Offers a local cart or an invite through either of two share routes; each button closes the
     * dialog after acting.
     */
    public class AddCartDialog extends Dialog {

        public AddCartDialog(Context context) {
            super(context, R.style.bk_Dialog_Pindan);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.bk_dialog_pindan_add_person);
            setCanceledOnTouchOutside(true);
            ViewInjector.bind(this);
        }

        @OnClick(R.id.add_local_cart)
        public void onAddLocalCart() {
            presenter.addLocalCart();
            refreshCart();
            DialogUtils.dismiss(this);
            TrackUtils.onEvent(getActivityContext(), 653, "restaurant_id", cart.getRestaurantId());
        }

        @OnClick(R.id.invite_wechat_friend)
        public void onInviteWechatFriend() {
            // The dialog closes right away; the follow-up dialog appears only when the interactor
            // reports the invite done.
            interactor.inviteWechatFriend(new PindanContracts.PindanInteractor.InviteCallback() {
                @Override
                public void onInvited() {
                    DialogUtils.show(createAfterInviteDialog());
                }
            });
            DialogUtils.dismiss(this);
            TrackUtils.onEvent(getActivityContext(), 652, "restaurant_id", cart.getRestaurantId());
        }

        @OnClick(R.id.invite_ding_talk_friend)
        public void onInviteDingTalkFriend() {
            interactor.inviteDingTalkFriend(new PindanContracts.PindanInteractor.InviteCallback() {
                @Override
                public void onInvited() {
                    DialogUtils.show(createAfterInviteDialog());
                }
            });
            DialogUtils.dismiss(this);
            TrackUtils.onEvent(getActivityContext(), 101703, "restaurant_id", cart.getRestaurantId());
        }
    }

    public class FloatingGuideDialog extends Dialog {

        @BindView(R.id.transition_position)
        protected ViewGroup mParent;

        private int topInset;

        public FloatingGuideDialog(Context context, int topInset) {
            super(context, R.style.bk_Dialog_Pindan_Guide);
            this.topInset = topInset;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.bk_dialog_pindan_floating_guide);

            ViewInjector.bind(this);

            // Pads the container down by the header's window y so the guide's content sits level
            // with the real add-cart button.
            mParent.setPadding(0, topInset, 0, 0);

            if (Build.VERSION.SDK_INT >= 21) {
                if (getWindow() != null) {
                    // lay out as if fullscreen and stable, drawing behind the status bar
                    View decor = getWindow().getDecorView();
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 0x00000500);
                }
            }
        }

        /**
         * Each start expands the window to the full screen and dims what lies behind it to 0.8.
         */
        @Override
        protected void onStart() {
            super.onStart();
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.8f;
            window.setAttributes(params);
        }

        @OnClick(R.id.add_cart)
        public void onAddCartClick() {
            // Opens the add-person dialog before dismissing this one.
            DialogUtils.show(createAddCartDialog());
            DialogUtils.dismiss(this);
        }

        @OnClick(R.id.i_see)
        public void onISeeClick() {
            DialogUtils.dismiss(this);
        }
    }

    /**
     * Outside touches do not close it, so a stray tap cannot skip the required-food prompt.
     */
    public class ForceToBuyDialog extends Dialog {

        public ForceToBuyDialog(@NonNull Context context) {
            super(context, R.style.bk_Dialog_Pindan);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.bk_dialog_pindan_buy_required_food);
            setCanceledOnTouchOutside(false);
            ViewInjector.bind(this);
        }

        @OnClick(R.id.to_buy)
        public void onToBuy() {
            // Opens the menu only when both the required-food scheme and the required food are
            // non-empty; otherwise the button just closes the dialog.
            String requiredFood = cart.getRequiredFood();
            if (StringUtils2.isNotEmpty(cart.getPindanInfo().getRequiredFoodScheme())
                    && StringUtils2.isNotEmpty(requiredFood)) {
                presenter.openMenu(requiredFood, cart.getPindanInfo().getRequiredFoodScheme());
            }
            DialogUtils.dismiss(this);
        }
    }

    /**
     * The first row of the cart list. It inflates its layout into itself and binds its add-cart
     * view, whose window position places the guide dialog.
     */
    public class PindanHeaderView extends LinearLayout {

        @BindView(R.id.root)
        protected View mAddCartView;

        public PindanHeaderView(Context context) {
            super(context);

            inflate(context, R.layout.bk_pindan_header, this);
            ViewInjector.bind(this);

            setOrientation(VERTICAL);
            setBackgroundResource(R.drawable.brand_eleme);
            // Padding given in dp and converted to pixels: 4dp on top and 10dp at the bottom.
            setPadding(0, DisplayUtils.dp2px(4.0f), 0, DisplayUtils.dp2px(10.0f));
        }

        @OnClick(R.id.add_cart)
        public void onAddCartClick() {
            DialogUtils.show(createAddCartDialog());
            TrackUtils.onEvent(getActivityContext(), 2901);
        }
    }

    /**
     * Toggles the floating add-cart button when the header switches between first visible row and
     * scrolled off. Starting at -1 means the first scroll event never toggles: positions 0 then 2
     * show the button, 2 then 0 hide it, and a first event at 3 does nothing.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        private int lastFirstPosition = -1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int first = ((LinearLayoutManager) mCartList.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
            if (first > 0 && lastFirstPosition == 0) {
                content.showAddCartButton();
            } else if (first == 0 && lastFirstPosition > 0) {
                content.hideAddCartButton();
            }
            lastFirstPosition = first;
        }
    }

    /**
     * Builds the activity's content with its own toolbar and the floating add-cart button that
     * ScrollListener shows and hides.
     */
    public class PindanActivityContent extends ActivityContent {

        @BindView(R.id.search_bar)
        protected Toolbar mToolbar;

        @BindView(R.id.root)
        protected View mAddCartActionView;

        private AnimatorSet showAnimator = new AnimatorSet();
        private AnimatorSet hideAnimator = new AnimatorSet();

        public PindanActivityContent(BaseActivity activity) {
            super(activity, true);
            ViewInjector.bind(this, getContentView());
        }

        @Override
        protected void setupToolbar() {
            super.setupToolbar();
            // The up indicator is swapped for a close icon, and tapping it asks to quit just as
            // Back does.
            getHostActivity().setSupportActionBar(mToolbar);
            getHostActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
            getHostActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getHostActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_close);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.show(createQuitDialog());
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public ViewGroup createView(LayoutInflater inflater) {
            return (ViewGroup) inflater.inflate(R.layout.bk_activity_pindan_content, getContainer(), false);
        }

        @OnClick(R.id.add_cart)
        public void onAddCartClick() {
            DialogUtils.show(createAddCartDialog());
            TrackUtils.onEvent(getHostActivity(), 2901);
        }

        /**
         * Pops the button in over 500 ms: alpha runs from 0.3 to 1, and scale from 0.3 up to 1.3,
         * back to 0.8 and settling at 1. It becomes clickable only when the animation ends.
         */
        public void showAddCartButton() {
            cancelAnimations();

            // show
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mAddCartActionView, "alpha", 0.3f, 1.0f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAddCartActionView, "scaleX", 0.3f, 1.3f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAddCartActionView, "scaleY", 0.3f, 1.3f, 0.8f, 1.0f);

            showAnimator.setDuration(500l);
            showAnimator.play(alpha).with(scaleX).with(scaleY);

            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAddCartActionView.setClickable(true);
                }
            });
            showAnimator.start();
        }

        /**
         * Fades and shrinks the button to zero in 250 ms, starting from its current values, then
         * turns clicks off so the invisible button cannot be tapped.
         */
        public void hideAddCartButton() {
            // Cancelling first stops a half-finished show from running against the hide, so an
            // interrupted show fades out from where it stopped.
            cancelAnimations();

            // hide
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mAddCartActionView, "alpha", 0.0f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAddCartActionView, "scaleX", 0.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAddCartActionView, "scaleY", 0.0f);

            hideAnimator.setDuration(250l);
            hideAnimator.play(alpha).with(scaleX).with(scaleY);

            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAddCartActionView.setClickable(false);
                }
            });
            hideAnimator.start();
        }

        /**
         * Both sets are reused across calls, so any running one is cancelled before a new sequence
         * starts.
         */
        private void cancelAnimations() {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }

            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
        }
    }
}
