package me.ele.android.lwalle;
