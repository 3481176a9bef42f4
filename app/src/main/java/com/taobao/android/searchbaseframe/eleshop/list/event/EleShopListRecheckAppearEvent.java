/*
 * Declares an empty class, so an instance carries no fields, only its type.
 */
package com.taobao.android.searchbaseframe.eleshop.list.event;

public class EleShopListRecheckAppearEvent {

}
