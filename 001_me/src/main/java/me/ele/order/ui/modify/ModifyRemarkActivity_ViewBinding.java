/*
 * Binds ModifyRemarkActivity's scroll view, remark editor, tableware controls, green-plan
 * checkbox, submit button and notice text to fields on the activity. Two checkboxes report changes
 * through OnCheckedChangeListener: the no-limit checkbox calls clickTablewareNoLimitButton and the
 * green-plan checkbox calls clickTablewareGreenPlanCheckbox, each with the button and its new
 * checked state. The submit button uses a debounced click listener instead. The three wired views
 * are kept privately so unbind can clear each listener. unbind then nulls all ten bound fields and
 * the target, and throws if it is called again.
 */
package me.ele.order.ui.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.ObservableHorizontalScrollView;
import me.ele.order.R;
import me.ele.order.widget.NoteSegmentGroup;
import me.ele.order.widget.NotesEditText;

public class ModifyRemarkActivity_ViewBinding<T extends ModifyRemarkActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Views that carry listeners installed here; unbind removes each listener and then nulls the
     * matching field.
     */
    private View submitView;
    private View greenPlanCheckboxView;
    private View noLimitButtonView;

    static {
        ReportUtil.addClassCallTime(-934648851);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ModifyRemarkActivity_ViewBinding(final T t, View view) {
        this.target = t;
        t.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        t.editableNote = Utils.findRequiredViewAsType(view, R.id.note_edittext, "field 'editableNote'", NotesEditText.class);
        // castView on the next line throws if this view is not a CheckBox, which is why the later
        // cast to CompoundButton cannot fail.
        View findRequiredView = Utils.findRequiredView(view, R.id.tableware_nolimit, "field 'tablewareNoLimitButton' and method 'clickTablewareNoLimitButton'");
        t.tablewareNoLimitButton = Utils.castView(findRequiredView, R.id.tableware_nolimit, "field 'tablewareNoLimitButton'", CheckBox.class);
        // A checked-change listener is used here rather than a click listener, so the handler also
        // fires when the state is set from code, and it receives the new state as z.
        this.noLimitButtonView = findRequiredView;
        ((CompoundButton) findRequiredView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Each anonymous listener has its own static hook, separate from the one on the
            // binding class.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onCheckedChanged.(Landroid/widget/CompoundButton;Z)V", new Object[]{this, compoundButton, Boolean.valueOf(z)});
                } else {
                    t.clickTablewareNoLimitButton(compoundButton, z);
                }
            }
        });
        t.tablewareScrollView = Utils.findRequiredViewAsType(view, R.id.tableware_scrollview, "field 'tablewareScrollView'", ObservableHorizontalScrollView.class);
        t.tablewareLayout = Utils.findRequiredViewAsType(view, R.id.tableware_layout, "field 'tablewareLayout'", RelativeLayout.class);
        t.tablewareGroup = Utils.findRequiredViewAsType(view, R.id.tableware_group, "field 'tablewareGroup'", NoteSegmentGroup.class);
        // Same steps as the no-limit checkbox: fetch once, check the type as CheckBox, keep the
        // view for unbind, then attach a checked-change listener that forwards to
        // clickTablewareGreenPlanCheckbox.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tableware_green_plan_checkbox, "field 'greenPlanCheckbox' and method 'clickTablewareGreenPlanCheckbox'");
        t.greenPlanCheckbox = Utils.castView(findRequiredView2, R.id.tableware_green_plan_checkbox, "field 'greenPlanCheckbox'", CheckBox.class);
        this.greenPlanCheckboxView = findRequiredView2;
        ((CompoundButton) findRequiredView2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onCheckedChanged.(Landroid/widget/CompoundButton;Z)V", new Object[]{this, compoundButton, Boolean.valueOf(z)});
                } else {
                    t.clickTablewareGreenPlanCheckbox(compoundButton, z);
                }
            }
        });
        t.callJoinGreenPlan = Utils.findRequiredViewAsType(view, R.id.call_join_greenplan, "field 'callJoinGreenPlan'", TextView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.submit, "field 'submit' and method 'submit'");
        t.submit = Utils.castView(findRequiredView3, R.id.submit, "field 'submit'", TextView.class);
        this.submitView = findRequiredView3;
        // Only submit goes through DebouncingOnClickListener; the two checkboxes above get no
        // debouncing.
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.submit();
                }
            }
        });
        t.safeText = Utils.findRequiredViewAsType(view, R.id.safe_text, "field 'safeText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // target is set to null as the last step below, so a null here marks a repeated unbind.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Every field assigned in the constructor is nulled here, so a field added to the
        // constructor needs a matching line in this block.
        t.scrollView = null;
        t.editableNote = null;
        t.tablewareNoLimitButton = null;
        t.tablewareScrollView = null;
        t.tablewareLayout = null;
        t.tablewareGroup = null;
        t.greenPlanCheckbox = null;
        t.callJoinGreenPlan = null;
        t.submit = null;
        t.safeText = null;

        ((CompoundButton) this.noLimitButtonView).setOnCheckedChangeListener(null);
        // The stored views are cast back to CompoundButton so that passing null can remove the
        // checked-change listeners set in the constructor.
        this.noLimitButtonView = null;
        ((CompoundButton) this.greenPlanCheckboxView).setOnCheckedChangeListener(null);
        this.greenPlanCheckboxView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;

        this.target = null;
    }
}
