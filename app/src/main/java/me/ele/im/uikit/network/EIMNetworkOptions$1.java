package me.ele.im.uikit.network;

/* synthetic */
class EIMNetworkOptions$1 {
}
