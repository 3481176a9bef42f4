/*
 * Renders the multi-line text area form of the text input. It reuses the parent performer's whole
 * view setup, then switches the view to multi-line and leaves the input type and IME options
 * untouched. Edits are reported as "on-change", and the show-count flag from TextAreaProps is
 * applied to the view.
 */
package me.ele.dynamic.mistx.render.input;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.node.edit.MistTextAreaView;

import me.ele.dynamic.mistx.render.RenderNode2;

public class TextAreaPerformer extends TextInputPerformer {

    private static final String ON_CHANGE_EVENT = "on-change";

    public static TextAreaPerformer INSTANCE5 = new TextAreaPerformer();

    @Override
    @SuppressWarnings("deprecation")
    public View obtainView2(Context context, RenderNode2 node, ViewGroup root, View reUse) {
        // The parent call has already styled the view, bound its listeners and synced its state,
        // so everything below overrides parts of that setup.
        MistTextAreaView view = (MistTextAreaView) super.obtainView2(context, node, root, reUse);
        TextAreaProps props = (TextAreaProps) node.getProps();
        // Gravity is reset to the horizontal alignment alone, dropping the vertical alignment that
        // the parent combined in.
        view.setGravity(props.alignment);
        view.setTextAlignment(props.alignment == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);
        view.setShowCount(props.showCount);
        // Replaces the parent's editor-action listener: returning false sends no on-confirm event
        // and leaves the key to the view's default handling.
        view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        return view;
    }

    @Override
    protected void configureSingleLine(MistTextAreaView view) {
        view.setSingleLine(false);
        view.setLines(Integer.MAX_VALUE);
    }

    @Override
    protected String getInputEventName() {
        // This name is not on-input, so dispatchEvent adds no "char" field to these events.
        return ON_CHANGE_EVENT;
    }

    @Override
    protected void applyImeOptions(MistTextAreaView view, InputComponent props) {
        // ignored
    }

    @Override
    protected void applyInputType(MistTextAreaView view, InputComponent props) {
        // ignored
    }

    @Override
    public Object getViewClass(RenderNode2 node) {
        return "mist-textarea";
    }
}
