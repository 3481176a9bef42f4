/*
 * Renders a multi-line variant of the text input. It reuses the parent's view setup but reports
 * edits as on-change and keeps the view multi-line. It skips the parent's input-type and IME
 * setup. After the parent has configured the view, it resets gravity, applies show-count and
 * replaces the editor-action listener. A shared instance is exposed as INSTANCE5.
 */
package me.ele.dynamic.mistx.render.input;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.edit.MistTextAreaView;

import me.ele.dynamic.mistx.render.RenderNode2;

public class TextAreaRenderer extends TextInputRenderer {
    private static transient IpChange $ipChange;
    public static TextAreaRenderer INSTANCE5 = new TextAreaRenderer();
    private static final String ON_CHANGE_EVENT = "on-change";

    @Override
    protected String getEventName() {
        if (AndroidInstantRuntime.support($ipChange, "66149")) {
            return (String) $ipChange.ipc$dispatch("66149", new Object[]{this});
        }
        // dispatchEvent adds the inserted "char" only for on-input, so on-change events carry just
        // the value and any extra detail.
        return ON_CHANGE_EVENT;
    }

    /**
     * Empty overrides: the textarea keeps the input type and IME options the view already has, and
     * gets no phone key listener, ID-card filter or regex filter from the parent.
     */
    @Override
    protected void applyImeOptions(MistTextAreaView view, TextInput input) {
        if (AndroidInstantRuntime.support($ipChange, "66133")) {
            $ipChange.ipc$dispatch("66133", new Object[]{this, view, input});
        }
    }

    @Override
    protected void applyInputType(MistTextAreaView view, TextInput input) {
        if (AndroidInstantRuntime.support($ipChange, "66140")) {
            $ipChange.ipc$dispatch("66140", new Object[]{this, view, input});
        }
    }

    @Override
    public Object getViewClass(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "66161")) {
            return $ipChange.ipc$dispatch("66161", new Object[]{this, node});
        }
        return "mist-textarea";
    }

    @Override
    protected void setSingleLineMode(MistTextAreaView view) {
        if (AndroidInstantRuntime.support($ipChange, "66166")) {
            $ipChange.ipc$dispatch("66166", new Object[]{this, view});
            return;
        }
        // Called by the parent at the end of its attribute setup in place of its setSingleLine()
        // call.
        view.setSingleLine(false);
        view.setLines(Integer.MAX_VALUE);
    }

    @Override
    public View createOrReuseView(Context context, RenderNode2 node, ViewGroup parent, View reusedView) {
        if (AndroidInstantRuntime.support($ipChange, "66156")) {
            return (View) $ipChange.ipc$dispatch("66156", new Object[]{this, context, node, parent, reusedView});
        }
        MistTextAreaView textInput = (MistTextAreaView) super.createOrReuseView(context, node, parent, reusedView);
        TextAreaConfig props = (TextAreaConfig) node.getProps();
        // Runs after the parent set gravity to alignment | verticalAlignment, so only
        // props.alignment is kept here. Alignment 17 is Gravity.CENTER and maps to
        // TEXT_ALIGNMENT_CENTER (4); any other value uses TEXT_ALIGNMENT_GRAVITY (1).
        textInput.setGravity(props.alignment);
        textInput.setTextAlignment(props.alignment != 17 ? 1 : 4);
        textInput.setShowCount(props.showCount);
        // Replaces the listener bound in the parent's bindEvents, so an editor action never
        // dispatches on-confirm here; returning false leaves the action to the view's default
        // handling.
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "66103")) {
                    return ((Boolean) $ipChange.ipc$dispatch("66103", new Object[]{this, v, new Integer(actionId), event})).booleanValue();
                }
                return false;
            }
        });
        return textInput;
    }
}
