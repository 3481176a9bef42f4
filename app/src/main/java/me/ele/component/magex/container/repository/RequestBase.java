/*
 * Empty serializable base type that RequestParams2 extends.
 */
package me.ele.component.magex.container.repository;

import java.io.Serializable;

public abstract class RequestBase implements Serializable {
}
