/*
 * Implements DeliverAddressService with one AddressApi request per method, taking the API from
 * apiProvider at call time and handing the callback to a(...) on the request object. Only
 * queryAddresses returns that object, after the callback has been attached.
 */
package me.ele.booking.biz.biz;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.FilterMembersInjectorFactory;
import me.ele.booking.biz.api.AddressApi;
import me.ele.service.booking.model.DeliverAddress;

@BindsTo(DeliverAddressService.class)
public class DeliverAddressServiceImpl implements DeliverAddressService {

    @Inject
    protected Provider<AddressApi> apiProvider;

    @Override
    public void listAddresses(String userId, Callback2<List<DeliverAddress>> callback) {
        apiProvider.get().getAddressList(userId).a(callback);
    }

    @Override
    public retrofit2.ab<List<DeliverAddress>> queryAddresses(String userId, String geo, String sig, String
            keyword, Callback2<List<DeliverAddress>> callback) {
        // keyword is not passed directly; it goes in the primary slot of a value built by
        // FilterMembersInjectorFactory.
        retrofit2.ab<List<DeliverAddress>> handle = apiProvider.get().getCartAddresses(
                userId, geo, sig, FilterMembersInjectorFactory.create().primary(keyword).build());
        handle.a(callback);
        // The caller receives the same object that a(callback) was called on.
        return handle;
    }

    @Override
    public void deleteAddress(String userId, long addressId, Callback2<Void> callback) {
        apiProvider.get().deleteAddress(userId, addressId).a(callback);
    }
}
