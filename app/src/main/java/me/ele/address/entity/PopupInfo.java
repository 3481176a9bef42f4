package me.ele.address.entity;

import java.io.Serializable;

/**
 * The popup of the address list from mtop.alsc.address.list.queryPopup; no caller reads its fields yet.
 */
public class PopupInfo implements Serializable {
}
