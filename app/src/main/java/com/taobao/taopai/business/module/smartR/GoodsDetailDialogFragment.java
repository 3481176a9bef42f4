/*
 * Shows a bottom-anchored, undimmed dialog listing the goods details of a PublishModel. It finds
 * the model through a serializable ObjectLocator that the nested Builder stores in the fragment
 * arguments. The fragment reports EVENT_START and EVENT_STOP through sendResult as it starts and
 * stops. Once the view exists, onActivityCreated resolves the model, attaches the list adapter and
 * divider, then sizes the list from the adapter's item count, so the adapter must be set before
 * the height is computed.
 */
package com.taobao.taopai.business.module.smartR;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.ui.common.FragmentBuilder;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.view.NoLastDividerItemDecoration;

import me.ele.R;

public class GoodsDetailDialogFragment extends ResponseDialogFragment {
    private static final String KEY_LOCATOR = "locator";
    /**
     * Number of rows shown at the list's fixed height; with more goods the list keeps this height
     * and switches to the long background.
     */
    private static final int VISIBLE_COUNT_MAX = 3;
    /**
     * Result codes passed to sendResult when the dialog starts and stops.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_STOP = 2;


    private PublishModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before onCreateDialog builds the dialog, so the theme applies to
        // it.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Taopai_Dialog_CardList);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside cancels the dialog, and a dim amount of zero leaves the content behind
        // it undimmed.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0f;
        window.setAttributes(lp);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are set in onStart, when the dialog window is about to show, so the
        // panel spans the full width and wraps its content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        sendResult(EVENT_START, null);
    }

    @Override
    public void onStop() {
        // The stop event is sent before the superclass stops the fragment.
        sendResult(EVENT_STOP, null);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_dialog_fragment_goodsdetail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The locator is present only if the fragment was made through Builder with setModel;
        // without it this line throws.
        ObjectLocator<Context> locator = (ObjectLocator<Context>) getArguments().getSerializable(KEY_LOCATOR);
        Context context = getContext();
        Resources resources = context.getResources();
        this.model = locator.locate(context, PublishModel.class);
        RecyclerView view = getView().findViewById(R.id.rv_goods_detail);
        view.setAdapter(new GoodsDetailListAdapter(resources, model));
        RecyclerView.ItemDecoration decoration = new NoLastDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) decoration).setDrawable(ContextCompat.getDrawable(context, R.drawable.taopai_goods_detail_item_divider));
        view.addItemDecoration(decoration);
        // Runs after setAdapter because the height comes from the adapter's item count.
        doConfigureViewHeight(view);
    }

    // Sizes the list to show at most VISIBLE_COUNT_MAX items and picks the matching background.
    private void doConfigureViewHeight(RecyclerView recyclerView) {
        View view = getView();
        Resources resources = view.getResources();
        int goodsCount = recyclerView.getAdapter().getItemCount();

        int panelPadding = resources.getDimensionPixelSize(R.dimen.taopai_goods_detail_dialog_padding);
        int itemHeight = resources.getDimensionPixelSize(R.dimen.taopai_goods_detail_item_height);
        int divideHeight = resources.getDimensionPixelSize(R.dimen.taopai_goods_detail_dialog_padding);

        // For example, 5 goods give 3 visible rows, no bottom padding and the long background,
        // while 2 goods give 2 rows, bottom padding equal to the panel padding and the short
        // background.
        int visibleItemCount = Math.min(goodsCount, VISIBLE_COUNT_MAX);

        int paddingBottom;
        int backgroundRes;

        if (goodsCount > VISIBLE_COUNT_MAX) {
            paddingBottom = 0;
            backgroundRes = R.drawable.taopai_goods_detail_list_background_long;
        } else {
            paddingBottom = panelPadding;
            backgroundRes = R.drawable.taopai_goods_detail_list_background_short;
        }

        view.setPadding(panelPadding, 0, panelPadding, paddingBottom);
        recyclerView.setBackgroundResource(backgroundRes);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Height covers the rows plus the gaps between them: 3 rows give 3 item heights plus 2
        // gaps.
        layoutParams.height = itemHeight * visibleItemCount + divideHeight * (visibleItemCount - 1);
        recyclerView.setLayoutParams(layoutParams);

    }

    /**
     * Carries the locator into the arguments bundle under KEY_LOCATOR, where onActivityCreated
     * reads it back.
     */
    public static class Builder extends FragmentBuilder<GoodsDetailDialogFragment> {
        private ObjectLocator<Context> locator;

        @Override
        protected GoodsDetailDialogFragment newFragment() {
            return new GoodsDetailDialogFragment();
        }

        public Builder setModel(ObjectLocator<Context> locator) {
            this.locator = locator;
            return this;
        }

        @Override
        protected void fillArguments(Bundle agrs) {
            super.fillArguments(agrs);
            // Stored as a Serializable, so the locator has to serialize along with the arguments.
            agrs.putSerializable(KEY_LOCATOR, locator);
        }
    }
}
