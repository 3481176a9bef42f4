package me.ele.warlock.o2olifecircle.controller;
