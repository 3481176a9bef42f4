/*
 * Connects an address-editing activity's views to its fields and sends its focus and click events
 * to its handler methods. The constructor looks up each required view by id under a source view,
 * stores typed views in the activity's fields and installs listeners. It keeps a separate
 * reference to every view that received a listener so that unbind can remove those listeners
 * later. Each click listener calls the activity handler first and then reports the click to
 * ClickTracker. unbind clears everything and may run only once per binding.
 */
package me.ele.booking.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;

public class DeliverAddressEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call detectable.
   */
  private DeliverAddressEditActivity target;

  /**
   * These views are held only so unbind can detach the listeners installed on them.
   */
  private View doorEditorView;
  private View submitView;
  private View addressBookView;
  private View addressContentView;
  private View maleView;
  private View femaleView;
  private View homeView;
  private View companyView;
  private View schoolView;

  @UiThread
  public DeliverAddressEditActivity_ViewBinding(DeliverAddressEditActivity target) {
    // The decor view is used as the search root, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliverAddressEditActivity_ViewBinding(final DeliverAddressEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.mNameEditor = Utils.findRequiredViewAsType(source, R.id.name_editor, "field 'mNameEditor'", EasyEditText.class);
    target.mPhoneEditor = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'mPhoneEditor'", EasyAutoCompleteEditText.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
    target.mAddressConflictView = Utils.findRequiredViewAsType(source, R.id.conflict_note, "field 'mAddressConflictView'", TextView.class);
    target.mDetailAddressEditor = Utils.findRequiredViewAsType(source, R.id.address_detail_editor, "field 'mDetailAddressEditor'", TextView.class);
    target.optionalDetailLayout = Utils.findRequiredViewAsType(source, R.id.optional_detail, "field 'optionalDetailLayout'", ViewGroup.class);
    // This one view serves as both a field and a listener host, so it is found once and then cast
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.door_editor, "field 'mDoorEditor' and method 'onFocusChanged'");
    target.mDoorEditor = Utils.castView(view, R.id.door_editor, "field 'mDoorEditor'", EditText.class);
    doorEditorView = view;
    // Only the focus flag is forwarded; the handler does not receive the view.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(hasFocus);
      }
    });
    target.focusCatcher = Utils.findRequiredView(source, R.id.grab_focus_view, "field 'focusCatcher'");
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClickSubmit'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    // A debouncing listener ignores rapid repeat taps, so a double tap on submit does not call
    // onClickSubmit twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
        // Tracking runs after the handler and its exceptions are caught and printed, so tracking
        // cannot undo the click; exceptions from the handler itself are not caught here.
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // This view has a click handler but no field, so only the listener reference is stored.
    view = Utils.findRequiredView(source, R.id.address_book, "method 'onClickAddressBook'");
    addressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddressBook();
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.address_content, "method 'onClickAddressText'");
    addressContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddressText();
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // Male and female share one handler and pass the clicked view, which is how the handler tells
    // them apart.
    view = Utils.findRequiredView(source, R.id.male, "method 'onClickSexButtons'");
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSexButtons(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "method 'onClickSexButtons'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSexButtons(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // Home, company and school share onClickTagButton, which likewise receives the clicked view.
    view = Utils.findRequiredView(source, R.id.home, "method 'onClickTagButton'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTagButton(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.company, "method 'onClickTagButton'");
    companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTagButton(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.school, "method 'onClickTagButton'");
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTagButton(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // The male and female views are looked up again as RoundButton to form a group; they are the
    // same objects held in maleView and femaleView. Because the lookups are required, neither
    // entry is null, so the array has two elements.
    target.mSexGroup = Utils.arrayFilteringNull(Utils.<RoundButton>findRequiredViewAsType(source, R.id.male, "field 'mSexGroup'", RoundButton.class), Utils.<RoundButton>findRequiredViewAsType(source, R.id.female, "field 'mSexGroup'", RoundButton.class));
    // The tag group has three elements, in the order home, company, school.
    target.mTagGroup = Utils.arrayFilteringNull(Utils.<RoundButton>findRequiredViewAsType(source, R.id.home, "field 'mTagGroup'", RoundButton.class), Utils.<RoundButton>findRequiredViewAsType(source, R.id.company, "field 'mTagGroup'", RoundButton.class), Utils.<RoundButton>findRequiredViewAsType(source, R.id.school, "field 'mTagGroup'", RoundButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target is cleared before any fields are touched, so a repeated call fails at the guard
    // above instead of partly clearing again.
    this.target = null;

    target.mNameEditor = null;
    target.mPhoneEditor = null;
    target.mAddressText = null;
    target.mAddressConflictView = null;
    target.mDetailAddressEditor = null;
    target.optionalDetailLayout = null;
    target.mDoorEditor = null;
    target.focusCatcher = null;
    target.mSubmit = null;
    target.mSexGroup = null;
    target.mTagGroup = null;

    // Listeners are removed from the stored view references because the activity's own fields have
    // already been nulled.
    doorEditorView.setOnFocusChangeListener(null);
    doorEditorView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    addressBookView.setOnClickListener(null);
    addressBookView = null;
    addressContentView.setOnClickListener(null);
    addressContentView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    companyView.setOnClickListener(null);
    companyView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
  }
}
