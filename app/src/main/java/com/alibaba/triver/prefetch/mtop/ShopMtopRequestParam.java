package com.alibaba.triver.prefetch.mtop;

public class ShopMtopRequestParam {
}
