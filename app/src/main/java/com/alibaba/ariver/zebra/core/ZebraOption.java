package com.alibaba.ariver.zebra.core;

import java.util.HashMap;

/** The data classes that zebra views take, by tag name. */
public class ZebraOption extends HashMap<String, Class<?>> {
}
