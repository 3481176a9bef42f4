package me.ele.base;

import me.ele.UserService;
import me.ele.service.address.AddressService;

/** The program's services as the application holds them ({@link BaseApplication#getInstance}). */
public class AppServices {

    protected AppServices() {
    }

    public static <T> T get(Class<T> type) {
        return BaseApplication.getInstance(type);
    }

    public static AddressService getCommonService() {
        return get(AddressService.class);
    }

    public static UserService getUserService() {
        return get(UserService.class);
    }
}
