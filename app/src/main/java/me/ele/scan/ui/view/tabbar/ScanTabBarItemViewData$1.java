package me.ele.scan.ui.view.tabbar;
