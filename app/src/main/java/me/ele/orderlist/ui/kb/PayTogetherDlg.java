/*
 * Shows a bottom-anchored dialog with a title, a subtitle, a list of order items and a pay button,
 * and lets a caller switch it between loading, normal and error states. A caller builds it with
 * newInstance and attaches a PayTogetherListener. onCreateView inflates the layout, wires the
 * views and applies the stored arguments, then calls listener.onViewCreated. From then on the
 * caller drives the dialog through showLoading/showNormal/showError, startLoading/stopLoading,
 * bindData and handleErrorType. Retry and pay clicks go back to the listener, and close dismisses
 * the dialog.
 */
package me.ele.orderlist.ui.kb;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.mtop.QueryTail;

public final class PayTogetherDlg extends DialogFragment {

    /**
     * Callbacks to the owner of the dialog: onViewCreated runs at the end of onCreateView once the
     * views and argument text are in place, onRetry comes from the error view's positive button,
     * and onPay comes from the pay button.
     */
    public interface PayTogetherListener {
        void onViewCreated();

        void onRetry();

        void onPay();
    }

    private static final String TAG = "PayTogetherDlg";

    /**
     * Compile-time switch that gates every log call in this class.
     */
    private static final boolean LOG = true;

    /**
     * Bundle keys for the arguments; newInstance writes them and parseArguments reads them back,
     * so both must use the same constants.
     */
    private static final String KEY_INIT_TITLE = "INIT_TITLE";

    private static final String KEY_INIT_SUB_TITLE = "INIT_SUB_TITLE";

    private static final String KEY_BTN_TEXT = "BTN_TEXT";

    private static final String KEY_BTN_POSITIVE = "BTN_POSITIVE";

    private View rootView;

    private ImageView closeButton;

    private TextView titleView;

    private TextView subtitleView;

    private RecyclerView orderList;

    private EleErrorView errorView;

    private EleLoadingView loadingView;

    private Button payButton;

    /**
     * Created with a null list, so getItemCount reports 0 until bindData supplies items.
     */
    private OrderListAdapter adapter = new OrderListAdapter(null);

    /**
     * May be null; every callback site checks it before calling.
     */
    private PayTogetherListener listener;

    public PayTogetherDlg() {
        super();
    }

    /**
     * One shared retry handler, given to the error view by both initError and handleErrorType, so
     * every error type retries the same way.
     */
    private View.OnClickListener retryClickListener;

    {
        retryClickListener = v->onRetryClick(v);
    }

    private void onRetryClick(View v) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * The values go into the arguments Bundle rather than fields, so they survive when the
     * framework recreates the fragment through the no-arg constructor; btnText may be null, which
     * leaves the button without text.
     */
    public static PayTogetherDlg newInstance(@NonNull String initTitle,
                                             @NonNull String initSubTitle,
                                             String btnText,
                                             boolean isBtnPositive) {
        if (LOG) {
            logInfo("---[onCreate]--------------------------------------------------------------------------");
            logInfo("---[onCreate]----initTitle---"+initTitle);
            logInfo("---[onCreate]----initSubTitle---"+initSubTitle);
            logInfo("---[onCreate]----btnText---"+btnText);
            logInfo("---[onCreate]----isBtnPositive---"+isBtnPositive);
        }
        PayTogetherDlg fragment = new PayTogetherDlg();
        Bundle args = new Bundle();
        args.putString(KEY_INIT_TITLE, initTitle);
        args.putString(KEY_INIT_SUB_TITLE, initSubTitle);
        args.putString(KEY_BTN_TEXT, btnText);
        args.putBoolean(KEY_BTN_POSITIVE, isBtnPositive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LOG) {
            logInfo("---[onCreate]--------------------------------------------------------------------------");
        }
        // setStyle has to run before the dialog is created, which for a DialogFragment happens
        // after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (LOG) {
            logInfo("---[onStart]---------------------------------------------------------------------------");
        }
        // Resizes the window every time the fragment starts; applyWindowParams returns early
        // without changes if the dialog window or the display is missing.
        applyWindowParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (LOG) {
            logInfo("---[onCreateView]----------------------------------------------------------------------");
        }
        // Window.requestFeature must be called before the window's content is set, and a
        // DialogFragment sets its content only after onCreateView returns.
        requestNoTitle();
        hideActionBar();
        rootView = createView(inflater, container);
        findViews();
        initViews();
        // Runs after findViews and initViews, so the text views and button it writes to already
        // exist.
        parseArguments();
        // The listener runs before the view is returned, but the view fields are already assigned,
        // so it can safely call showLoading or startLoading from here.
        if (listener != null) {
            listener.onViewCreated();
        }
        return rootView;
    }

    /**
     * Applies the initial title, subtitle and button look; later bindData calls overwrite the
     * title and subtitle only with non-empty values.
     */
    private void parseArguments() {
        if (LOG) {
            logInfo("---[parseArguments]--------------------------------------------------------------------");
        }
        Bundle args = getArguments();
        if (args == null) {
            if (LOG) {
                logWarning("---[parseArguments]---args-is-null---");
            }
            return;
        }
        String initTitle = args.getString(KEY_INIT_TITLE);
        String initSubTitle = args.getString(KEY_INIT_SUB_TITLE);
        String btnText = args.getString(KEY_BTN_TEXT);
        boolean isBtnPositive = args.getBoolean(KEY_BTN_POSITIVE);
        if (titleView != null) {
            titleView.setText(initTitle);
        }
        if (subtitleView != null) {
            subtitleView.setText(initSubTitle);
        }
        if (payButton != null) {
            payButton.setText(btnText);
            // isBtnPositive picks both the background and the text colour: true gives the positive
            // drawable with white text, false gives the negative drawable with the dark text
            // colour.
            payButton.setBackgroundResource(isBtnPositive ?
                    R.drawable.ol_pay_together_btn_bkg : R.drawable.ol_pay_together_btn_bkg_negative);
            payButton.setTextColor(isBtnPositive?
                    getResources().getColor(R.color.white) : ColorUtils2.parseColor("#191919"));
        }
    }

    private void requestNoTitle() {
        if (LOG) {
            logInfo("---[requestNoTitle]--------------------------------------------------------------------");
        }
        Window window = getDialogWindow();
        if (window == null) {
            if (LOG) {
                logWarning("---[requestNoTitle]---window-is-null---");
            }
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    private void hideActionBar() {
        if (LOG) {
            logInfo("---[hideActionBar]---------------------------------------------------------------------");
        }
        final Dialog dlg = getDialog();
        if (dlg == null) {
            if (LOG) {
                logWarning("---[hideActionBar]---dlg---is-null---");
            }
            return;
        }
        final ActionBar actionBar = dlg.getActionBar();
        if (actionBar == null) {
            if (LOG) {
                logWarning("---[hideActionBar]---actionBar---is-null---");
            }
            return;
        }
        actionBar.hide();
    }

    /**
     * Makes the dialog a bottom sheet that fills the full width and 68.5% of the display height,
     * with the content behind it dimmed.
     */
    private void applyWindowParams() {
        if (LOG) {
            logInfo("---[setLayoutParams]-------------------------------------------------------------------");
        }
        Window window = getDialogWindow();
        if (window == null) {
            if (LOG) {
                logWarning("---[setLayoutParams]---window-is-null---");
            }
            return;
        }
        Display display = getDisplay();
        if (display == null) {
            if (LOG) {
                logWarning("---[setLayoutParams]---display-is-null---");
            }
            return;
        }
        Point size = new Point();
        display.getSize(size);
        // Example: a display 2000 px tall gives Math.round(2000 * 0.685) = 1370 px of window
        // height.
        int height = Math.round(((float)size.y) * 0.685f);
        // Swaps the default dialog background for a fully transparent one, so only what the
        // inflated layout draws is visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.618f;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        window.setAttributes(params);
    }

    private static View createView(LayoutInflater inflater,
                                   @Nullable ViewGroup container) {
        if (LOG) {
            logInfo("---[createView]------------------------------------------------------------------------");
        }
        // With attachToRoot false the container only supplies layout params, and the dialog
        // attaches the returned view itself.
        return inflater.inflate(
                R.layout.ol_dlg_pay_together,
                container,
                false);
    }

    /**
     * initViews calls methods on these views without null checks, so the layout must contain every
     * one of these ids.
     */
    private void findViews() {
        if (LOG) {
            logInfo("---[getViews]--------------------------------------------------------------------------");
        }
        closeButton = rootView.findViewById(R.id.close);
        titleView = rootView.findViewById(R.id.title);
        subtitleView = rootView.findViewById(R.id.subtitle);
        orderList = rootView.findViewById(R.id.order_list);
        errorView = rootView.findViewById(R.id.error);
        loadingView = rootView.findViewById(R.id.loading);
        payButton = rootView.findViewById(R.id.pay);
    }

    private void initViews() {
        if (LOG) {
            logInfo("---[initViews]-------------------------------------------------------------------------");
        }
        initClose();
        initError();
        initOrderList();
        initPay();
    }

    private void initClose() {
        if (LOG) {
            logInfo("---[initClose]-------------------------------------------------------------------------");
        }
        closeButton.setOnClickListener(v_0->onCloseClick(v_0));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initError() {
        if (LOG) {
            logInfo("---[initError]-------------------------------------------------------------------------");
        }
        // Starts with error type 0; handleErrorType may change it later.
        errorView.setErrorType(0);
        errorView.setOnPositiveClickListener(retryClickListener);
    }

    private void initOrderList() {
        if (LOG) {
            logInfo("---[initOrderList]---------------------------------------------------------------------");
        }
        orderList.setAdapter(adapter);
        // A default LinearLayoutManager lays the orders out in a vertical list.
        orderList.setLayoutManager(new LinearLayoutManager(
                rootView.getContext()));
    }

    private void initPay() {
        if (LOG) {
            logInfo("---[initPay]---------------------------------------------------------------------------");
        }
        payButton.setOnClickListener(v_0->onPayClick(v_0));
    }

    private void onPayClick(View v) {
        if (listener != null) {
            listener.onPay();
        }
    }

    @Nullable
    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return null;
        }
        return dialog.getWindow();
    }

    @Nullable
    private Display getDisplay() {
        if (LOG) {
            logInfo("---[getDisplay]------------------------------------------------------------------------");
        }
        // getActivity is null while the fragment is detached, and in that case there is no display
        // to measure.
        Activity activity = getActivity();
        if (activity == null) {
            if (LOG) {
                logWarning("---[getDisplay]---activity-is-null---");
            }
            return null;
        }
        WindowManager wm = activity.getWindowManager();
        if (wm == null) {
            if (LOG) {
                logWarning("---[getDisplay]---wm-is-null---");
            }
            return null;
        }
        return wm.getDefaultDisplay();
    }

    /**
     * In each of the three show* states the title and subtitle stay visible, and only one of
     * list-with-button, error view or loading view is visible. All of them use fields assigned in
     * onCreateView, so they need the view to exist first.
     */
    public void showLoading() {
        if (LOG) {
            logInfo("---[setVisibilityLoading]--------------------------------------------------------------");
        }
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
    }

    public void showNormal() {
        if (LOG) {
            logInfo("---[setVisibilityNormal]---------------------------------------------------------------");
        }
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
    }

    public void showError() {
        if (LOG) {
            logInfo("---[setVisibilityError]----------------------------------------------------------------");
        }
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
    }

    /**
     * Only starts the loading animation; the loading view's visibility is set separately by
     * showLoading, so callers pair these two calls.
     */
    public void startLoading() {
        if (LOG) {
            logInfo("---[startLoading]----------------------------------------------------------------------");
        }
        loadingView.start();
    }

    public void stopLoading() {
        if (LOG) {
            logInfo("---[stopLoading]-----------------------------------------------------------------------");
        }
        loadingView.stop();
    }

    /**
     * Only non-empty values replace the current text, so an empty title or a missing warnTips
     * keeps the text set from the arguments. A null or empty multiDetailInfo leaves the adapter's
     * current items unchanged. Items with empty names are dropped, and the other items are
     * shortened in place on the shared Item objects.
     */
    public void bindData(@NonNull QueryTail.Data data) {
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(data.title);
        }
        if (data.warnTips != null
                && !TextUtils.isEmpty(data.warnTips.desc)) {
            subtitleView.setText(data.warnTips.desc);
        }
        if (data.multiDetailInfo != null
                && data.multiDetailInfo.length > 0) {
            ArrayList<QueryTail.Data.Item> showItems = new ArrayList<>();
            for (QueryTail.Data.Item item : data.multiDetailInfo) {
                if (!TextUtils.isEmpty(item.name)) {
                    // Keep only the part of the name before the "@_@" marker
                    int resultIndex = item.name.indexOf("@_@");
                    // Example: "Burger@_@x" has the marker at index 6 and becomes "Burger", and
                    // "Tea" (index -1) stays as it is. A name that starts with the marker becomes
                    // empty but is still added to the list.
                    item.name = -1 == resultIndex ?
                            item.name
                            : item.name.substring(0,resultIndex);
                    showItems.add(item);
                }
            }
            adapter.setItems(showItems);
        }
    }

    /**
     * Only errorType 5 selects error view type 12. Any other value selects type 0, the same type
     * initError sets. Both branches re-attach the same retry handler.
     */
    public void handleErrorType(int errorType) {
        if (errorType != 5) {
            errorView.setErrorType(0);
            errorView.setOnPositiveClickListener(retryClickListener);
        } else {
            errorView.setErrorType(12);
            errorView.setOnPositiveClickListener(retryClickListener);
        }
    }

    /**
     * The listener is kept only in this field and not in the arguments, so after the framework
     * recreates the fragment it stays null until setListener is called again.
     */
    public void setListener(PayTogetherListener listener) {
        this.listener = listener;
    }

    private static void logInfo(@NonNull String info) {
        LogUtils2.logInfo(TAG, info);
    }

    private static void logWarning(@NonNull String warning) {
        LogUtils2.logWarn(TAG, warning);
    }

    /**
     * Keeps a reference to the list it is given rather than a copy. setItems swaps that reference
     * and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public static final class OrderListAdapter
            extends RecyclerView.Adapter<OrderItemHolder> {

        private List<QueryTail.Data.Item> items;

        private OrderListAdapter(@Nullable List<QueryTail.Data.Item> items) {
            super();
            this.items = items;
        }

        private void setItems(@Nullable List<QueryTail.Data.Item> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public OrderItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PayTogetherDlgOrderView itemView = new PayTogetherDlgOrderView(parent.getContext());
            return new OrderItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderItemHolder holder, int position) {
            // items is never null here, because getItemCount returns 0 for a null list and so no
            // positions are bound.
            QueryTail.Data.Item item = items.get(position);
            holder.itemView.update(item);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Keeps the row typed as PayTogetherDlgOrderView so onBindViewHolder can call update without a
     * cast.
     */
    private static final class OrderItemHolder extends RecyclerView.ViewHolder {

        private PayTogetherDlgOrderView itemView;

        private OrderItemHolder(PayTogetherDlgOrderView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
