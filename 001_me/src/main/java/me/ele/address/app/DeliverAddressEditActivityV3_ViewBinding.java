/*
 * Wires the address-edit activity's views to its fields and click handlers, and tears that wiring
 * down again. The constructor looks up each view under the given root and assigns it to the
 * matching field on the target. For seven views it also installs a listener whose doClick calls
 * one target method. Those seven views are kept in this binding's own fields so that unbind can
 * detach their listeners later. unbind must follow construction and may run only once: it nulls
 * the target's fields, detaches and forgets each listener, then clears target, and a second call
 * throws.
 */
package me.ele.address.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.address.widget.VerifyView;

/**
 * Because the class is generic over T, any subtype of the activity can be passed as target; the
 * fields and methods it touches are the ones the activity type declares.
 */
public class DeliverAddressEditActivityV3_ViewBinding<T extends DeliverAddressEditActivityV3> implements Unbinder {
    /**
     * When non-null, unbind and each listener's doClick hand their call to ipc$dispatch with a
     * string key and an argument array instead of running their own body; when null, the body
     * below runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The bound activity: set by the constructor and nulled as the last step of unbind, so null
     * means the bindings are already cleared.
     */
    public T target;
    /**
     * These seven fields keep the views that received click listeners, including the
     * contact-person view that the target has no field for, so unbind can detach each listener and
     * then drop the reference.
     */
    private View view2131296947;
    private View view2131297639;
    private View view2131297640;
    private View view2131297641;
    private View view2131298635;
    private View view2131298639;
    private View view2131298642;

    static {
        // Runs once, when the class is initialised, reporting both numbers to ReportUtil before
        // any binding is built.
        ReportUtil.addClassCallTime(1799696183);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Must run on the UI thread, with view as a root that contains every id below. Each required
     * lookup throws IllegalStateException, quoting the field or method text, if the id is absent;
     * findRequiredViewAsType and castView also throw if the view is not of the given class.
     * Lookups run top to bottom, so a failure leaves earlier fields and listeners in place on a
     * partly built binding.
     */
    @UiThread
    public DeliverAddressEditActivityV3_ViewBinding(final T target, View view) {
        // Stored first so that unbind can reach the target; the listeners below capture the
        // constructor parameter, not this field.
        this.target = target;
        target.mLayoutContainer = Utils.findRequiredView(view, R.id.content, "field 'mLayoutContainer'");
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_container, "field 'mScrollView'", ScrollView.class);
        // This view is both a field and a click source, so the same reference goes to the target
        // field and to view2131298635 for unbind.
        View findRequiredView = Utils.findRequiredView(view, R.id.layout_address, "field 'mLayoutAddress' and method 'addressClicked'");
        target.mLayoutAddress = findRequiredView;
        this.view2131298635 = findRequiredView;
        // ButterKnife's debouncing listener passes an accepted click to doClick; the clicked view
        // is then dropped, and addressClicked takes no arguments.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                // Reading the volatile static hook once into a local keeps the null check and the
                // call on the same object even if the hook changes in between.
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    // With the hook set, the click goes to the hook with this listener and the
                    // view, and addressClicked is not called.
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                } else {
                    target.addressClicked();
                }
            }

            // Always throws: it has no cases, so any name ends in InstantReloadException, whose
            // message carries the name, its hash code and this listener's class path.
            public static Object ipc$super(DebouncingOnClickListener listener, String str, Object... objArr)
                    throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "me/ele/address/app/DeliverAddressEditActivityV3_ViewBinding$1"));
            }
        });
        target.mTvAddressPoi = Utils.findRequiredViewAsType(view, R.id.tv_address_poi, "field 'mTvAddressPoi'", TextView.class);
        target.mTvAddressDetail = Utils.findRequiredViewAsType(view, R.id.tv_address_detail, "field 'mTvAddressDetail'", TextView.class);
        target.mLayoutDoor = Utils.findRequiredView(view, R.id.layout_door, "field 'mLayoutDoor'");
        // Looked up untyped first, so the same reference can be cast to EditText for the field and
        // kept as a plain View for later listener removal.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.edt_address_door, "field 'mEdtAddressDoor' and method 'addressDoorClicked'");
        target.mEdtAddressDoor = Utils.castView(findRequiredView2, R.id.edt_address_door, "field 'mEdtAddressDoor'", EditText.class);
        this.view2131297639 = findRequiredView2;
        // A click on the door-number field reaches addressDoorClicked through the same hook check
        // as the other listeners.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                } else {
                    target.addressDoorClicked();
                }
            }

            public static Object ipc$super(DebouncingOnClickListener listener, String str, Object... objArr)
                    throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "me/ele/address/app/DeliverAddressEditActivityV3_ViewBinding$2"));
            }
        });
        target.mLayoutDoorClear = Utils.findRequiredView(view, R.id.layout_door_clear, "field 'mLayoutDoorClear'");
        target.mLayoutAirport = Utils.findRequiredView(view, R.id.layout_airport, "field 'mLayoutAirport'");
        // The airport value row is bound as a plain View, with no cast check, and its clicks go to
        // airportClicked.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.layout_airport_value, "field 'mLayoutAirportValue' and method 'airportClicked'");
        target.mLayoutAirportValue = findRequiredView3;
        this.view2131298639 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                } else {
                    target.airportClicked();
                }
            }

            public static Object ipc$super(DebouncingOnClickListener listener, String str, Object... objArr)
                    throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "me/ele/address/app/DeliverAddressEditActivityV3_ViewBinding$3"));
            }
        });
        target.mTvAirport = Utils.findRequiredViewAsType(view, R.id.tv_airport, "field 'mTvAirport'", TextView.class);
        target.mLayoutPersonClear = Utils.findRequiredView(view, R.id.layout_person_name_clear, "field 'mLayoutPersonClear'");
        // Same pattern as the door field: the EditText is cast-checked for the field, and its
        // clicks are forwarded to personNameClicked.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.edt_person_name, "field 'mEdtPersonName' and method 'personNameClicked'");
        target.mEdtPersonName = Utils.castView(findRequiredView4, R.id.edt_person_name, "field 'mEdtPersonName'", EditText.class);
        this.view2131297640 = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                } else {
                    target.personNameClicked();
                }
            }

            public static Object ipc$super(DebouncingOnClickListener listener, String str, Object... objArr)
                    throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "me/ele/address/app/DeliverAddressEditActivityV3_ViewBinding$4"));
            }
        });
        // The phone EditText follows the same pattern, with clicks forwarded to phoneClicked.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.edt_phone, "field 'mEdtPhone' and method 'phoneClicked'");
        target.mEdtPhone = Utils.castView(findRequiredView5, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
        this.view2131297641 = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                } else {
                    target.phoneClicked();
                }
            }

            public static Object ipc$super(DebouncingOnClickListener listener, String str, Object... objArr)
                    throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "me/ele/address/app/DeliverAddressEditActivityV3_ViewBinding$5"));
            }
        });
        target.mLayoutPhoneClear = Utils.findRequiredView(view, R.id.layout_phone_clear, "field 'mLayoutPhoneClear'");
        // mVerifyPhone must be an instance of VerifyView itself, not just any View, or the cast
        // check throws.
        target.mVerifyPhone = Utils.findRequiredViewAsType(view, R.id.vv_verify_phone, "field 'mVerifyPhone'", VerifyView.class);
        // The radio groups and their buttons are only assigned; no listener is set here, so this
        // binding does not react to changes in their checked state.
        target.mRgTag = Utils.findRequiredViewAsType(view, R.id.rg_tag, "field 'mRgTag'", RadioGroup.class);
        target.mRbtnHome = Utils.findRequiredViewAsType(view, R.id.rbtn_home, "field 'mRbtnHome'", RadioButton.class);
        target.mRbtnCompany = Utils.findRequiredViewAsType(view, R.id.rbtn_work, "field 'mRbtnCompany'", RadioButton.class);
        target.mRbtnSchool = Utils.findRequiredViewAsType(view, R.id.rbtn_school, "field 'mRbtnSchool'", RadioButton.class);
        target.mRgGender = Utils.findRequiredViewAsType(view, R.id.rg_gender, "field 'mRgGender'", RadioGroup.class);
        target.mRbtnMale = Utils.findRequiredViewAsType(view, R.id.rbtn_male, "field 'mRbtnMale'", RadioButton.class);
        target.mRbtnFemale = Utils.findRequiredViewAsType(view, R.id.rbtn_female, "field 'mRbtnFemale'", RadioButton.class);
        // The submit button is both a field and a click source; clicks go to onClickSubmit.
        View findRequiredView6 = Utils.findRequiredView(view, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClickSubmit'");
        target.mBtnSubmit = Utils.castView(findRequiredView6, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        this.view2131296947 = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                } else {
                    target.onClickSubmit();
                }
            }

            public static Object ipc$super(DebouncingOnClickListener listener, String str, Object... objArr)
                    throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "me/ele/address/app/DeliverAddressEditActivityV3_ViewBinding$6"));
            }
        });
        target.mIvLocation = Utils.findRequiredViewAsType(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
        // The contact row is bound only for its click: the target gets no field for it, so
        // view2131298642 is the only reference this binding keeps and the one unbind clears.
        View findRequiredView7 = Utils.findRequiredView(view, R.id.layout_contact_person, "method 'contactClicked'");
        this.view2131298642 = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                } else {
                    target.contactClicked();
                }
            }

            public static Object ipc$super(DebouncingOnClickListener listener, String str, Object... objArr)
                    throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "me/ele/address/app/DeliverAddressEditActivityV3_ViewBinding$7"));
            }
        });
    }

    /**
     * CallSuper requires overrides to call this method. Order matters here: target fields are
     * cleared first, then each stored view drops its listener, releasing the target that listener
     * captured, and target is nulled last so that the null check catches a repeat call.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // With the hook set, the whole teardown is delegated and nothing here is cleared,
            // target included.
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            // Reached on any call after a completed unbind, because the final step sets target to
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mLayoutContainer = null;
            t.mToolbar = null;
            t.mTvTitle = null;
            t.mScrollView = null;
            t.mLayoutAddress = null;
            t.mTvAddressPoi = null;
            t.mTvAddressDetail = null;
            t.mLayoutDoor = null;
            t.mEdtAddressDoor = null;
            t.mLayoutDoorClear = null;
            t.mLayoutAirport = null;
            t.mLayoutAirportValue = null;
            t.mTvAirport = null;
            t.mLayoutPersonClear = null;
            t.mEdtPersonName = null;
            t.mEdtPhone = null;
            t.mLayoutPhoneClear = null;
            t.mVerifyPhone = null;
            t.mRgTag = null;
            t.mRbtnHome = null;
            t.mRbtnCompany = null;
            t.mRbtnSchool = null;
            t.mRgGender = null;
            t.mRbtnMale = null;
            t.mRbtnFemale = null;
            t.mBtnSubmit = null;
            t.mIvLocation = null;
            // Detaching before dropping the reference matters: until setOnClickListener(null)
            // runs, the view keeps its listener and the listener keeps the target.
            this.view2131298635.setOnClickListener(null);
            this.view2131298635 = null;
            this.view2131297639.setOnClickListener(null);
            this.view2131297639 = null;
            this.view2131298639.setOnClickListener(null);
            this.view2131298639 = null;
            this.view2131297640.setOnClickListener(null);
            this.view2131297640 = null;
            this.view2131297641.setOnClickListener(null);
            this.view2131297641 = null;
            this.view2131296947.setOnClickListener(null);
            this.view2131296947 = null;
            this.view2131298642.setOnClickListener(null);
            this.view2131298642 = null;
            // Cleared last so that the guard above throws on any repeat call.
            this.target = null;
        }
    }
}
