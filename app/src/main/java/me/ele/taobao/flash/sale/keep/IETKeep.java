/*
 * Serializable marker interface; @Keep stops shrinking from removing it.
 */
package me.ele.taobao.flash.sale.keep;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public interface IETKeep extends Serializable {

}
