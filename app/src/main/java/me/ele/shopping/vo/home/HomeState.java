/*
 * Read-only holder for three values: an open flag, a top-rated flag and a DeliveryTag badge, built
 * from outside the class only through the nested Builder. Callers set any of the three on a
 * Builder and then call build, which copies the Builder's current values into a new HomeState.
 * Unset booleans stay false and an unset badge stays null. Every getter and Builder method first
 * asks AndroidInstantRuntime whether its key is supported on the static $ipChange; if it is, the
 * method returns what ipc$dispatch yields instead of running its own body.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.biz.model.DeliveryTag;

public class HomeState {
     private static transient IpChange $ipChange;
     private boolean open;
     private boolean topRated;
     private DeliveryTag badge;

     private HomeState() {

     }

     /**
      * Copies the Builder's fields at this moment, so changes to the Builder after build leave
      * this instance alone; the badge object itself is shared, not copied.
      */
     private HomeState(Builder builder) {
         this.open = builder.open;
         this.topRated = builder.topRated;
         this.badge = builder.badge;
     }

     public boolean isOpen() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "39203")) {
              // The dispatched result is cast to Boolean and unboxed, so a null result here would
              // throw NullPointerException.
              return (Boolean) change.ipc$dispatch("39203", new Object[]{this});
          }
          return open;
     }

     public boolean isTopRated() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "39192")) {
              return (Boolean) change.ipc$dispatch("39192", new Object[]{this});
          }
          return topRated;
     }

     public DeliveryTag getBadge() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "39196")) {
              return (DeliveryTag) change.ipc$dispatch("39196", new Object[]{this});
          }
          return badge;
     }

     /**
      * Mutable collector: each setter overwrites its field and returns this so calls chain, e.g.
      * new Builder().open(true).badge(tag).build(), and a later call for the same field replaces
      * the earlier value.
      */
     public static final class Builder {
          private static transient IpChange $ipChange;
          private boolean open;
          private boolean topRated;
          private DeliveryTag badge;

          public Builder open(boolean open) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "39166")) {
                  // The dispatch array holds this followed by the boxed argument, in parameter
                  // order.
                  return (Builder) change.ipc$dispatch("39166", new Object[]{this, open});
              }
              this.open = open;
              return this;
          }

          public Builder topRated(boolean topRated) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "39174")) {
                  return (Builder) change.ipc$dispatch("39174", new Object[]{this, topRated});
              }
              this.topRated = topRated;
              return this;
          }

          public Builder badge(DeliveryTag badge) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "39164")) {
                  return (Builder) change.ipc$dispatch("39164", new Object[]{this, badge});
              }
              this.badge = badge;
              return this;
          }

          public HomeState build() {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "39159")) {
                  return (HomeState) change.ipc$dispatch("39159", new Object[]{this});
              }
              // One Builder may call build repeatedly; each call yields a separate HomeState with
              // the values set so far.
              return new HomeState(this);
          }

     }
}
