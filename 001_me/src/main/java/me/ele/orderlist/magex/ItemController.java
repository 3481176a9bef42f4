/*
 * Item controller that registers two node actions on the Mist item, one of which, defined here,
 * opens a popover. When a template triggers "showPopover:sender:", invoke reads a sub-template
 * name and a data object from the sender and resolves that sub-template from the item's template
 * model. It then shows the sub-template as a popover anchored at the event's view, with the
 * rendered Mist view wrapped in an inflated layout.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.orderlist.magex.action.OrderListAction;

@Deprecated
public class ItemController extends me.ele.component.mist.ItemController {


    public ItemController(MistItem item) {
        // Actions are registered in the constructor so they are available before any template
        // event reaches this controller.
        super(item);
        registerAction(new PopoverAction());
        registerAction(new OrderListAction());
    }

    public class PopoverAction implements NodeAction {
        @Override
        public String name() {
            // Templates must use exactly this string, including both colons, for the event to
            // reach this action.
            return "showPopover:sender:";
        }

        @Override
        public void invoke(NodeEvent event, String params, Object sender) {
            MistContext context = event.context;
            // Senders that are not TemplateObject are ignored, so no popover appears.
            if (sender instanceof TemplateObject) {
                TemplateObject astSender = (TemplateObject) sender;
                // The casts expect "template" to be a String and "data" a TemplateObject; other
                // value types throw ClassCastException here.
                String name = (String) astSender.getValueAt("template");
                TemplateModel templateModel = context.item.getTemplateModel().getSubTemplate(name);
                TemplateObject dataObj = (TemplateObject) astSender.getValueAt("data");
                showPopover(context.context, event.view, templateModel, dataObj);
            }
        }

        private void showPopover(Context context, View anchorView, TemplateModel templateModel, Object data) {
            // A new popover is built on every invocation, so repeated events each open their own
            // instance.
            PopoverView popoverView = new PopoverView(context, templateModel, data);
            popoverView.show(anchorView, 81, -14, -6);
        }

        public class PopoverView extends MistPopover {

            public PopoverView(Context context, TemplateModel templateModel, Object data) {
                super(context, templateModel, data);
            }

            @Override
            public View createView(SimpleMistView mistView) {
                View rootView = LayoutInflater.from(mistView.getContext()).inflate(2131494193, null);
                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(2131300046);
                // The Mist view is nested in the inflated container, and the root is returned so
                // the popover displays the surrounding layout.
                linearLayout.addView(mistView);

                return rootView;
            }
        }
    }
}
