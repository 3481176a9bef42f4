/*
 * Declares the component built from OrderTimelineDialogModule and registered for
 * OrderTimelineDialog; its single inject method fills that dialog's injected fields.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = OrderTimelineDialogModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = OrderTimelineDialog.class)
public interface OrderTimelineDialogComponent {
  void inject(OrderTimelineDialog orderTimelineDialog);
}
