package com.taobao.taopai.business.image;
