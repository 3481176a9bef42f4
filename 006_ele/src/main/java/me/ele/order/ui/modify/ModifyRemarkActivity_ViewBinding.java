/*
 * Connects ModifyRemarkActivity to its layout. The constructor finds each required view by id and
 * stores it in the activity's fields. It also routes check changes on the no-limit and green-plan
 * boxes, and clicks on submit, to the activity's handler methods. The three views that carry
 * listeners are kept in fields so unbind can detach those listeners and clear every activity
 * field. A binding can be unbound once; a second unbind throws.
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

import me.ele.ClickTracker;
import me.ele.component.widget.ObservableHorizontalScrollView;
import me.ele.order.R;
import me.ele.order.widget.NoteSegmentGroup;
import me.ele.order.widget.NotesEditText;

public class ModifyRemarkActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private ModifyRemarkActivity target;

    /**
     * Views that hold listeners, kept so unbind can remove the listeners.
     */
    private View view2131821003;
    private View view2131821004;
    private View view2131820768;

    @UiThread
    public ModifyRemarkActivity_ViewBinding(ModifyRemarkActivity target) {
        // Binding from an activity searches its whole window, starting at the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyRemarkActivity_ViewBinding(final ModifyRemarkActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout lacking any of these views fails at
        // bind time.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollView'", ScrollView.class);
        target.editableNote = Utils.findRequiredViewAsType(source, R.id.editable_note, "field 'editableNote'", NotesEditText.class);
        // The view is found once and then cast, so the same instance serves as the field and as
        // the listener host; the description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.tableware_no_limit_bt, "field 'tablewareNoLimitButton' and method 'clickTablewareNoLimitButton'");
        target.tablewareNoLimitButton = Utils.castView(view, R.id.tableware_no_limit_bt, "field 'tablewareNoLimitButton'", CheckBox.class);
        view2131821003 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.clickTablewareNoLimitButton(p0, p1);
            }
        });
        target.tablewareScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview, "field 'tablewareScrollView'", ObservableHorizontalScrollView.class);
        target.tablewareLayout = Utils.findRequiredViewAsType(source, R.id.tableware_layout, "field 'tablewareLayout'", RelativeLayout.class);
        target.tablewareGroup = Utils.findRequiredViewAsType(source, R.id.tableware_group, "field 'tablewareGroup'", NoteSegmentGroup.class);
        view = Utils.findRequiredView(source, R.id.tableware_green_plan_bt, "field 'greenPlanCheckbox' and method 'clickTablewareGreenPlanCheckbox'");
        target.greenPlanCheckbox = Utils.castView(view, R.id.tableware_green_plan_bt, "field 'greenPlanCheckbox'", CheckBox.class);
        view2131821004 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.clickTablewareGreenPlanCheckbox(p0, p1);
            }
        });
        target.callJoinGreenPlan = Utils.findRequiredViewAsType(source, R.id.call_join_green_plan, "field 'callJoinGreenPlan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        view2131820768 = view;
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself,
        // which keeps a quick double tap from calling submit twice. Click tracking runs after
        // submit, and any exception it throws is printed rather than passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyRemarkActivity target = this.target;
        // Checking and then clearing the target makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields are nulled first, then the stored views lose their listeners, so
        // they no longer call into the activity.
        target.scrollView = null;
        target.editableNote = null;
        target.tablewareNoLimitButton = null;
        target.tablewareScrollView = null;
        target.tablewareLayout = null;
        target.tablewareGroup = null;
        target.greenPlanCheckbox = null;
        target.callJoinGreenPlan = null;
        target.submit = null;

        ((CompoundButton) view2131821003).setOnCheckedChangeListener(null);
        view2131821003 = null;
        ((CompoundButton) view2131821004).setOnCheckedChangeListener(null);
        view2131821004 = null;
        view2131820768.setOnClickListener(null);
        view2131820768 = null;
    }
}
