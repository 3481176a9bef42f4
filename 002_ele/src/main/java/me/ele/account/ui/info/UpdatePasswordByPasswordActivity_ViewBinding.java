/*
 * Binds UpdatePasswordByPasswordActivity's old-password field, new-password field and submit view
 * to views looked up under a root view, and clears them again in unbind. The one-argument
 * constructor uses the activity window's decor view as that root. The findRequired helpers fail
 * when a view is missing or has the wrong type, so layout and fields must agree.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.account.R;
import me.ele.component.widget.EasyEditText;

public class UpdatePasswordByPasswordActivity_ViewBinding implements Unbinder {
   private UpdatePasswordByPasswordActivity target;

   @UiThread
   public UpdatePasswordByPasswordActivity_ViewBinding(UpdatePasswordByPasswordActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public UpdatePasswordByPasswordActivity_ViewBinding(UpdatePasswordByPasswordActivity target, View source) {
      this.target = target;
      target.oldPasswordEditText = Utils.<EasyEditText>findRequiredViewAsType(source, R.id.old_password, "field \'oldPasswordEditText\'", EasyEditText.class);
      target.newPasswordEditText = Utils.<EasyEditText>findRequiredViewAsType(source, R.id.new_password, "field \'newPasswordEditText\'", EasyEditText.class);
      target.submitView = Utils.findRequiredView(source, R.id.submit, "field \'submitView\'");
   }

   @CallSuper
   public void unbind() {
      UpdatePasswordByPasswordActivity target = this.target;
      // A binding can be cleared only once: the first call nulls target, so a second call reaches
      // this branch and throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.oldPasswordEditText = null;
         target.newPasswordEditText = null;
         target.submitView = null;
      }
   }
}
