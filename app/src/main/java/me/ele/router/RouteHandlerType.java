/*
 * Pairs each kind of route handler with the base class its target must extend and with a factory
 * that turns such a target class into an Executor2. isCapable tests a class against the constant's
 * base class, and create on a matching constant produces the executor. The standard constant
 * instantiates the class itself, while the activity constant wraps the class in an executor that
 * starts it as a component.
 */
package me.ele.router;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public enum RouteHandlerType {
    standard(Executor2.class) {

        @Override
        protected Executor2 create(final Class<?> type) throws RouteException {
            // Needs an accessible no-argument constructor. Any reflective failure is wrapped as a
            // RouteException, and so is a ClassCastException when the class is not an Executor2,
            // because it is also thrown inside the try.
            try {
                return (Executor2) type.newInstance();
            } catch (Exception e) {
                throw RouteException.wrap(e);
            }
        }

    },
    activity(Activity.class) {

        @Override
        protected Executor2 create(final Class<?> type) throws RouteException {
            return new Executor2() {
                private static transient IpChange $ipChange;

                @Override
                public void execute(RouteRequest request) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "164581")) {
                        ipChange.ipc$dispatch("164581", new Object[]{this, request});
                        return;
                    }
                    // The class captured from create is passed as both class arguments to
                    // startComponent.
                    Executor2.Navigator.startComponent(request, type, type);
                }
            };
        }

    };

    private final Class<?> clazz;

    private RouteHandlerType(Class<?> clazz) {
        this.clazz = clazz;
    }

    public boolean isCapable(Class<?> clazz) {
        return this.clazz.isAssignableFrom(clazz);
    }

    protected abstract Executor2 create(Class<?> clazz) throws RouteException;
}
