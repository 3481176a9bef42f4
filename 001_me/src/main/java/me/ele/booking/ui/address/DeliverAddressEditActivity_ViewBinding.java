/*
 * Binds the views of an address-editing screen into the target activity's fields and attaches
 * listeners to nine views. Eight of them get debounced click listeners, and the door editor gets a
 * focus listener instead. The two sex buttons share one handler and the three tag buttons share
 * another, each receiving the tapped view so the handler can tell them apart. The same buttons are
 * then collected again into the mSexGroup and mTagGroup arrays. unbind undoes all of this once and
 * throws if repeated, and both unbind and every listener defer to a set $ipChange hook.
 */
package me.ele.booking.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.component.airport.AirportAddressView;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;

/**
 * T is the activity that owns the bound fields and handler methods. It stays strongly referenced
 * until unbind clears target.
 */
public class DeliverAddressEditActivity_ViewBinding<T extends DeliverAddressEditActivity> implements Unbinder {

    /**
     * Static hook checked by unbind. When set, unbind is forwarded through ipc$dispatch and
     * nothing is cleared locally.
     */
    public static transient volatile IpChange $ipChange;

    public T target;

    /**
     * Each of these fields stores a view that was given a listener, so unbind can remove it. The
     * address book button has no target field at all, and the sex and tag buttons are reachable
     * from the target only through the group arrays.
     */
    private View viewAddressContent;

    private View viewDoorEditor;

    private View viewSubmit;

    private View viewAddressBook;

    private View viewSexFirst;

    private View viewSexSecond;

    private View viewTagFirst;

    private View viewTagSecond;

    private View viewTagThird;

    static {
        // Runs once at class load and reports it through ReportUtil with the arguments passed as
        // they are.
        ReportUtil.addClassCallTime(797280513);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * UI-thread constructor. Any missing id, or a view of the wrong class, makes the required
     * lookups throw with the field or method name in the message.
     */
    @UiThread
    public DeliverAddressEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call checks that the view at the id is of the named widget
        // class before assigning it, so a layout change to another type fails at bind time.
        target.mNameEditor = Utils.findRequiredViewAsType(source, R.id.nameEditor, "field 'mNameEditor'", EasyEditText.class);
        target.mPhoneEditor = Utils.findRequiredViewAsType(source, R.id.phoneEditor, "field 'mPhoneEditor'", EasyAutoCompleteEditText.class);
        target.mAirportAddressView = Utils.findRequiredViewAsType(source, R.id.air_place_view, "field 'mAirportAddressView'", AirportAddressView.class);
        // The address content view is both stored as a LinearLayout field and wired to
        // onClickAddressText.
        view = Utils.findRequiredView(source, R.id.address_content_view, "field 'mAddressContentView' and method 'onClickAddressText'");
        target.mAddressContentView = Utils.castView(view, R.id.address_content_view, "field 'mAddressContentView'", LinearLayout.class);
        viewAddressContent = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                // If this listener's hook is set, the tap is passed to it with the doClick
                // signature, and onClickAddressText is skipped.
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickAddressText();
                }
            }
        });
        target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
        target.mAddressConflictView = Utils.findRequiredViewAsType(source, R.id.tv_conflict, "field 'mAddressConflictView'", TextView.class);
        target.optionalDetailLayout = Utils.findRequiredViewAsType(source, R.id.optional_detail_layout, "field 'optionalDetailLayout'", ViewGroup.class);
        // This editor gets a focus listener rather than a click listener. It fires both when focus
        // is gained and when it is lost, with hasFocus telling which, and no debouncing applies.
        view = Utils.findRequiredView(source, R.id.edt_door, "field 'mDoorEditor' and method 'onFocusChanged'");
        target.mDoorEditor = Utils.castView(view, R.id.edt_door, "field 'mDoorEditor'", EditText.class);
        viewDoorEditor = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    // hasFocus is boxed into the argument array along with the listener and the
                    // view when the hook is set.
                    $ipChange.ipc$dispatch("onFocusChange.(Landroid/view/View;Z)V", new Object[]{this, v, hasFocus});
                } else {

                    target.onFocusChanged(hasFocus);
                }
            }
        });
        // focusCatcher is bound as a plain View with no listener.
        target.focusCatcher = Utils.findRequiredView(source, R.id.focus_catcher, "field 'focusCatcher'");
        // The save text view is cast to TextView for the field, and the untyped reference is kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.dileveradress_newadress_text_save, "field 'mSubmit' and method 'onClickSubmit'");
        target.mSubmit = Utils.castView(view, R.id.dileveradress_newadress_text_save, "field 'mSubmit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickSubmit();
                }
            }
        });
        // This button is handler-only, so viewAddressBook is the only reference that unbind can
        // use to detach it.
        view = Utils.findRequiredView(source, R.id.address_book, "method 'onClickAddressBook'");
        viewAddressBook = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickAddressBook();
                }
            }
        });
        // Both sex buttons call onClickSexButtons with v, the tapped view. The handler can
        // therefore only distinguish them through v, and the three tag buttons below follow the
        // same pattern with onClickTagButton.
        view = Utils.findRequiredView(source, R.id.sex_btn, "method 'onClickSexButtons'");
        viewSexFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickSexButtons(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_btn_second, "method 'onClickSexButtons'");
        viewSexSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickSexButtons(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_btn, "method 'onClickTagButton'");
        viewTagFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickTagButton(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_btn_second, "method 'onClickTagButton'");
        viewTagSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickTagButton(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_btn_third, "method 'onClickTagButton'");
        viewTagThird = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.onClickTagButton(v);
                }
            }
        });
        // The sex buttons are looked up a second time, now as RoundButton. arrayFilteringNull
        // drops null entries, but required lookups throw rather than return null, so mSexGroup
        // always holds 2 buttons in the order sex_btn, sex_btn_second.
        target.mSexGroup = Utils.arrayFilteringNull(
                Utils.<RoundButton>findRequiredViewAsType(source, R.id.sex_btn, "field 'mSexGroup'", RoundButton.class),
                Utils.<RoundButton>findRequiredViewAsType(source, R.id.sex_btn_second, "field 'mSexGroup'", RoundButton.class)
        );
        // Same construction for the tags. mTagGroup always holds 3 buttons in the order tag_btn,
        // tag_btn_second, tag_btn_third, so index 0 is always the first tag button.
        target.mTagGroup = Utils.arrayFilteringNull(
                Utils.<RoundButton>findRequiredViewAsType(source, R.id.tag_btn, "field 'mTagGroup'", RoundButton.class),
                Utils.<RoundButton>findRequiredViewAsType(source, R.id.tag_btn_second, "field 'mTagGroup'", RoundButton.class),
                Utils.<RoundButton>findRequiredViewAsType(source, R.id.tag_btn_third, "field 'mTagGroup'", RoundButton.class)
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {

            // A local copy lets the check and the clears below use one reference.
            T target = this.target;
            // Fires on a second unbind, because target is set to null at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mNameEditor = null;
            target.mPhoneEditor = null;
            target.mAirportAddressView = null;
            target.mAddressContentView = null;
            target.mAddressText = null;
            target.mAddressConflictView = null;
            target.optionalDetailLayout = null;
            target.mDoorEditor = null;
            target.focusCatcher = null;
            target.mSubmit = null;
            // Nulling the arrays removes the target's only handle to the sex and tag buttons.
            // Their listeners are still detached separately below through the stored views.
            target.mSexGroup = null;
            target.mTagGroup = null;
            viewAddressContent.setOnClickListener(null);
            viewAddressContent = null;
            // The door editor's focus listener is removed with setOnFocusChangeListener, matching
            // how it was attached. Calling setOnClickListener(null) here would leave the focus
            // listener, and the target it captures, in place.
            viewDoorEditor.setOnFocusChangeListener(null);
            viewDoorEditor = null;
            viewSubmit.setOnClickListener(null);
            viewSubmit = null;
            viewAddressBook.setOnClickListener(null);
            viewAddressBook = null;
            viewSexFirst.setOnClickListener(null);
            viewSexFirst = null;
            viewSexSecond.setOnClickListener(null);
            viewSexSecond = null;
            viewTagFirst.setOnClickListener(null);
            viewTagFirst = null;
            viewTagSecond.setOnClickListener(null);
            viewTagSecond = null;
            viewTagThird.setOnClickListener(null);
            viewTagThird = null;
            // Dropped last, so a later unbind hits the guard above.
            this.target = null;
        }
    }
}
