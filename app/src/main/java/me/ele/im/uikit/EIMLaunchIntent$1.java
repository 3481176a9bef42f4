package me.ele.im.uikit;

/* synthetic */ class EIMLaunchIntent$1 {
}
