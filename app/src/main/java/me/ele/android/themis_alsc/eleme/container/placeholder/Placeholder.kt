package me.ele.android.themis_alsc.eleme.container.placeholder

//do nothing，除了占位外
public class Placeholder {
}
