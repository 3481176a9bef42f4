package me.ele.base;

import me.ele.UserService;

/** Finds the program's services under the name the cart code uses; see {@link ServiceLocator}. */
public class ServiceFactory extends ServiceLocator {

    public static UserService getUserService() {
        return getService(UserService.class);
    }
}
