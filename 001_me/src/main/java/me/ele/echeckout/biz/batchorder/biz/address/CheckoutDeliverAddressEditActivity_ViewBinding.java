/*
 * Wires the address edit screen's layout to a CheckoutDeliverAddressEditActivity. The constructor
 * looks up each required view in source by id and stores it in a field of target. It also hooks
 * click and focus listeners that call the target's handler methods, and keeps each listened-to
 * view in a private field. unbind clears the target's view fields, removes those listeners and
 * drops target, so it can run only once per binding. Butter Knife's required-view lookups throw
 * IllegalStateException with the given description when an id is absent. Each method and listener
 * first forwards to $ipChange when that handler is set.
 */
package me.ele.echeckout.biz.batchorder.biz.address;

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

import me.ele.component.airport.AirportAddressView;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.echeckout.R;

public class CheckoutDeliverAddressEditActivity_ViewBinding<T extends CheckoutDeliverAddressEditActivity> implements Unbinder {
    /**
     * When set, the constructor still runs, but each listener and unbind forward to this handler
     * instead of calling the target.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Public and nulled by unbind; unbind uses a null value to detect a second call.
     */
    public T target;
    /**
     * These private view fields hold exactly the views that got listeners, so unbind can detach
     * them; views bound only as fields are not kept here.
     */
    private View viewAddressBook;
    private View viewAddressContent;
    private View viewTagSecond;
    private View viewDoorEditor;
    private View viewSexSecond;
    private View viewTagFirst;
    private View viewTagThird;
    private View viewSubmit;
    private View viewSexFirst;

    static {
        ReportUtil.addClassCallTime(-765697287);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CheckoutDeliverAddressEditActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mNameEditor = Utils.findRequiredViewAsType(source, R.id.name_editor, "field 'mNameEditor'", EasyEditText.class);
        target.mPhoneEditor = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'mPhoneEditor'", EasyAutoCompleteEditText.class);
        target.mAirportAddressView = Utils.findRequiredViewAsType(source, R.id.deliver_address_airport_view, "field 'mAirportAddressView'", AirportAddressView.class);
        // One lookup serves both the field and the click handler, and the description names both,
        // so a missing view reports both uses.
        View view = Utils.findRequiredView(source, R.id.address_content, "field 'mAddressContentView' and method 'onClickAddressText'");
        // castView throws IllegalStateException if the found view is not a LinearLayout.
        target.mAddressContentView = Utils.castView(view, R.id.address_content, "field 'mAddressContentView'", LinearLayout.class);
        this.viewAddressContent = view;
        // Butter Knife's debouncing listener drops further clicks, on any debouncing listener,
        // until a reset posted to the main thread runs. This blocks double submits and double
        // navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // Uses the captured constructor argument, not this.target, so the call does
                    // not depend on the field; unbind removes the listener instead.
                    target.onClickAddressText();
                }
            }
        });
        target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
        target.mAddressConflictView = Utils.findRequiredViewAsType(source, R.id.address_conflict_info, "field 'mAddressConflictView'", TextView.class);
        target.optionalDetailLayout = Utils.findRequiredViewAsType(source, R.id.optional_detail_layout, "field 'optionalDetailLayout'", ViewGroup.class);
        // The door editor gets a plain focus listener, so each focus change, gained or lost, is
        // forwarded with hasFocus and none are debounced.
        view = Utils.findRequiredView(source, R.id.street_address_detail_editor, "field 'mDoorEditor' and method 'onFocusChanged'");
        target.mDoorEditor = Utils.castView(view, R.id.street_address_detail_editor, "field 'mDoorEditor'", EditText.class);
        this.viewDoorEditor = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onFocusChange.(Landroid/view/View;Z)V", new Object[]{this, v, new Boolean(hasFocus)});
                } else {
                    target.onFocusChanged(hasFocus);
                }
            }
        });
        // Bound as a plain View with no listener, so unbind only needs to null the field.
        target.focusCatcher = Utils.findRequiredView(source, R.id.address_focus_catcher, "field 'focusCatcher'");
        view = Utils.findRequiredView(source, R.id.deliver_address_submit, "field 'mSubmit' and method 'onClickSubmit'");
        target.mSubmit = Utils.castView(view, R.id.deliver_address_submit, "field 'mSubmit'", TextView.class);
        this.viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickSubmit();
                }
            }
        });
        // This view is bound only for its click handler; the target gets no field for it.
        view = Utils.findRequiredView(source, R.id.deliver_address_book, "method 'onClickAddressBook'");
        this.viewAddressBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickAddressBook();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_btn_first, "method 'onClickSexButtons'");
        this.viewSexFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // Both sex buttons share onClickSexButtons and pass the clicked view, so the
                    // handler can tell which button it was.
                    target.onClickSexButtons(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_btn_second, "method 'onClickSexButtons'");
        this.viewSexSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickSexButtons(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_btn_first, "method 'onClickTagButton'");
        this.viewTagFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // All three tag buttons share onClickTagButton and pass the clicked view to
                    // it.
                    target.onClickTagButton(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_btn_second, "method 'onClickTagButton'");
        this.viewTagSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickTagButton(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_btn_third, "method 'onClickTagButton'");
        this.viewTagThird = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickTagButton(v);
                }
            }
        });
        // Looks the sex buttons up again, typed as RoundButton, to build the array in
        // first-then-second order; these are the same views that got the sex click listeners.
        target.mSexGroup = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.sex_btn_first, "field 'mSexGroup'", RoundButton.class), Utils.findRequiredViewAsType(source, R.id.sex_btn_second, "field 'mSexGroup'", RoundButton.class));
        // The tag array follows first, second, third order from the three tag ids.
        target.mTagGroup = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tag_btn_first, "field 'mTagGroup'", RoundButton.class), Utils.findRequiredViewAsType(source, R.id.tag_btn_second, "field 'mTagGroup'", RoundButton.class), Utils.findRequiredViewAsType(source, R.id.tag_btn_third, "field 'mTagGroup'", RoundButton.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T t = this.target;
            if (t == null) {
                // Reached on a second unbind, because the last step of the first one set target to
                // null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mNameEditor = null;
            t.mPhoneEditor = null;
            t.mAirportAddressView = null;
            t.mAddressContentView = null;
            t.mAddressText = null;
            t.mAddressConflictView = null;
            t.optionalDetailLayout = null;
            t.mDoorEditor = null;
            t.focusCatcher = null;
            t.mSubmit = null;
            t.mSexGroup = null;
            t.mTagGroup = null;
            // Each listener is removed before its reference is dropped, so a view that outlives
            // the screen no longer calls into the target.
            this.viewAddressContent.setOnClickListener(null);
            this.viewAddressContent = null;
            this.viewDoorEditor.setOnFocusChangeListener(null);
            this.viewDoorEditor = null;
            this.viewSubmit.setOnClickListener(null);
            this.viewSubmit = null;
            this.viewAddressBook.setOnClickListener(null);
            this.viewAddressBook = null;
            this.viewSexFirst.setOnClickListener(null);
            this.viewSexFirst = null;
            this.viewSexSecond.setOnClickListener(null);
            this.viewSexSecond = null;
            this.viewTagFirst.setOnClickListener(null);
            this.viewTagFirst = null;
            this.viewTagSecond.setOnClickListener(null);
            this.viewTagSecond = null;
            this.viewTagThird.setOnClickListener(null);
            this.viewTagThird = null;
            // Cleared last; this marks the binding as used and makes any further unbind throw.
            this.target = null;
        }
    }
}
