/*
 * A Dagger module bound to the ServiceLocator of one fragment. It supplies the dialog's keyed list
 * of replies and restaurant name, the scoped fragment and the OrderBizApi. Both keyed values go
 * through the registry's getOrCreate with a factory that invokes a method looked up on this module
 * with a Fragment parameter. The fragment and the OrderBizApi are fetched from the locator on each
 * call.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import java.util.List;

import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.inject.Card;
import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.OrderReply;

@Module
public class ReplyRemindModule {

  protected final ServiceLocator host;

  public ReplyRemindModule(Fragment fragment) {
    host = ServiceLocator.of(fragment);
  }

  @Provides
  @Card(key = "replies")
  public List<OrderReply> provideReplies(final Fragment fragment) {
    // The lookup is resolved eagerly, before the registry sees the factory. The factory then
    // invokes it with the same fragment and casts the result to the list type.
    final MethodLookup lookup = MethodLookup.find(this, new Class[]{Fragment.class});
    return (List<OrderReply>) host.getRegistry().getOrCreate(new Factory<List<OrderReply>>() {
      @Override
      public List<OrderReply> get() {
        return (List<OrderReply>) MethodInvoker.invoke(lookup, fragment);
      }
    });
  }

  @Provides
  @Card(key = "restaurant_name")
  public String provideRestaurantName(final Fragment fragment) {
    final MethodLookup lookup = MethodLookup.find(this, new Class[]{Fragment.class});
    return (String) host.getRegistry().getOrCreate(new Factory<String>() {
      @Override
      public String get() {
        return (String) MethodInvoker.invoke(lookup, fragment);
      }
    });
  }

  @Provides
  public Fragment provideFragment() {
    // Reads the fragment from the locator's fragment scope, not from the fragment passed to the
    // constructor.
    return (Fragment) host.getFragmentScope().getFragment();
  }

  @Provides
  public OrderBizApi provideOrderManager() {
    return (OrderBizApi) host.getRegistry().getService(OrderBizApi.class);
  }

}
