package me.ele.android.abilityidl.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppEditionAbilityTest {

    @Test
    public void checkVersionCodeRunsTheElderAbilityThroughTheHub() {
        AbilityHub hub = new AbilityHub();
        hub.injectStaticMapBuilder(AbilityBuilderBoxMapBuilder.class);
        AbilityContext context = new AbilityContext(new AbilityEnv("ELM"));
        AbilityCallback callback = new AbilityCallback(null);

        ExecuteResult unknown = hub.execute("appEdition", "checkVersionCode", context,
                Collections.singletonMap("version", "tablet_version"), callback);
        assertEquals(Boolean.FALSE, unknown.getData().get("result"));

        // The elder state is not initialized yet, so a known edition asks the caller to retry.
        ExecuteResult standard = hub.execute("appEdition", "checkVersionCode", context,
                Collections.singletonMap("version", "standard_version"), callback);
        assertTrue(standard instanceof ErrorResult);
        assertEquals("500", ((ErrorResult) standard).getCode());
    }
}
