/*
 * Marker interface that is Serializable and annotated @Keep, so shrinkers keep it.
 */
package me.ele.taobao.flash.sale.keep;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public interface IKeep extends Serializable {
}
