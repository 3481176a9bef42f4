/*
 * Subclasses the agoo Meizu push receiver and adds no behaviour of its own.
 */
package me.ele.base.agoo;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuPushMsgReceiver extends MeizuPushReceiver {}
