/*
 * Controls a Mist-rendered order card by registering the node actions its template can fire: a
 * popover action defined here plus order-button, delete-order and remove-card actions. When the
 * template fires showPopover:sender:, ShowPopoverAction reads a sub-template name and a data
 * object from the event's extra. It then renders that sub-template inside a popup container and
 * shows it anchored below the tapped view.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.R;
import me.ele.orderlist.magex.action.OrderButtonClickAction;
import me.ele.orderlist.magex.action.DeleteOrderAction;
import me.ele.orderlist.magex.action.RemoveCardAction;
import me.ele.orderlist.mist.MistController;

public class JoinTaoController extends MistController {
    public JoinTaoController(MistItem item) {
        super(item);
        // 注册Action
        registerAction(new ShowPopoverAction());
        // activity is an inherited field, read here after super(item) has run, so its value comes
        // from the MistController constructor.
        registerAction(new OrderButtonClickAction(this, activity));
        registerAction(new DeleteOrderAction(this));
        registerAction(new RemoveCardAction(this));
    }

    /**
     * Static nested, so it holds no reference to the controller that registers it.
     */
    public static class ShowPopoverAction implements NodeAction {
        private static transient IpChange $ipChange;

        @Override
        public void invoke(NodeEvent event, String key, Object extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1494")) {
                ipChange.ipc$dispatch("1494", new Object[]{this, event, key, extra});
                return;
            }
            MistContext context = event.context;
            // Any other extra, including null, is ignored and no popover is shown.
            if (extra instanceof TemplateObject) {
                TemplateObject action = (TemplateObject) extra;
                // The casts assume "template" holds a String and "data" a JSONObject; any other
                // type throws ClassCastException, which nothing here catches.
                String templateName = (String) action.getValueAt("template");
                TemplateModel templateModel = context.item.getTemplateModel();
                // The popover template is looked up by name among the sub-templates of the card
                // item's own template model.
                TemplateModel template = templateModel.getSubTemplate(templateName);
                JSONObject data = (JSONObject) action.getValueAt("data");
                // The JSON fields are copied into a new TemplateObject, which is what the popup
                // receives as its data.
                TemplateObject dataWrapper = new TemplateObject();
                dataWrapper.putAll(data);
                showPopover(context.context, event.view, template, dataWrapper);
            }
        }

        private void showPopover(Context context, View anchorView, TemplateModel templateModel, Object dataWrapper) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1513")) {
                ipChange.ipc$dispatch("1513", new Object[]{this, context, anchorView, templateModel, dataWrapper});
                return;
            }
            PopoverContainer popoverContainer = new PopoverContainer(context, templateModel, dataWrapper);
            // Anchored below the tapped view and centred on it horizontally, then shifted by -14
            // horizontally and -6 vertically, in whatever units showAtOffset uses.
            popoverContainer.showAtOffset(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -14, -6);
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1504")) {
                return (String) ipChange.ipc$dispatch("1504", new Object[]{this});
            }
            // Action key the template uses to fire this action; it must match the template's event
            // string exactly, selector-style colons included.
            return "showPopover:sender:";
        }

        public static class PopoverContainer extends MistPopupWindow {
            private static transient IpChange $ipChange;

            public PopoverContainer(Context context, TemplateModel templateModel, Object data) {
                super(context, templateModel, data);
            }

            @Override
            protected View buildContentView(SimpleMistView mistView) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1476")) {
                    return (View) ipChange.ipc$dispatch("1476", new Object[]{this, mistView});
                }
                LayoutInflater layoutInflater = LayoutInflater.from(mistView.getContext());
                // The container is inflated without a parent and the rendered Mist view is added
                // into its root_content LinearLayout, so the popup shows the sub-template inside
                // that frame.
                View contentView = layoutInflater.inflate(R.layout.ol_orders_popwindow_container_layout, null);
                LinearLayout root = contentView.findViewById(R.id.root_content);
                root.addView(mistView);
                return contentView;
            }
        }
    }
}
