/*
 * Dagger component, scoped with ComponentScope and built from RemindReplyFragmentModule,
 * registered under RemindReplyDialog; inject fills a RemindReplyDialog.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(
   modules = {RemindReplyFragmentModule.class}
)
@ComponentScope
@RegistryModule(
   module = "ok_components",
   classKey = RemindReplyDialog.class
)
public interface RemindReplyDialogComponent {
   void inject(RemindReplyDialog dialog);
}
