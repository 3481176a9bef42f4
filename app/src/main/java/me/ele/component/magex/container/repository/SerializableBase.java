/*
 * Empty base whose only role is making subclasses java.io.Serializable.
 */
package me.ele.component.magex.container.repository;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}
