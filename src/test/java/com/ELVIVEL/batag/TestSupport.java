package com.ELVIVEL.batag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Device;

/** What the tests do as a user would, and wait for what the device stand-in gets and answers. */
final class TestSupport {
    static final int PORT = 8888;

    private TestSupport() {
    }

    /** Lets the app's timers, animations and posted work run for this long. */
    static void idle(long millis) {
        // This advances Robolectric's clock for the paused main looper and runs what falls due; no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    static Intent nextStarted(Activity activity) {
        // This takes the intent off Robolectric's queue, so each started activity can be checked
        // only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    static void assertStarted(Activity activity, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), nextStarted(activity).getComponent().getClassName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the device has received the given number of commands, and returns them. */
    static List<String> awaitCommands(Device device, int count) throws InterruptedException {
        // 250 polls of 20 ms give the device about 5 seconds. Commands arrive on the device's own
        // threads, so a single read could come too early. The method returns once at least count
        // commands are there, so extra commands are included in the list.
        for (int i = 0; i < 250; i++) {
            List<String> commands = device.commands();
            if (commands.size() >= count) {
                return commands;
            }
            Thread.sleep(20);
        }
        fail("the device got " + device.commands() + ", expected " + count + " commands");
        // fail throws, so this return is never reached.
        return null;
    }

    /** The last command that the device received, once it has received the given number. */
    static String lastCommand(Device device, int count) throws InterruptedException {
        List<String> commands = awaitCommands(device, count);
        return commands.get(commands.size() - 1);
    }

    /** Waits until the view shows text containing the part (the app shows the device's answer there). */
    static void awaitText(TextView view, String part) throws InterruptedException {
        for (int i = 0; i < 250 && !view.getText().toString().contains(part); i++) {
            Thread.sleep(20);
            // Idling runs work that was posted to the paused main looper. Without it, a text
            // update waiting there would never show.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("shown: " + view.getText(), view.getText().toString().contains(part));
    }

    /**
     * A device that is there but does not answer: it listens on the device's port, and its queue of
     * connections waiting to be taken is full, so that a new connection waits.
     */
    static ServerSocket unansweringDevice() throws IOException {
        // The backlog is 1, but the system may queue more than that. Connecting until one connect
        // times out after 200 ms shows that the queue is really full.
        ServerSocket device = new ServerSocket(PORT, 1, InetAddress.getLoopbackAddress());
        while (true) {
            Socket waiting = new Socket();
            try {
                waiting.connect(device.getLocalSocketAddress(), 200);
            } catch (SocketTimeoutException full) {
                return device;
            }
        }
    }

    /** Runs the tap and returns how many milliseconds it took. */
    static long millisTaken(Runnable tap) {
        // nanoTime only measures elapsed time, and it cannot jump the way the wall clock can. For
        // example, 2_500_000_000 ns is 2500 ms.
        long start = System.nanoTime();
        tap.run();
        return (System.nanoTime() - start) / 1_000_000;
    }

    static String today(String pattern) {
        // Locale.ENGLISH keeps the month and day names in English whatever the default locale is.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }
}
