// Stand-in for the video SDK's component instance marker (com.taobao.avplayer.core.component.IDWComponentInstance):
// what hosts one interactive component (a Weex, H5 or native instance); it has no members of its own.
package com.taobao.avplayer.core.component;

public interface IDWComponentInstance {
}
