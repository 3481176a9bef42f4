/*
 * Registers, under the "ok_component_builders" key for ReplyRemindDialog, a factory whose builders
 * turn a weakly held fragment into a ReplyRemindModule and pass it to
 * DaggerRemindReplyDialogComponent. getModule and getComponent route to createModule and build.
 * Nothing is cached, so each call constructs a new module.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ReplyRemindDialog.class)
public class ReplyRemindComponentBuilderFactory
    implements ComponentBuilderFactory<Fragment, ReplyRemindComponent, ReplyRemindModule> {

  @Override
  public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
    return new ComponentBuilder<ReplyRemindComponent, ReplyRemindModule>() {
      public Object getModule() {
        return createModule();
      }

      public Object getComponent() {
        return build();
      }

      @Override
      public ReplyRemindComponent build() {
        return DaggerRemindReplyDialogComponent
            .builder()
            .setRemindReplyModule(createModule())
            .build();
      }

      @Override
      public ReplyRemindModule createModule() {
        // The weak reference is read only when a module is created, so the fragment passed on is
        // whatever is still reachable at that moment.
        Fragment fragment = fragmentRef.get();
        return new ReplyRemindModule(fragment);
      }
    };
  }

}
