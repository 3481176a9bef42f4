package com.taobao.taopai.business.media;
