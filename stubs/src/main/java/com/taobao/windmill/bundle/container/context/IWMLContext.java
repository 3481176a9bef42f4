// Stand-in for the mini-app container's app context (com.taobao.windmill.bundle.container.context.IWMLContext): only the members that the program calls.
package com.taobao.windmill.bundle.container.context;

/**
 * The container's running mini-app, as its services and nav bar actions are handed it. The
 * container engine is not had here, so the program's files only pass it on.
 */
public interface IWMLContext {
}
