package com.jalvizo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalvizo.etx.ApiClient;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.stub.BackOffice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric is the host. Starts the stand-in back office, launches SplahActivity, follows the
 * screens it opens and writes a PNG of each under target/screens. With -Djalvizo.login and -Djalvizo.password
 * it signs in through the Login screen too. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private int shots;

    @Test
    public void start() throws Exception {
        BackOffice office = BackOffice.start(0);
        ApiClient.BASE_URL = office.url();
        try {
            Activity screen = Robolectric.buildActivity(SplahActivity.class).setup().get();
            shot(screen);
            screen = follow();
            String login = System.getProperty("jalvizo.login");
            if (login != null) {
                ((EditText) screen.findViewById(R.id.et_email_id)).setText(login);
                ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("jalvizo.password", ""));
                screen.findViewById(R.id.tv_login).performClick();
                follow();
            }
        } finally {
            office.stop();
        }
    }

    /** Waits for the next screen the app starts, shows it, lets the back office answer and writes its PNG. */
    private Activity follow() throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the app opened no further screen");
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        idle(3000);
        shot(screen);
        return screen;
    }

    private void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void shot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
