/*
 * Declares an empty model class with no fields or methods.
 */
package me.ele.newretail.channel.model;

public class ChannelHolder {
}
