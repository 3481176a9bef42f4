package me.ele.router;

import android.app.Activity;

/**
 * Defines the capability. If a class is assignable, then it is capable for
 * creating stuff in this type.
 *
 */

public enum HandlerType {
    standard(RouteHandler.class) {
        @Override
        protected RouteHandler create(Class componentType) throws RouteException {
            try {
                // Needs an accessible no-argument constructor. Any failure, including one thrown
                // by the constructor, is wrapped in RouteException.
                return (RouteHandler) componentType.newInstance();
            } catch (Exception ex) {
                throw RouteException.wrap(ex);
            }
        }
    },
    activity(Activity.class) {
        @Override
        protected RouteHandler create(final Class componentType) throws RouteException {
            // A new handler is built on each call and starts componentType on every execute.
            return new RouteHandler() {
                @Override
                public void execute(UriRequest request) throws Exception {
                    RouteHandler.NavigationHelper.startComponent(request, componentType, componentType);
                }
            };
        }
    };

    private final Class clazz;

    HandlerType(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * True for the base class itself and for any subclass or implementation.
     */
    public boolean isCapable(Class componentType) {
        return clazz.isAssignableFrom(componentType);
    }

    /**
     * Create a new instance according to the component type.
     *
     * @param componentType The specified class that annotated by a path.
     */
    protected abstract RouteHandler create(Class componentType) throws RouteException;
}
