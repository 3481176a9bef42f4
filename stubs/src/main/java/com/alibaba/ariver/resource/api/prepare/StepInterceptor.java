// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.prepare): the kernel is not had here.
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.AppModel;

public interface StepInterceptor {

    void init(PrepareContext context, PrepareCallback callback);

    boolean before(PrepareStep step, PrepareController controller);

    boolean after(PrepareStep step, PrepareController controller);

    boolean onError(PrepareException e, PrepareController controller);

    void onGetAppInfo(AppModel app);
}
