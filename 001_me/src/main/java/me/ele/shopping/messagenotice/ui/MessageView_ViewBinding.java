/*
 * Looks up the five views of a MessageView (image frame, static and animated icon, count text and
 * a red-dot view) and nulls them again on unbind.
 */
package me.ele.shopping.messagenotice.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class MessageView_ViewBinding<T extends MessageView> implements Unbinder {
  public T target;

  /**
   * Each lookup fails with an exception naming the field if its id is absent from source or the
   * view has the wrong type.
   */
  @UiThread
  public MessageView_ViewBinding(T target, View source) {
    InstantFixClassMap.get(1015, 5287);
    this.target = target;

    target.mImageDataFrameLayout = Utils.findRequiredViewAsType(source, R.id.image_data_framelayout, "field 'mImageDataFrameLayout'", FrameLayout.class);
    target.mIconEleImageView = Utils.findRequiredViewAsType(source, R.id.image_toolbar_message, "field 'mIconEleImageView'", EleImageView.class);
    target.mIconTUrlImageView = Utils.findRequiredViewAsType(source, R.id.image_toolbar_message_gif, "field 'mIconTUrlImageView'", TUrlImageView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.symbol_toobar_message, "field 'mNumberTextView'", TextView.class);
    // The red-dot view is kept as a plain View, so only its presence is checked, not its type.
    target.mHotView = Utils.findRequiredView(source, R.id.redhot_symbol_toobar_message, "field 'mHotView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // When InstantFixClassMap returns a change object for this method, the call is handed to it
    // and the normal clearing below is skipped.
    IncrementalChange change = InstantFixClassMap.get(1015, 5288);
    if (change != null) {
      change._access$dispatch(5288, this);
      return;
    }
    T target = this.target;
    // Unbinding twice throws because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageDataFrameLayout = null;
    target.mIconEleImageView = null;
    target.mIconTUrlImageView = null;
    target.mNumberTextView = null;
    target.mHotView = null;

    this.target = null;
  }
}
