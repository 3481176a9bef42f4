package me.ele.component.webcontainer.view;
