/*
 * Shows a bottom dialog that lists selectable reasons from a DialogData, with a title, an optional
 * subtitle and bottom tip whose marked phrases become tappable links, an optional free-text box
 * and two action buttons. The Builder collects the data and three listeners, and initViews copies
 * them onto the dialog, adds one ReasonNodeItem row per reason plus a trailing ReasonEditItem to
 * contentLayout, then binds texts and buttons. Tapping a row pushes its position to every row, so
 * only that row is marked selected. The buttons read that shared selection back through
 * getSelectedItem and report it to SubmitListener, while link taps go to OperateListener or
 * BottomTipListener.
 */
package me.ele.newretail.order.ui.detail.mist.action;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.pissarro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.channel.gradient.GradientHelper;
import me.ele.newretail.order.ui.detail.mist.action.a.TrackParams;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogButton;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogOperate;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogText;
import me.ele.newretail.order.ui.detail.widget.BaseBottomDialog;
import me.ele.newretail.utils.SwitchHelper;

public class BottomReasonListDialog extends BaseBottomDialog {

    /**
     * Same object passed to the constructor, cast to this subclass in initViews so the data and
     * listeners it holds can be read.
     */
    private Builder     builder;
    private SubmitListener   submitListener;
    private OperateListener  operateListener;
    private BottomTipListener bottomTipListener;

    /**
     * One row per reason, in the same order as the data list, so a row's list position equals the
     * index handed to it in upDate and to updateSelection.
     */
    private List<ReasonNodeItem> reasonItems;
    private List<DialogData.ReasonItem> reasons;

    /**
     * Created after the reason rows so it sits below them. It stays null when no data was set.
     */
    private ReasonEditItem editItem;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public BottomReasonListDialog(Builder builder) {
        super(builder);
    }

    /**
     * No separate content view is supplied here; the reason rows and the edit box are added to
     * contentLayout in initViews instead.
     */
    @Override
    protected View createContentView() {
        return null;
    }

    /**
     * Listeners are copied before the null-data check so they are set even for an empty dialog.
     * With no data the method returns early, so nothing is bound, no edit box exists and the
     * default title is not applied.
     */
    @Override
    protected void initViews(BaseBottomDialog.Builder builder) {
        super.initViews(builder);
        this.builder = (Builder) builder;
        this.submitListener = this.builder.submitListener;
        this.operateListener = this.builder.operateListener;
        this.bottomTipListener = this.builder.bottomTipListener;
        this.reasonItems = new ArrayList<>();
        if (this.builder.data == null) {
            return;
        }
        if (CollectionUtils2.isCollectionNotEmpty(this.builder.data.reasons)) {
            this.reasons = this.builder.data.reasons;

            // For three reasons, rows get indices 0, 1 and 2, and only the row at index 2 hides
            // its divider line.
            for (int i = 0; i < this.builder.data.reasons.size(); i++) {
                DialogData.ReasonItem reasonItem = this.builder.data.reasons.get(i);
                ReasonNodeItem nodeItem = new ReasonNodeItem(this.getContext());
                nodeItem.upDate(reasonItem, i);
                this.contentLayout.addView(nodeItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (i == this.builder.data.reasons.size() - 1) {
                    nodeItem.lineView.setVisibility(View.GONE);
                }
                // Captured as a final copy because the anonymous listener cannot read the changing
                // loop variable.
                final int position = i;
                nodeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // INVISIBLE rather than GONE keeps the edit box's space in the layout, so
                        // the sheet height does not jump when switching between reasons.
                        if (editItem != null) {
                            if (nodeItem.node.needAdditionReason) {
                                editItem.setVisibility(View.VISIBLE);
                            } else {
                                editItem.setVisibility(View.INVISIBLE);
                            }
                        }

                        updateSelection(position);
                    }
                });
                reasonItems.add(nodeItem);
            }
        }

        editItem = new ReasonEditItem(getContext());
        this.contentLayout.addView(editItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The bindings run after the rows exist, and adjustTextSizes runs last so its sizes
        // override any set while binding.
        this.bindBottomTip(this.builder.data.bottomTip);
        this.bindButtons(this.builder.data.buttons);
        this.bindSubTitle(this.builder.data.subTitle);
        this.bindTitle(this.builder.data.title);

        adjustTextSizes();
        applyTopBackground();
        applyBottomBackground();
    }

    private void applyTopBackground() {
        // Vertical fill from white to a light grey behind the header.
        GradientHelper.applyEmptyGradient(this.headerView, Color.parseColor("#FFFFFF"), Color.parseColor("#F8F8F8"));
    }

    private void applyBottomBackground() {
        // Both colours are the same grey; only the alpha changes from 00 to FF, so the mask fades
        // from transparent to opaque grey.
        GradientHelper.applyEmptyGradient(this.bottomMaskView, Color.parseColor("#00F8F8F8"), Color.parseColor("#FFF8F8F8"));
    }

    private boolean hasText(DialogOperate operate) {
        return !TextUtils.isEmpty(operate.getText()) && !TextUtils.isEmpty(operate.getText());
    }

    /**
     * Plain text is shown as is when there are no operates. Otherwise each operate's mark is
     * replaced by its text, and that text becomes a clickable, non-underlined orange span. For
     * example, text "Call #a# now" with mark "#a#" and text "support" becomes "Call support now",
     * with the span covering indices 5 to 12.
     */
    private void bindSubTitle(DialogText dialogText) {
        String ori;

        if (dialogText == null || TextUtils.isEmpty(dialogText.getText())) {
            return;
        }

        ori = dialogText.getText();

        if (dialogText.getOperate() == null || dialogText.getOperate().isEmpty()) {
            this.subTitleLayout.setVisibility(View.VISIBLE);
            this.subTitleView.setText(ori);
            return;
        }

        // All replacements finish before the SpannableString is built, because span offsets must
        // be measured on the final string.
        for (final DialogOperate operate : dialogText.getOperate()) {
            if (hasText(operate)) {
                ori = ori.replace(operate.getMark(), operate.getText());
                if (!TextUtils.isEmpty(operate.getTextColor())) {
                    operate.setTextColor("#FF6200");
                }
            }
        }

        SpannableString spStr = new SpannableString(ori);
        for (final DialogOperate operate : dialogText.getOperate()) {
            if (hasText(operate)) {
                // indexOf finds the first occurrence in the replaced string, so the span goes on
                // the earliest place the operate text appears.
                int lastIndex = ori.indexOf(operate.getText());
                spStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The dialog closes only when a listener is present; without one the tap
                        // does nothing.
                        if (operateListener != null) {
                            operateListener.onOperate(operate.getOperateId());
                            dismiss();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ColorUtils2.parseColor("#FF6200"));
                        ds.setUnderlineText(false);
                    }
                }, lastIndex, lastIndex + operate.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // LinkMovementMethod is what lets the TextView pass touches to the ClickableSpans; without
        // it the spans are drawn but never clicked.
        this.subTitleView.setMovementMethod(LinkMovementMethod.getInstance());
        this.subTitleLayout.setVisibility(View.VISIBLE);
        this.subTitleView.setText(spStr);
    }

    /**
     * Same replacement and span logic as bindSubTitle, but taps go to bottomTipListener. A tip
     * with text but no operates leaves the tip view invisible.
     */
    private void bindBottomTip(DialogText dialogText) {
        String ori;

        if (dialogText == null || TextUtils.isEmpty(dialogText.getText())) {
            return;
        }

        ori = dialogText.getText();

        if (dialogText.getOperate() == null || dialogText.getOperate().isEmpty()) {
            this.bottomTipView.setVisibility(View.INVISIBLE);
            return;
        }

        for (final DialogOperate operate : dialogText.getOperate()) {
            if (hasText(operate)) {
                ori = ori.replace(operate.getMark(), operate.getText());
                if (!TextUtils.isEmpty(operate.getTextColor())) {
                    operate.setTextColor("#FF6200");
                }
            }
        }

        SpannableString spStr = new SpannableString(ori);
        for (final DialogOperate operate : dialogText.getOperate()) {
            if (hasText(operate)) {
                int lastIndex = ori.indexOf(operate.getText());
                spStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (bottomTipListener != null) {
                            bottomTipListener.onBottomTip(operate.getOperateId());
                            dismiss();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ColorUtils2.parseColor("#FF6200"));
                        ds.setUnderlineText(false);
                    }
                }, lastIndex, lastIndex + operate.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        this.bottomTipView.setMovementMethod(LinkMovementMethod.getInstance());
        this.bottomTipView.setVisibility(View.VISIBLE);
        this.bottomTipView.setText(spStr);
    }

    /**
     * An empty or missing title falls back to a fixed default string.
     */
    private void bindTitle(DialogText dialogText) {

        if (dialogText == null || TextUtils.isEmpty(dialogText.getText())) {
            this.titleView.setText("选择取消原因");
        } else {
            this.titleView.setText(dialogText.getText());
        }


    }

    /**
     * Runs only when SwitchHelper reports enabled. The sizes use the default sp unit of
     * setTextSize(float), and each view is null-checked before use.
     */
    private void adjustTextSizes() {
        if (!SwitchHelper.isEnabled()) {
            return;
        }
        if (this.titleView != null) {
            this.titleView.setTextSize(22);
        }
        if (this.subTitleView != null) {
            this.subTitleView.setTextSize(16);
        }
        if (this.bottomTipView != null) {
            this.bottomTipView.setTextSize(16);
        }
        if (this.leftButton != null) {
            this.leftButton.setTextSize(18);
        }
        if (this.rightButton != null) {
            this.rightButton.setTextSize(18);
        }
    }

    /**
     * Buttons are wired only when there are exactly two: index 0 goes to the left button and index
     * 1 to the right. Any other count leaves buttonLayout untouched.
     */
    private void bindButtons(final List<DialogButton> buttons) {
        if (CollectionUtils2.isCollectionEmpty(buttons)) {
            return;
        }

        if (isTwoButtons(buttons)) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            // The left button never requires a selection. With none it submits empty reason id and
            // text; otherwise it sends the typed input or the reason's own text. It dismisses even
            // when no listener is set.
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitListener != null) {
                        ReasonNodeItem selectedItem = getSelectedItem();

                        if (selectedItem == null || selectedItem.node == null) {
                            submitListener.onSubmit(buttons.get(0).getButtonId(), "", "");
                        } else {
                            DialogData.ReasonItem reasonItem = selectedItem.node;
                            if (reasonItem.needAdditionReason) {
                                submitListener.onSubmit(buttons.get(0).getButtonId(), reasonItem.refundId, editItem.input.getText().toString());
                            } else {
                                submitListener.onSubmit(buttons.get(0).getButtonId(), reasonItem.refundId, reasonItem.text);
                            }
                        }
                    }
                    dismiss();
                }
            });
            // Button text is replaced only when non-empty, so the layout's default label stays
            // otherwise.
            if (buttons.get(0) != null) {
                if (StringUtils2.isNotEmpty(buttons.get(0).getText())) {
                    this.leftButton.setText(buttons.get(0).getText());
                }
            }


            // The right button checks the input before submitting: with no selected row it shows a
            // toast, and for a reason needing extra input an empty box shows another toast. The
            // dialog stays open in both cases and closes only after onSubmit. With no listener the
            // tap does nothing.
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitListener != null) {
                        ReasonNodeItem selectedItem = getSelectedItem();
                        if (selectedItem == null || selectedItem.node == null) {
                            ToastUtils.showToast(getContext(), "请选择原因");
                        } else {

                            DialogData.ReasonItem reasonItem = selectedItem.node;

                            if (reasonItem.needAdditionReason) {
                                if (StringUtils2.isEmpty(editItem.input.getText().toString())) {
                                    ToastUtils.showToast(getContext(), "请输入原因");
                                } else {
                                    submitListener.onSubmit(buttons.get(1).getButtonId(), reasonItem.refundId, editItem.input.getText().toString());
                                    dismiss();
                                }
                            } else {
                                submitListener.onSubmit(buttons.get(1).getButtonId(), reasonItem.refundId, reasonItem.text);
                                dismiss();
                            }
                        }

                    }

                }
            });
            if (buttons.get(1) != null) {
                if (StringUtils2.isNotEmpty(buttons.get(1).getText())) {
                    this.rightButton.setText(buttons.get(1).getText());
                }
            }
        }
    }

    /**
     * Returns the first row whose isSelected flag is set, or null when there are no rows or none
     * has been tapped yet.
     */
    private ReasonNodeItem getSelectedItem() {
        if (CollectionUtils2.isCollectionEmpty(reasonItems)) {
            return null;
        }
        for (ReasonNodeItem item : reasonItems) {
            if (item.isSelected) {
                return item;
            }
        }

        return null;
    }

    private boolean isTwoButtons(List<DialogButton> buttons) {
        return buttons != null && buttons.size() == 2;
    }

    /**
     * Positions beyond the last row are ignored. For a valid position every row compares it with
     * its own index, so the previously selected row is cleared in the same pass that marks the new
     * one.
     */
    private void updateSelection(int position) {
        if (CollectionUtils2.isCollectionNotEmpty(reasonItems) && reasonItems.size() >= position + 1) {
            for (ReasonNodeItem item : reasonItems) {
                item.changeChooseType(position);
            }
        }
    }

    /**
     * Free-text input, shown when the chosen reason needs an additional explanation.
     */
    private static class ReasonEditItem extends LinearLayout {
        private EditText input;

        public ReasonEditItem(@NonNull Context context) {
            this(context, null);
        }

        public ReasonEditItem(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Starts invisible and becomes visible only when a row whose reason needs extra input is
         * tapped. The layout is inflated into this view itself, so input is looked up on it.
         */
        public ReasonEditItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.setVisibility(View.INVISIBLE);
            View.inflate(getContext(), R.layout.nr_od_reason_edit_item, this);
            input = this.findViewById(R.id.edit_reason);
        }
    }

    /**
     * One reason row with a label, a selection icon and a divider. It keeps its own index and
     * selected flag, which the dialog uses as the single source of the current selection.
     */
    public static class ReasonNodeItem extends FrameLayout {

        protected TextView  reason;
        protected ImageView chooseImg;
        protected ImageView lineView;
        DialogData.ReasonItem node;
        /**
         * -1 until upDate runs, so a row without data does not match any valid position.
         */
        private   int          index      = -1;
        private   boolean      isSelected = false;

        public ReasonNodeItem(Context context) {
            this(context, null);
        }

        public ReasonNodeItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ReasonNodeItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            View.inflate(context, R.layout.nr_od_reason_item, this);
            this.reason = findViewById(R.id.tv_reason);
            this.chooseImg = findViewById(R.id.img_select);
            this.lineView = findViewById(R.id.line);
        }

        /**
         * Keeps the reason so the dialog's buttons can read its id, text and extra-input flag
         * later. The 18sp size applies only when SwitchHelper reports enabled.
         */
        public void upDate(DialogData.ReasonItem node, int index) {
            this.reason.setText(node.text);
            this.index = index;
            this.node = node;

            if (SwitchHelper.isEnabled()) {
                if (this.reason != null) {
                    this.reason.setTextSize(18);
                }
            }

        }

        /**
         * Swaps the icon and flag together so the drawn state always matches what getSelectedItem
         * sees.
         */
        public void changeChooseType(int position) {
            if (this.index == position) {
                this.chooseImg.setImageDrawable(getContext().getDrawable(R.drawable.nr_od_reason_selected));
                this.isSelected = true;
            } else {
                this.chooseImg.setImageDrawable(getContext().getDrawable(R.drawable.nr_od_reason_not_selected));
                this.isSelected = false;
            }
        }
    }

    public static class Builder extends BaseBottomDialog.Builder {

        private DialogData             data;
        private SubmitListener         submitListener;
        private OperateListener        operateListener;
        private BottomTipListener bottomTipListener;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Both create and show build a new dialog, so each call yields a separate instance.
         */
        @Override
        public BaseBottomDialog create() {
            return build();
        }

        public BottomReasonListDialog build() {
            return new BottomReasonListDialog(this);
        }

        public Builder setData(DialogData data) {
            this.data = data;
            return this;
        }

        public Builder setSubmitListener(SubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        public Builder setOperateListener(OperateListener operateListener) {
            this.operateListener = operateListener;
            return this;
        }

        public Builder setBottomTipListener(BottomTipListener listener) {
            this.bottomTipListener = listener;
            return this;
        }

        @Override
        public void show() {
            build().show();
        }
    }

    /**
     * Maps a JSON payload onto the dialog's fields via fastjson; the subtitle is read from the
     * "subTitleV2" key.
     */
    public static class DialogData {
        @JSONField(name = "title")
        public DialogText           title;
        @JSONField(name = "subTitleV2")
        public DialogText           subTitle;
        @JSONField(name = "buttons")
        public List<DialogButton>   buttons;
        @JSONField(name = "showClose")
        public boolean              showClose;
        @JSONField(name = "utParams")
        public TrackParams          utParams;
        @JSONField(name = "reasons")
        public List<ReasonItem>     reasons;
        @JSONField(name = "bottomTip")
        public DialogText           bottomTip;


        /**
         * One selectable reason. refundId becomes the reason id passed to SubmitListener, and
         * needAdditionReason decides whether the edit box is shown and its text is sent instead of
         * this item's text.
         */
        public static class ReasonItem {
            @JSONField(name = "text")
            public String  text;
            @JSONField(name = "textColor")
            public String  textColor;
            @JSONField(name = "textSize")
            public int     textSize;
            @JSONField(name = "boldEnabled")
            public boolean boldEnabled;
            @JSONField(name = "refundId")
            public String  refundId;
            @JSONField(name = "isNeedAdditionReason")
            public boolean needAdditionReason;

            public boolean selected = false;
        }
    }

    /**
     * buttonId comes from the tapped button; reasonId and reason are empty strings only when the
     * left button is tapped with nothing selected.
     */
    public interface SubmitListener {
        void onSubmit(String buttonId, String reasonId, String reason);
    }

    public interface OperateListener {
        void onOperate(String operateId);
    }

    /**
     * Receives the tapped operate's id from the bottom tip, not the tip's text.
     */
    public interface BottomTipListener {
        void onBottomTip(String bottomTip);
    }
}
