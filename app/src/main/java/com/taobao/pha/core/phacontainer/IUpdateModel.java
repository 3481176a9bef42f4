/*
 * Declares one no-argument, no-result method, updatemodel, for implementing classes to supply.
 */
package com.taobao.pha.core.phacontainer;

public interface IUpdateModel {
    public void updatemodel();
}
