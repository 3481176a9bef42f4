/*
 * A generic contract exposing one component of type C and one module of type M.
 */
package me.ele.omniknight;

public interface OKComponent<C, M> {
  public C getComponent();

  public M getModule();
}
