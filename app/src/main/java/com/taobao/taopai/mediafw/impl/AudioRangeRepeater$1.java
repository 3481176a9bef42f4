package com.taobao.taopai.mediafw.impl;

/* synthetic */ class AudioRangeRepeater$1 {
}
