/*
 * Declares the component built from ShareDialogModule and registered for ShareDialog, with one
 * inject method for its fields.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ShareDialogModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = ShareDialog.class)
public interface ShareDialogComponent2 {
  void inject(ShareDialog shareDialog);
}
