package me.ele.base.image;

/* synthetic */ class ImageConfig2$1 {}
