package me.ele.application.ui.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.ApplicationContext;
import me.ele.R;
import me.ele.base.PrivacyProtocolStore;

/**
 * The start, as a user's tap makes it: the program's Application, then the launcher, which on a
 * first start shows the privacy dialog; agreeing stores the protocol version and starts the launcher
 * again. It is also the README's start command: it prints the first screen's visible views and
 * writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationContext.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherActivityTest {

    private Object activityThread;
    private Object instrumentation;

    // The launch hooks the ActivityThread's Instrumentation; the test host's own one is put back
    // for Robolectric to finish with.
    @Before
    public void keepInstrumentation() {
        activityThread = RuntimeEnvironment.getActivityThread();
        instrumentation = ReflectionHelpers.getField(activityThread, "mInstrumentation");
    }

    @After
    public void restoreInstrumentation() {
        ReflectionHelpers.setField(activityThread, "mInstrumentation", instrumentation);
    }

    @Test
    public void firstStartShowsThePrivacyDialogAndAgreeingRestartsTheLauncher() throws Exception {
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, tap).setup();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog.getWindow().getDecorView();
        print(screen, "");
        writePng(screen, "target/start-screen.png");
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.positive_btn)).getText().toString());

        dialog.findViewById(R.id.positive_btn).performClick();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertTrue(PrivacyProtocolStore.hasProtocolVersion(launcher.get()));
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("SCREEN " + indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void writePng(View view, String path) throws IOException {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
