/*
 * Runs the view side of a popup for picking a delivery address. It binds the layout's widgets and
 * passes taps, long presses, edit, POI and feedback actions on to the presenter, which holds the
 * address data. Two SelectAdapter lists show usable and unusable addresses, each with its own
 * callbacks. When the presenter supplies data through showAddresses or reports a removal,
 * updateEmptyState chooses between the lists, an empty state and an error state, titles the
 * unusable section, then posts updateLayout. updateLayout picks which add button to show, using
 * the offset that captureLayoutOffset measures once after layout.
 */
package me.ele.address.app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.address.entity.CheckTextStyle;
import me.ele.address.util.FlowLimitChecker;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.CollectionUtils2;
import me.ele.design.loading.AlscLoadingView;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.ToastStatus;

public class SelectView extends BaseView<SelectPresenter> implements View.OnClickListener {

    /**
     * Makes captureLayoutOffset measure and hide the add layout a single time; compareAndSet
     * checks and sets the flag in one step.
     */
    private AtomicBoolean heightCaptured = new AtomicBoolean();

    /**
     * Stays 0 until captured, so before that any list height passes the heightList >= layoutOffset
     * test in updateLayout.
     */
    private int layoutOffset = 0;

    private View layoutShadow;

    private View layoutTitle;

    private View layoutBack;

    private View layoutClose;

    private View layoutLoading;

    private AlscLoadingView loadingView;

    private View layoutAdd;

    private Button addYyButton;

    private View layoutError;

    private TextView messageText;

    private EleImageView errorImage;

    private TextView errorMessage;

    private Button reloadButton;

    private NestedScrollView scrollView;

    private RecyclerView recyclerView;

    private View viewBtnTop;

    private Button addXxButton;

    private View viewUnableLine;

    private View layoutUnableTitle;

    private TextView unableTitle;

    private RecyclerView recyclerViewUnable;

    /**
     * Holds usable addresses, which are loaded with the second setAddresses argument true and have
     * every row callback wired.
     */
    private SelectAdapter adapter;

    /**
     * Holds unusable addresses, loaded with false; only item, long-press and edit callbacks are
     * set, so POI and feedback actions are not handled for these rows.
     */
    private SelectAdapter unableAdapter;

    public SelectView(Activity activity, SelectPresenter presenter) {
        super(activity, presenter);
        setContentView(R.layout.address_activity_select_popup);

        layoutShadow = findViewById(R.id.layout_shadow);
        layoutTitle = findViewById(R.id.layout_title);
        layoutBack = findViewById(R.id.layout_back);
        layoutClose = findViewById(R.id.layout_close);
        layoutLoading = findViewById(R.id.layout_loading);
        loadingView = (AlscLoadingView) findViewById(R.id.view_loading);
        layoutAdd = findViewById(R.id.layout_add);
        addYyButton = (Button) findViewById(R.id.btn_add_yy);
        messageText = (TextView) findViewById(R.id.tv_message);
        layoutError = findViewById(R.id.layout_error);
        errorImage = (EleImageView) findViewById(R.id.iv_error_image);
        errorMessage = (TextView) findViewById(R.id.tv_error_message);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        viewBtnTop = findViewById(R.id.view_btn_top);
        addXxButton = (Button) findViewById(R.id.btn_add_xx);
        viewUnableLine = findViewById(R.id.view_unable_line);
        layoutUnableTitle = findViewById(R.id.layout_unable_title);
        unableTitle = (TextView) findViewById(R.id.tv_unable_title);
        recyclerViewUnable = (RecyclerView) findViewById(R.id.recycler_view_unable);

        layoutShadow.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        layoutClose.setOnClickListener(this);
        addXxButton.setOnClickListener(this);
        addYyButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        // With nested scrolling off, the enclosing NestedScrollView scrolls both lists together as
        // one page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectAdapter(getContext());
        // Adapter positions are forwarded unchanged, so the presenter's lists must keep the same
        // order as the adapter's.
        adapter.setItemClickListener(position -> onAddressClicked(position));
        adapter.setLongClickListener(position -> onDeleteClicked(position));
        adapter.setEditClickListener(position -> onEditClicked(position));
        adapter.setPoiClickListener((position, index) -> onPoiClicked(position, index));
        adapter.setActionListener(position -> onFeedbackClicked(position));
        recyclerView.setAdapter(adapter);

        recyclerViewUnable.setNestedScrollingEnabled(false);
        recyclerViewUnable.setLayoutManager(new LinearLayoutManager(getContext()));
        unableAdapter = new SelectAdapter(getContext());
        unableAdapter.setItemClickListener(position -> onUnableAddressClicked(position));
        unableAdapter.setLongClickListener(position -> onUnableDeleteClicked(position));
        // On unusable rows the edit callback routes to onUnableAddressSelect rather than an edit
        // action.
        unableAdapter.setEditClickListener(position -> onUnableSelectClicked(position));
        recyclerViewUnable.setAdapter(unableAdapter);
    }

    private void onAddressClicked(int position) {
        getPresenter().onAddressClick(position);
    }

    private void onDeleteClicked(int position) {
        getPresenter().deleteAddress(position);
    }

    private void onEditClicked(int position) {
        getPresenter().onAddressSelect(position);
    }

    private void onPoiClicked(int position, int index) {
        getPresenter().onPoiItemClick(position, index);
    }

    private void onFeedbackClicked(int position) {
        getPresenter().setFeedbackIndex(position);
    }

    private void onUnableAddressClicked(int position) {
        getPresenter().onUnableAddressClick(position);
    }

    private void onUnableDeleteClicked(int position) {
        getPresenter().deleteUnableAddress(position);
    }

    private void onUnableSelectClicked(int position) {
        getPresenter().onUnableAddressSelect(position);
    }

    // Records, only once, the space between the title bar and the add button before hiding the button.
    public void captureLayoutOffset(boolean ignored) {
        // Must run after a layout pass, because the flag is set regardless and a call before
        // measuring would fix the offset from zero heights. Example: title height 48 and add
        // layout top 600 give an offset of 552. The boolean parameter is not read.
        if (heightCaptured.compareAndSet(false, true)) {
            int offsetTitle = layoutTitle.getHeight();
            layoutOffset = layoutAdd.getTop() - offsetTitle;
            layoutAdd.setVisibility(View.GONE);
        }
    }

    public void setNavigationMode(int mode) {
        // Mode 0 shows the close button and any other value shows back; onClick treats both as
        // back.
        if (mode == 0) {
            layoutBack.setVisibility(View.GONE);
            layoutClose.setVisibility(View.VISIBLE);
        } else {
            layoutBack.setVisibility(View.VISIBLE);
            layoutClose.setVisibility(View.GONE);
        }
    }

    public void showAddresses(MtopRetCode error, List<DeliverAddress> addresses,
                              List<DeliverAddress> unableAddresses, List<CheckTextStyle> checkTextStyles) {
        // Both adapters are filled before updateEmptyState, which reads the item counts of both.
        adapter.setAddresses(addresses, true);
        adapter.notifyDataSetChanged();

        unableAdapter.setAddresses(unableAddresses, false);
        unableAdapter.notifyDataSetChanged();

        setLoadingVisible(false);

        updateEmptyState(recyclerView, error);

        // Only the first style is used, and a style with an empty title counts as none, which
        // hides the tip.
        CheckTextStyle textStyle = CollectionUtils2.isCollectionNotEmpty(checkTextStyles) ? checkTextStyles.get(0) : null;
        if (textStyle != null && TextUtils.isEmpty(textStyle.getTitle())) {
            textStyle = null;
        }

        // Runs after updateLayout has been posted, but the posted call executes later, so it still
        // reads the tip visibility set here.
        showTip(textStyle);
    }

    public void removeAddress(int position) {
        // Only notifies the adapter, so the presenter must already have removed the item from the
        // adapter's data. Passing null keeps the error state off, leaving just the empty-state
        // check.
        adapter.notifyItemRemoved(position);
        updateEmptyState(recyclerView, null);
    }

    public void notifyAddressesChanged() {
        adapter.notifyDataSetChanged();
    }

    public void notifyAddressChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    public void removeUnableAddress(int position) {
        unableAdapter.notifyItemRemoved(position);
        updateEmptyState(recyclerViewUnable, null);
    }

    public void notifyUnableAddressesChanged() {
        unableAdapter.notifyDataSetChanged();
    }

    public void notifyUnableAddressChanged(int position) {
        unableAdapter.notifyItemChanged(position);
    }

    private void updateEmptyState(RecyclerView target, MtopRetCode ret) {
        boolean showList = adapter.getItemCount() > 0;
        boolean showUnable = unableAdapter.getItemCount() > 0;
        boolean hasList = showList || showUnable;

        recyclerView.setVisibility(showList ? View.VISIBLE : View.GONE);
        recyclerViewUnable.setVisibility(showUnable ? View.VISIBLE : View.GONE);
        viewUnableLine.setVisibility(showUnable ? View.VISIBLE : View.GONE);
        layoutUnableTitle.setVisibility(showUnable ? View.VISIBLE : View.GONE);

        // The error layout appears on any failure or when both lists are empty, and the scroll
        // view appears in every other case. Example: no error, 0 usable and 2 unusable addresses
        // keep the scroll view with only the unusable section.
        layoutError.setVisibility(ret != null || !hasList ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(ret != null || !hasList ? View.GONE : View.VISIBLE);

        if (ret != null) {
            // The network error is checked first, then flow limiting based on the return code, and
            // any other failure falls back to the generic message.
            if (ret.isNetworkError()) {
                errorImage.setImageAsset("cp_no_network.webp");
                errorMessage.setText(R.string.address_message_network_error);
            } else if (FlowLimitChecker.isFlowLimit(0, ret.getRetCode())) {
                errorImage.setImageAsset("ele_normal_error.webp");
                errorMessage.setText(R.string.address_message_flow_limit);
            } else {
                errorImage.setImageAsset("ele_normal_error.webp");
                errorMessage.setText(R.string.address_message_other_error);
            }
        } else if (!hasList) {
            errorImage.setImageAsset("cp_no_address.webp");
            errorMessage.setText(R.string.address_message_address_null);
        }

        // The reload button appears only for failures, not for an empty list.
        reloadButton.setVisibility(ret != null ? View.VISIBLE : View.GONE);

        // The alternate title is used as soon as any unusable address has the SEB tag or a
        // non-null status whose value is not 1. Otherwise the default is kept. Either string is
        // formatted with the unusable count.
        if (unableAdapter.getItemCount() > 0) {
            String format = getString(R.string.address_list_unable_title);
            for (DeliverAddress a : unableAdapter.getAddresses()) {
                if (DeliverAddress.AddressTag.SEB.equals(a.getTag())) {
                    format = getString(R.string.address_list_unable_seb_title);
                    break;
                }
                ToastStatus toastStatus = a.getStatus();
                if (toastStatus != null && toastStatus.getStatus() != 1) {
                    format = getString(R.string.address_list_unable_seb_title);
                    break;
                }
            }
            unableTitle.setText(String.format(format, unableAdapter.getAddresses().size()));
        }
        // Posted so that updateLayout reads heights after the visibility changes above have taken
        // effect.
        postUpdateLayout();
    }

    public void showTip(CheckTextStyle textStyle) {
        if (textStyle != null) {
            messageText.setVisibility(View.VISIBLE);
            textStyle.renderText(messageText);
        } else {
            messageText.setVisibility(View.GONE);
        }
    }

    private void postUpdateLayout() {
        post(() -> updateLayout());
    }

    // Shows the bottom add button when the list fills the available space, otherwise the inline one.
    private void updateLayout() {
        boolean showList = adapter.getItemCount() > 0;
        boolean showUnable = unableAdapter.getItemCount() > 0;
        // With no addresses at all, the add layout is shown and both inline pieces are hidden.
        if (!showList && !showUnable) {
            viewBtnTop.setVisibility(View.GONE);
            addXxButton.setVisibility(View.GONE);
            layoutAdd.setVisibility(View.VISIBLE);
        } else {
            // A visible tip's height counts toward the list height. Example: offset 552, list 400
            // and tip 60 give 460, which is below 552, so addXxButton is shown. A list of 520
            // gives 580, which shows layoutAdd instead.
            int offsetMsg = messageText.getVisibility() == View.VISIBLE ? messageText.getHeight() : 0;
            int heightList = recyclerView.getHeight() + offsetMsg;
            // Only the usable list's height is measured, so the unusable section's height does not
            // affect this choice.
            if (heightList >= layoutOffset) {
                viewBtnTop.setVisibility(View.GONE);
                addXxButton.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.VISIBLE);
            } else {
                // The spacer above the inline button shows only when there are no usable addresses
                // but some unusable ones.
                viewBtnTop.setVisibility(showList ? View.GONE : View.VISIBLE);
                addXxButton.setVisibility(View.VISIBLE);
                layoutAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reflects the most recent showTip call.
     */
    public boolean isTipShown() {
        return messageText.getVisibility() == View.VISIBLE;
    }

    /**
     * The animation runs only while the loading layout is visible and is cleared when it hides.
     */
    public void setLoadingVisible(boolean visible) {
        layoutLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            loadingView.playAnimation();
        } else {
            loadingView.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_close || id == R.id.layout_back || id == R.id.layout_shadow) {
            getPresenter().onBackPressed();
        } else if (id == R.id.btn_add_xx || id == R.id.btn_add_yy) {
            getPresenter().onAddAddressClick();
        } else if (id == R.id.btn_reload) {
            // Shows the loader and hides the error before reloading; a later showAddresses hides
            // the loader and recomputes the error state.
            setLoadingVisible(true);
            layoutError.setVisibility(View.GONE);
            getPresenter().loadAddressList();
        }
    }

}
