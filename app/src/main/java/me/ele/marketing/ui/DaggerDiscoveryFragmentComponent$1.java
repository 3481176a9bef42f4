package me.ele.marketing.ui;
