/*
 * Wires the views of an address-editing screen into fields of the target activity and routes taps
 * on seven views to the activity's handler methods, following Butter Knife's binding pattern. The
 * constructor looks up every view by id in the source layout and stores it on the target. For each
 * clickable view it also keeps a private reference so that unbind can detach the listener later.
 * unbind runs once after construction: it nulls every target field, clears the seven listeners and
 * drops the target, so a second call throws. Every listener and unbind first check a static
 * $ipChange hook, and when that hook is set they hand the call to it.
 */
package me.ele.booking.ui.address;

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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

/**
 * T is the activity whose fields receive the views and whose methods handle the clicks. The
 * binding holds a strong reference to it until unbind.
 */
public class DeliverAddressEditActivityV3_ViewBinding<T extends DeliverAddressEditActivityV3> implements Unbinder {

    /**
     * Static hook checked at the top of unbind. When it is non-null, the call is forwarded through
     * ipc$dispatch with the method signature string and the local clearing is skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set in the constructor and reset to null by unbind. A null value here is the only sign that
     * the bindings were already cleared.
     */
    public T target;

    /**
     * These private view fields keep each view that received a listener, so unbind can remove it.
     * The airport tooltip and the contact row have no matching target field, so these are the only
     * handles to them.
     */
    private View viewLayoutAddress;

    private View viewAddressDoor;

    private View viewPersonName;

    private View viewPhone;

    private View viewAirport;

    private View viewContact;

    private View viewSubmit;

    static {
        // Runs once when the class is loaded and reports that load through ReportUtil, passing the
        // arguments as they are.
        ReportUtil.addClassCallTime(1511645214);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Must run on the UI thread. Each findRequired* call throws if the id is absent from source,
     * and the AsType and castView variants also throw if the view has the wrong class. The error
     * names the field or method, so a layout missing one of these ids fails here instead of
     * leaving a null field behind.
     */
    @UiThread
    public DeliverAddressEditActivityV3_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused temporary for every view that needs both a field and a listener, so the same
        // instance can be cast, stored and given a listener.
        View view;
        target.mLayoutContainer = Utils.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        // The description names both the field and the handler, so an error from a missing view
        // lists everything that depended on it.
        view = Utils.findRequiredView(source, R.id.layout_address, "field 'mLayoutAddress' and method 'addressClicked'");
        target.mLayoutAddress = view;
        viewLayoutAddress = view;
        // Butter Knife's debouncing listener ignores a click that arrives before the previous one
        // has been handled on the main thread, so a fast double tap reaches addressClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                // If this listener's own hook is set, the click is passed to it with the doClick
                // signature and arguments, and addressClicked is not called.
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.addressClicked();
                }
            }
        });
        target.mTvAddressPoi = Utils.findRequiredViewAsType(source, R.id.tv_address_poi, "field 'mTvAddressPoi'", TextView.class);
        target.mTvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'mTvAddressDetail'", TextView.class);
        target.mLayoutDoor = Utils.findRequiredView(source, R.id.layout_door, "field 'mLayoutDoor'");
        view = Utils.findRequiredView(source, R.id.edt_address_door, "field 'mEdtAddressDoor' and method 'addressDoorClicked'");
        // castView checks the view found above against EditText without a second lookup. The
        // untyped reference is still kept below so unbind can detach the listener.
        target.mEdtAddressDoor = Utils.castView(view, R.id.edt_address_door, "field 'mEdtAddressDoor'", EditText.class);
        viewAddressDoor = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.addressDoorClicked();
                }
            }
        });
        // The clear-button containers and the airport layout are bound as plain Views with no
        // listener attached by this class.
        target.mLayoutDoorClear = Utils.findRequiredView(source, R.id.layout_door_clear, "field 'mLayoutDoorClear'");
        target.mLayoutAirport = Utils.findRequiredView(source, R.id.layout_airport, "field 'mLayoutAirport'");
        target.mTvAirport = Utils.findRequiredViewAsType(source, R.id.tv_airport, "field 'mTvAirport'", TextView.class);
        target.mLayoutPersonClear = Utils.findRequiredView(source, R.id.layout_person_clear, "field 'mLayoutPersonClear'");
        view = Utils.findRequiredView(source, R.id.edt_person_name, "field 'mEdtPersonName' and method 'personNameClicked'");
        target.mEdtPersonName = Utils.castView(view, R.id.edt_person_name, "field 'mEdtPersonName'", EditText.class);
        viewPersonName = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.personNameClicked();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_phone, "field 'mEdtPhone' and method 'phoneClicked'");
        target.mEdtPhone = Utils.castView(view, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.phoneClicked();
                }
            }
        });
        target.mLayoutPhoneClear = Utils.findRequiredView(source, R.id.layout_phone_clear, "field 'mLayoutPhoneClear'");
        // Radio groups and buttons are only assigned here. No checked-change listener is set on
        // them by this binding.
        target.mRgTag = Utils.findRequiredViewAsType(source, R.id.rg_tag, "field 'mRgTag'", RadioGroup.class);
        target.mRbtnHome = Utils.findRequiredViewAsType(source, R.id.rbtn_home, "field 'mRbtnHome'", RadioButton.class);
        target.mRbtnCompany = Utils.findRequiredViewAsType(source, R.id.rbtn_company, "field 'mRbtnCompany'", RadioButton.class);
        target.mRbtnSchool = Utils.findRequiredViewAsType(source, R.id.rbtn_school, "field 'mRbtnSchool'", RadioButton.class);
        target.mRgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'mRgGender'", RadioGroup.class);
        target.mRbtnMale = Utils.findRequiredViewAsType(source, R.id.rbtn_male, "field 'mRbtnMale'", RadioButton.class);
        target.mRbtnFemale = Utils.findRequiredViewAsType(source, R.id.rbtn_female, "field 'mRbtnFemale'", RadioButton.class);
        // The submit button goes through the same find, cast and listen sequence. The stored view
        // is used later only for detaching.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClickSubmit'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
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
        target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
        // This view is bound only for its handler. No target field receives it, so viewAirport is
        // the sole reference used to detach it.
        view = Utils.findRequiredView(source, R.id.layout_airport_tooltip, "method 'airportClicked'");
        viewAirport = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.airportClicked();
                }
            }
        });
        // The contact row is likewise handler-only and is reachable afterwards only through
        // viewContact.
        view = Utils.findRequiredView(source, R.id.layout_contact, "method 'contactClicked'");
        viewContact = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {

                    target.contactClicked();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {

            // A local copy lets the null check and all the clears below act on one reference.
            T target = this.target;
            // A second unbind, or one after construction failed to set target, throws here instead
            // of hitting the null listener fields below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mLayoutContainer = null;
            target.mToolbar = null;
            target.mTvTitle = null;
            target.mScrollView = null;
            target.mLayoutAddress = null;
            target.mTvAddressPoi = null;
            target.mTvAddressDetail = null;
            target.mLayoutDoor = null;
            target.mEdtAddressDoor = null;
            target.mLayoutDoorClear = null;
            target.mLayoutAirport = null;
            target.mTvAirport = null;
            target.mLayoutPersonClear = null;
            target.mEdtPersonName = null;
            target.mEdtPhone = null;
            target.mLayoutPhoneClear = null;
            target.mRgTag = null;
            target.mRbtnHome = null;
            target.mRbtnCompany = null;
            target.mRbtnSchool = null;
            target.mRgGender = null;
            target.mRbtnMale = null;
            target.mRbtnFemale = null;
            target.mBtnSubmit = null;
            target.mIvLocation = null;
            // Removing each listener matters because the anonymous listeners capture target.
            // Without this, any view that outlives the binding would keep the activity reachable.
            viewLayoutAddress.setOnClickListener(null);
            viewLayoutAddress = null;
            viewAddressDoor.setOnClickListener(null);
            viewAddressDoor = null;
            viewPersonName.setOnClickListener(null);
            viewPersonName = null;
            viewPhone.setOnClickListener(null);
            viewPhone = null;
            viewSubmit.setOnClickListener(null);
            viewSubmit = null;
            viewAirport.setOnClickListener(null);
            viewAirport = null;
            viewContact.setOnClickListener(null);
            viewContact = null;
            // Cleared last, so the guard above rejects any later unbind call.
            this.target = null;
        }
    }
}
