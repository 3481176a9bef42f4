/*
 * Binds the views of the delivery-address edit layout into fields of the target activity and wires
 * click and focus listeners that call back into the target's handler methods. The constructor
 * looks up each required view in source by id, checks its type, stores it on the target, and keeps
 * a private reference to every view that receives a listener. unbind reverses this: it clears the
 * target's fields, detaches each listener, drops the private references and finally clears target,
 * so a second unbind throws. Both methods first check the static $ipChange hook and, when it is
 * set, hand the call to it instead of running their own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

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

public class DeliverAddressEditActivity2_ViewBinding<T extends DeliverAddressEditActivity2> implements Unbinder {
    /**
     * Runtime hook: when it holds an IpChange, each method here passes its signature string and
     * arguments to ipc$dispatch and skips its local body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Activity whose fields are filled in; it is set to null at the end of unbind, which is how a
     * repeated unbind is detected.
     */
    public T target;
    /**
     * These private view references exist only so unbind can remove the listeners set in the
     * constructor.
     */
    private View addressContentClickable;
    private View doorEditorFocusable;
    private View submitClickable;
    private View addressBookClickable;
    private View sexButtonFirstClickable;
    private View sexButtonSecondClickable;
    private View tagButtonFirstClickable;
    private View tagButtonSecondClickable;
    private View tagButtonThirdClickable;

    static {
        // Registers the class with the call-time reporter when the class is initialized.
        ReportUtil.addClassCallTime(1993148940);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public DeliverAddressEditActivity2_ViewBinding(final T target, View source) {
        this.target = target;

        target.mNameEditor = Utils.findRequiredViewAsType(source, R.id.consignee_name, "field 'mNameEditor'", EasyEditText.class);
        target.mPhoneEditor = Utils.findRequiredViewAsType(source, R.id.consignee_phone, "field 'mPhoneEditor'", EasyAutoCompleteEditText.class);
        target.mAirportAddressView = Utils.findRequiredViewAsType(source, R.id.airport_address_view, "field 'mAirportAddressView'", AirportAddressView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // same view is a LinearLayout before it is stored.
        View view = Utils.findRequiredView(source, R.id.address_content_view, "field 'mAddressContentView' and method 'onClickAddressText'");
        target.mAddressContentView = Utils.castView(view, R.id.address_content_view, "field 'mAddressContentView'", LinearLayout.class);
        addressContentClickable = view;
        // The debouncing listener ignores further clicks on any debouncing listener until a
        // re-enable it posts to the main thread has run, so a rapid double tap calls the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                // Every listener repeats the hook check, so a set hook takes over the click
                // without the target handler being called.
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickAddressText();
                }
            }
        });
        target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
        target.mAddressConflictView = Utils.findRequiredViewAsType(source, R.id.address_conflict_warning, "field 'mAddressConflictView'", TextView.class);
        target.optionalDetailLayout = Utils.findRequiredViewAsType(source, R.id.optional_detail_layout, "field 'optionalDetailLayout'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.consignee_door_number, "field 'mDoorEditor' and method 'onFocusChanged'");
        target.mDoorEditor = Utils.castView(view, R.id.consignee_door_number, "field 'mDoorEditor'", EditText.class);
        doorEditorFocusable = view;
        // The focus listener is not debounced and passes only the focus flag, not the view, to
        // onFocusChanged.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static transient volatile IpChange $ipChange;

            public void onFocusChange(View view, boolean z) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The boolean is boxed because the hook receives its arguments as an Object
                    // array.
                    ipChange.ipc$dispatch("onFocusChange.(Landroid/view/View;Z)V", new Object[]{this, view, new Boolean(z)});
                } else {
                    target.onFocusChanged(z);
                }
            }
        });
        // focusCatcher has no listener, so no private reference is kept for it.
        target.focusCatcher = Utils.findRequiredView(source, R.id.focus_catcher, "field 'focusCatcher'");
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'onClickSubmit'");
        target.mSubmit = Utils.castView(view, R.id.tv_submit, "field 'mSubmit'", TextView.class);
        submitClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickSubmit();
                }
            }
        });
        // The address-book view gets a click handler but no field on the target, so only the
        // private reference stores it.
        view = Utils.findRequiredView(source, R.id.address_book, "method 'onClickAddressBook'");
        addressBookClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickAddressBook();
                }
            }
        });
        // Both sex buttons share onClickSexButtons and pass the clicked view, which is the only
        // way the handler can tell them apart.
        view = Utils.findRequiredView(source, R.id.btn_sex_male, "method 'onClickSexButtons'");
        sexButtonFirstClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickSexButtons(view1);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sex_female, "method 'onClickSexButtons'");
        sexButtonSecondClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickSexButtons(view1);
                }
            }
        });
        // The home, company and school buttons share onClickTagButton in the same way, each
        // passing itself as the argument.
        view = Utils.findRequiredView(source, R.id.btn_tag_home, "method 'onClickTagButton'");
        tagButtonFirstClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickTagButton(view1);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_tag_company, "method 'onClickTagButton'");
        tagButtonSecondClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickTagButton(view1);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_tag_school, "method 'onClickTagButton'");
        tagButtonThirdClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void doClick(View view1) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view1});
                } else {
                    target.onClickTagButton(view1);
                }
            }
        });
        // The sex and tag buttons are looked up again, this time as RoundButton; since required
        // lookups throw rather than return null, the filter drops nothing and the arrays always
        // hold 2 and 3 buttons, in the order male, female and home, company, school.
        target.mSexGroup = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.btn_sex_male, "field 'mSexGroup'", RoundButton.class), Utils.findRequiredViewAsType(source, R.id.btn_sex_female, "field 'mSexGroup'", RoundButton.class));
        target.mTagGroup = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.btn_tag_home, "field 'mTagGroup'", RoundButton.class), Utils.findRequiredViewAsType(source, R.id.btn_tag_company, "field 'mTagGroup'", RoundButton.class), Utils.findRequiredViewAsType(source, R.id.btn_tag_school, "field 'mTagGroup'", RoundButton.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Every field set by the constructor is cleared so the binding no longer leaves views on
        // the activity.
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
        target.mSexGroup = null;
        target.mTagGroup = null;

        // The anonymous listeners capture target, so each one is detached before its view
        // reference is dropped; otherwise the views would keep the activity reachable.
        addressContentClickable.setOnClickListener(null);
        addressContentClickable = null;
        doorEditorFocusable.setOnFocusChangeListener(null);
        doorEditorFocusable = null;
        submitClickable.setOnClickListener(null);
        submitClickable = null;
        addressBookClickable.setOnClickListener(null);
        addressBookClickable = null;
        sexButtonFirstClickable.setOnClickListener(null);
        sexButtonFirstClickable = null;
        sexButtonSecondClickable.setOnClickListener(null);
        sexButtonSecondClickable = null;
        tagButtonFirstClickable.setOnClickListener(null);
        tagButtonFirstClickable = null;
        tagButtonSecondClickable.setOnClickListener(null);
        tagButtonSecondClickable = null;
        tagButtonThirdClickable.setOnClickListener(null);
        tagButtonThirdClickable = null;

        // Clearing target last marks the binding as released for the check above.
        this.target = null;
    }
}
