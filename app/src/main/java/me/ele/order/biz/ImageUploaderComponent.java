/*
 * Dagger component that fills ImageUploaderImpl's account and location fields from ServiceModule,
 * registered under ImageUploaderImpl.
 */
package me.ele.order.biz;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ImageUploaderImpl.class, module = "ok_components")
@ServiceScope
@Component(modules = ServiceModule.class)
public interface ImageUploaderComponent {
    void inject(ImageUploaderImpl imageUploader);
}
