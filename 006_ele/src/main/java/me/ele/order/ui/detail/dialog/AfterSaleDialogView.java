/*
 * Lays out the after-sale dialog body from one inflated layout: a close icon, a title, content
 * text, a button container and an optional modify row. The owning dialog fills it through
 * setTitle, setContent, setButtons and setSupportModify and registers an OnCloseListener. The
 * close icon, every action button and the modify link all end by calling that listener. orderId
 * and sourceType are fixed at construction and passed to the button container for click tracking.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.biz.model.ActionPanel;
import me.ele.order.biz.model.SupportModify;
import me.ele.order.event.BizAttrEvent;

public class AfterSaleDialogView extends RelativeLayout {

    private ImageView closeView;
    private TextView titleView;
    private TextView contentView;
    private AfterSaleDialogButtonContainer buttonContainer;
    private LinearLayout modifyContainer;
    private TextView modifyPrefix;
    private TextView modifyDesc;

    /**
     * Shared by all three close paths and read only at click time, so it can be set after the
     * setters.
     */
    private OnCloseListener closeListener;

    private String orderId;
    private int sourceType;

    public AfterSaleDialogView(Context context) {
        // Builds the view with an empty order id and source type 0.
        this(context, "", 0);
    }

    public AfterSaleDialogView(Context context, final String orderId, final int sourceType) {
        super(context);

        this.orderId = orderId;
        this.sourceType = sourceType;

        // inflate attaches the layout to this view, so the findViewById calls below search the
        // layout just added.
        inflate(context, R.layout.od_dialog_detail_after_sale, this);

        closeView = (ImageView) findViewById(R.id.close);
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The close click is tracked as event 101857 only for source type 0 with a
                // non-empty order id; the listener is notified either way.
                if (StringUtils2.isNotEmpty(orderId) && sourceType == 0) {
                    TrackUtils.trackClickWithParam(view, 101857, "order_id", orderId);
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }

                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Enlarges the close icon's touch area by 20, passed without dp conversion.
        ViewUtils.expandTouchArea(closeView, 20);

        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        buttonContainer = (AfterSaleDialogButtonContainer) findViewById(R.id.button_container);

        modifyContainer = (LinearLayout) findViewById(R.id.modify_container);
        modifyPrefix = (TextView) findViewById(R.id.modify_prefix);
        modifyDesc = (TextView) findViewById(R.id.modify_desc);
    }

    /**
     * An empty title leaves the text already in the layout unchanged.
     */
    void setTitle(String title) {
        if (StringUtils2.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Same rule as setTitle: empty content keeps the layout's text.
     */
    void setContent(String content) {
        if (StringUtils2.isNotEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * Binds the buttons first and installs the listener afterwards. This works because the
     * container reads its listener only on click, so any button click still closes the dialog
     * after the button's own action.
     */
    void setButtons(List<ActionPanel.ActionButton> buttons, ActionPanel.ButtonStyle buttonStyle) {
        buttonContainer.bindButtons(orderId, buttons, buttonStyle, sourceType);
        buttonContainer.setOnButtonClickListener(new AfterSaleDialogButtonContainer.OnButtonClickListener() {
            @Override
            public void onButtonClick(View button) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    /**
     * Null hides the modify row. Otherwise the link posts a BizAttrEvent with the modify type,
     * closes, and always tracks event 101856, without the order id or source type checks that the
     * other clicks use.
     */
    void setSupportModify(final SupportModify supportModify) {
        if (supportModify == null) {
            modifyContainer.setVisibility(GONE);
        } else {
            modifyContainer.setVisibility(VISIBLE);
            modifyPrefix.setText(supportModify.getPrefixDesc());
            modifyDesc.setText(supportModify.getDesc());
            modifyDesc.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    EventBus2.getInstance().post(new BizAttrEvent(supportModify.getModifyType()));
                    if (closeListener != null) {
                        closeListener.onClose();
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", orderId);
                    params.put("title", supportModify.getDesc());
                    TrackUtils.trackClick(view, 101856, params);
                }
            });
        }
    }

    void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    interface OnCloseListener {
        void onClose();
    }

}
