package com.taobao.android.abilitykit;

/* synthetic */ class AKAbilityGlobalInitConfig$1 {
}
