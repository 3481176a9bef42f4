package me.ele.order.utils;
