/*
 * Puts a password input view into a Mist template node. createView builds a PasswordView from the
 * node's MistContext, and applyAttribute wires up that view. Each time the view reports typed
 * text, the listener stores it in mCurrentInputPwd and raises the on-password-input event.
 * createEventDetail answers that event with the stored text under the "password" key. A template
 * style "input-password" can preset the same field through handleStyle, and applyAttribute copies
 * a non-empty preset into the view. mCurrentInputPwd is the one piece of state shared by the style
 * handler, the listener and the event detail.
 */
package me.ele.epay.lmagex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.epay.impl.ui.view.PasswordView;

public class PayPasswordNode extends AbsAddonStub {
    /**
     * Every method checks this first: when AndroidInstantRuntime.support reports the method's id,
     * the call is forwarded to ipc$dispatch and the local body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "PayPasswordView";
    /**
     * Starts as an empty string, which applyAttribute treats as nothing to restore into the view.
     */
    private String mCurrentInputPwd = "";
    private static final String ON_PASSWORD_INPUT = "on-password-input";

    @Override
    public Object getViewTypeKey(DisplayAddonNode addon) {
        // Returns the class object itself, so the key is identical for every PayPasswordNode.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32436")) {
            return (Object) ipChange.ipc$dispatch("32436", new Object[]{this, addon});
        }
        return PayPasswordNode.class;
    }

    @Override
    public String[] eventNames() {
        // Declares the single event name this node can raise; the typing listener triggers the
        // same name and createEventDetail matches it.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32432") ? (String[]) ipChange.ipc$dispatch("32432", new Object[]{this}) : new String[]{ON_PASSWORD_INPUT};
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32421")) {
            return (TemplateObject) ipChange.ipc$dispatch("32421", new Object[]{this, event});
        }
        TemplateObject templateObject = new TemplateObject();
        // Only the password event gets a payload; any other event name yields an empty
        // TemplateObject.
        if (ON_PASSWORD_INPUT.equals(event.eventName)) {
            templateObject.put("password", this.mCurrentInputPwd);
        }
        return templateObject;
    }

    @Override
    public View createView(Context context, final DisplayAddonNode addon) {
        MistContext mistContext;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32427")) {
            return (View) ipChange.ipc$dispatch("32427", new Object[]{this, context, addon});
        } else if ((mistContext = addon.getMistContext()) == null || mistContext.context == null) {
            return null;
        } else {
            return new PasswordView(mistContext.context);
        }
    }

    @Override
    public void applyAttribute(final View view, final DisplayAddonNode addon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32413")) {
            ipChange.ipc$dispatch("32413", new Object[]{this, view, addon});
        } else if (view instanceof PasswordView) {
            // Restores text held from an earlier style value or earlier typing into a freshly
            // applied view.
            if (!TextUtils.isEmpty(this.mCurrentInputPwd)) {
                ((PasswordView) view).setText(this.mCurrentInputPwd);
            }
            ((PasswordView) view).setOnPasswordTypedListener(text -> {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "32456")) {
                    listenerChange.ipc$dispatch("32456", new Object[]{this, view, text});
                    return;
                }
                // the password is at most six digits long
                this.mCurrentInputPwd = text.length() > 6 ? text.substring(0, 6) : text;
                // The event is raised only while a display node is attached; otherwise the text is
                // stored silently.
                if (getDisplayNode() != null) {
                    getDisplayNode().triggerEvent(view, ON_PASSWORD_INPUT, null);
                }
            });
            // focus the field and bring up the soft keyboard once the view is laid out
            view.postDelayed(() -> {
                IpChange focusChange = $ipChange;
                if (AndroidInstantRuntime.support(focusChange, "32460")) {
                    focusChange.ipc$dispatch("32460", new Object[]{view});
                    return;
                }
                view.requestFocus();
                // If no input manager is returned, the view still takes focus but no keyboard is
                // requested.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                if (imm != null) {
                    imm.showSoftInput(view, 1);
                }
            }, 50);
        }
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32451")) {
            return ((Boolean) ipChange.ipc$dispatch("32451", new Object[]{this, key, value})).booleanValue();
        }
        // c starts at 65535 as a no-match marker and becomes 0 only when key equals
        // "input-password"; the hash comparison is a quick pre-check before equals.
        char c = 65535;
        if (key.hashCode() == -1805973186 && key.equals("input-password")) {
            c = 0;
        }
        if (c == 0) {
            try {
                // A non-String value makes the cast throw; the exception is caught and printed and
                // the field is left unchanged. The method returns false on both paths, as it does
                // for every other key.
                this.mCurrentInputPwd = (String) value;
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32444")) {
            return ((Boolean) ipChange.ipc$dispatch("32444", new Object[]{this, key, value})).booleanValue();
        }
        // No attribute is consumed; every key reports false.
        return false;
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32454")) {
            return ((Boolean) ipChange.ipc$dispatch("32454", new Object[]{this, node})).booleanValue();
        }
        // Always answers false to the reuse query, whatever node is passed.
        return false;
    }
}
