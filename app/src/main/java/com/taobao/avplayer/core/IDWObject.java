package com.taobao.avplayer.core;

/** An object that the video player's interactive layer carries, such as a logo or a module. */
public interface IDWObject {
}
