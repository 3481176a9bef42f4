/*
 * Declares the fragment-scoped component built from ReplyRemindModule, whose inject method fills
 * ReplyRemindDialog's injected fields.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ReplyRemindModule.class)
@FragmentScope
@ComponentRegistration(key = "ok_components", target = ReplyRemindDialog.class)
public interface ReplyRemindComponent {
  void inject(ReplyRemindDialog replyRemindDialog);
}
