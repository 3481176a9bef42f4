/*
 * Dagger module for the remark-edit screen that builds a ServiceLocator from the activity, then
 * reads the user service and the order biz from it on each request.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@Module
public class ModifyRemarkModule {
    /**
     * Created once from the activity, and both provides methods read from it.
     */
    protected final ServiceLocator container;

    public ModifyRemarkModule(Activity activity) {
        this.container = ServiceLocator.of(activity);
    }

    @Provides
    public UserService provideService() {
        return (UserService) container.getProvider().findService(UserService.class);
    }

    @Provides
    public OrderBizApi provideBiz() {
        // Uses getService, whereas provideService above uses findService.
        return (OrderBizApi) container.getProvider().getService(OrderBizApi.class);
    }
}
