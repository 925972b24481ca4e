package com.telvinor.hb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.util.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in; each test starts from a fresh app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void freshApp() throws Exception {
        // started inside the test environment, so its TLS side uses the same provider (Conscrypt) as the app
        server = BackendServer.start();
        // singletons outlive Robolectric's per-test application
        clear(UserManager.class, "instance");
        // Cleared so the next getInstance builds against the new test application.
        clear(SpUtil.class, "instance");
        // A fresh default bus drops subscribers that earlier tests registered.
        clear(EventBus.class, "defaultInstance");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // Only static fields are cleared, so the target passed is null.
        f.set(null, null);
    }

    /** Lets the network answer and the main looper run until done (Retrofit answers off the main thread here). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 1000 rounds of 10 ms, about 10 seconds plus the looper work.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            // Idling after each sleep delivers the callbacks that network threads posted in the
            // meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets answers arrive and the clock run (refresh animations, layout) until done. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        waitFor(() -> {
            // Each round also advances the clock by 100 ms, so delayed posts get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Lets pending answers arrive when a test expects nothing to happen. */
    protected static void settle() throws InterruptedException {
        // A fixed 50 rounds, about half a second, since there is no condition to wait for.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs a phone in through the app's own ApiService (SMS code read from the stand-in's log) and keeps the user. */
    protected static UserModel login(String phone) throws Exception {
        ApiService api = Task.create(ApiService.class);
        api.sendCaptcha(phone).execute();
        // execute blocks this thread, so the main looper does not have to run here.
        String token = api.smsLogin(phone, null, server.lastCaptcha(phone)).execute().body();
        UserModel user = api.getUserDetail(token).execute().body();
        user.setToken(token);
        UserManager.getInstance().save(user);
        return user;
    }

    /** Opens a screen and closes it again before the stand-in (which answers one request at a time) may answer it. */
    protected static void leftBeforeAnswers(Class<? extends Activity> type, Intent intent) {
        // While this lock is held the server cannot answer, so destroy runs before any answer
        // arrives.
        synchronized (server) {
            Robolectric.buildActivity(type, intent).setup().destroy();
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the activity to start the given screen, passing over other intents (permission requests). */
    protected static Intent waitForStart(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Takes intents in order and stops at the first match; intents passed over here are no
            // longer returned by later next calls.
            while (found[0] == null && (i = next(from)) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
