/*
 * Converts one input value to an output; the MTOP response mappers implement it.
 */
package me.ele.base.http.mtop;

public interface Mapper<In, Out> {
  Out map(In o);
}
