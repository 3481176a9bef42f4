package com.taobao.taolive.room.utils;

/** The live room's toast, as kept by com.taobao.taolive.room.ui.pk.ToastUtils. */
public class ToastUtils extends com.taobao.taolive.room.ui.pk.ToastUtils {
}
