/*
 * Supplies the ViewGroup that serves as a container.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.view.ViewGroup;

public interface ContainerProvider {
    ViewGroup getContainer();
}
