/*
 * Runs shared checks over the three device screens wifiA, wifiseriB and wifiold. Each test gets a
 * new Device on PORT that setup opens and teardown closes. Most tests loop over the classes inside
 * one test while that one Device keeps counting commands, so the running total passed to
 * lastCommand must grow by exactly what each pass sends. Other tests close the device first to
 * make connecting fail, or open a socket that never answers, and check how each screen gives up.
 */
package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.DeviceScreenTest.connect;
import static com.ELVIVEL.batag.TestSupport.PORT;
import static com.ELVIVEL.batag.TestSupport.assertStarted;
import static com.ELVIVEL.batag.TestSupport.awaitCommands;
import static com.ELVIVEL.batag.TestSupport.awaitText;
import static com.ELVIVEL.batag.TestSupport.lastCommand;
import static com.ELVIVEL.batag.TestSupport.millisTaken;
import static com.ELVIVEL.batag.TestSupport.text;
import static com.ELVIVEL.batag.TestSupport.today;
import static com.ELVIVEL.batag.TestSupport.unansweringDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ibm.icu.util.PersianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import standin.Device;

/** Where the three device screens differ, and what each of them must do alike. */
@RunWith(RobolectricTestRunner.class)
public class DeviceClassesTest {
    /**
     * The screens for the loops that need no per-class data. The raw array makes its element type
     * unchecked.
     */
    private static final Class<? extends Activity>[] SCREENS = new Class[] {wifiA.class, wifiseriB.class, wifiold.class};

    /**
     * Teardown closes whatever Device this field holds at the end. That may be the new one a test
     * put in after closing the first.
     */
    private Device device;

    @Before
    public void startDevice() throws IOException {
        device = new Device(PORT);
    }

    @After
    public void stopDevice() throws IOException {
        device.close();
    }

    /**
     * Opens the screen and taps connect through DeviceScreenTest.connect. On success the device
     * has then received the clock command and the key dialog is open.
     */
    private static Activity connected(Class<? extends Activity> screen) {
        Activity activity = Robolectric.setupActivity(screen);
        connect(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void eachClassDecodesTheKeyWithItsOwnLetterTable() throws InterruptedException {
        // Each row pairs a class with the command it must send for the same typed key. Only
        // wifiold's command differs, and only in its first digit.
        Object[][] classes = {{wifiA.class, "!w0123456#"}, {wifiseriB.class, "!w0123456#"}, {wifiold.class, "!w5123456#"}};
        int sent = 0;
        for (Object[] screen : classes) {
            connected((Class<? extends Activity>) screen[0]);
            Dialog keyDialog = ShadowDialog.getLatestDialog();
            ((EditText) keyDialog.findViewById(R.id.pass2)).setText("BhElSDCAGI");
            keyDialog.findViewById(R.id.password).performClick();
            // Connecting sends the clock and the key button sends the key, so each pass adds two
            // commands to the one device's count: 2, then 4, then 6.
            sent += 2;
            assertEquals(screen[1], lastCommand(device, sent));
        }
    }

    @Test
    public void eachClassShowsItsOwnSectionsOnConnecting() {
        // The columns are the expected visibility of base_cardview3, base_cardview5 and sec8 after
        // connecting. wifiA shows all three, series B hides the first, and wifiold hides all
        // three. sec1 must be visible on every class.
        Object[][] classes = {
                {wifiA.class, View.VISIBLE, View.VISIBLE, View.VISIBLE},
                {wifiseriB.class, View.GONE, View.VISIBLE, View.VISIBLE},
                {wifiold.class, View.GONE, View.GONE, View.GONE},
        };
        for (Object[] screen : classes) {
            Activity activity = connected((Class<? extends Activity>) screen[0]);
            assertEquals(screen[1], activity.findViewById(R.id.base_cardview3).getVisibility());
            assertEquals(screen[2], activity.findViewById(R.id.base_cardview5).getVisibility());
            assertEquals(screen[3], activity.findViewById(R.id.sec8).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.sec1).getVisibility());
        }
    }

    @Test
    public void theOldDeviceIssuesCardsWithThePersianDate() throws InterruptedException {
        Activity old = connected(wifiold.class);
        ((EditText) old.findViewById(R.id.vahededittext44)).setText("101");
        ((EditText) old.findViewById(R.id.vahededittext444)).setText("02");
        old.findViewById(R.id.sendsodor).performClick();
        PersianCalendar today = new PersianCalendar();
        // Month is made one-based because ICU months count from zero. Locale.ENGLISH keeps the
        // digits ASCII whatever the default locale is.
        String persian = String.format(Locale.ENGLISH, "%04d/%02d/%02d", today.get(PersianCalendar.YEAR),
                today.get(PersianCalendar.MONTH) + 1, today.get(PersianCalendar.DAY_OF_MONTH));
        // Unit 101 and floor 02, two spaces, the Persian date, an HH:mm time and a trailing 1
        // before #. This differs from wifiA's Gregorian yy/MM/dd form, which has no trailing 1.
        assertTrue(lastCommand(device, 2).matches("!s10102  " + persian + " \\d\\d:\\d\\d 1#"));
    }

    @Test
    public void aSecondFailedConnectionOnSeriesBOpensWifiA() throws IOException {
        // With the device closed, both connects fail. Closing the popup after the second sends
        // series B to wifiA, where wifiA itself leads to selectdevice.
        device.close();
        Activity seriesB = Robolectric.setupActivity(wifiseriB.class);
        connect(seriesB.getWindow().getDecorView());
        connect(seriesB.getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.connectingpopupclose).performClick();
        assertStarted(seriesB, wifiA.class);
    }

    @Test
    public void eachClassGivesUpOnADeviceThatDoesNotAnswerInAFewSeconds() throws IOException {
        device.close();
        // With the device closed, a ServerSocket from unansweringDevice stays open for the whole
        // loop and is closed by the try-with-resources afterwards.
        try (ServerSocket unanswering = unansweringDevice()) {
            for (Class<? extends Activity> screen : SCREENS) {
                View view = Robolectric.setupActivity(screen).getWindow().getDecorView();
                // Each connect must return within ten seconds and leave sec1 hidden, so a socket
                // that never replies counts as a failed connection.
                assertTrue(millisTaken(() -> connect(view)) < 10_000);
                assertEquals(View.GONE, view.findViewById(R.id.sec1).getVisibility());
            }
        }
    }

    /** How many of the screen's tasks are reading the device's answers. */
    private static long readers(Class<?> screen) {
        // Counts live threads whose stack holds a doInBackground frame of a nested class of the
        // screen, matched by its binary name followed by $. This is a snapshot: a reader that has
        // just ended is not counted.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame ->
                frame.getClassName().startsWith(screen.getName() + "$") && frame.getMethodName().equals("doInBackground")))
                .count();
    }

    @Test
    public void eachClassReadsTheAnswersOfSeveralCommandsWithOneReader() throws InterruptedException {
        int sent = 0;
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.setupActivity(screen);
            activity.findViewById(R.id.sendtime).performClick();
            // The first clock command is answered before the baseline count is taken.
            awaitText(activity.findViewById(R.id.gozareshsaat), "clock set");
            long reading = readers(screen);
            for (int i = 0; i < 3; i++) {
                activity.findViewById(R.id.sendtime).performClick();
            }
            // One tap before the baseline and three after make four commands per class, since
            // these screens are never connected. The totals are therefore 4, 8 and 12.
            sent += 4;
            lastCommand(device, sent);
            // After a second's wait, the three extra commands must not have raised the number of
            // reading tasks.
            Thread.sleep(1000);
            assertEquals(reading, readers(screen));
        }
    }

    @Test
    public void eachClassSendsTheTimeOfDayAtTheMomentItSendsTheClock() throws InterruptedException {
        // Locale and zone are JVM-wide, so they are saved here and restored in finally for later
        // tests.
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        Locale.setDefault(new Locale("fa"));
        try {
            int sent = 0;
            for (Class<? extends Activity> screen : SCREENS) {
                // Resets the zone before each screen opens, so the screen is created under the
                // original zone and only then sees it move.
                TimeZone.setDefault(zone);
                Activity activity = Robolectric.setupActivity(screen);
                // the phone's local time has moved on by an hour and a half since the screen opened
                TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 90 * 60_000, "later"));
                // before and after bracket both clock commands. Both are read in the moved zone;
                // for example, an offset of +3:30 becomes +5:00. Either value is accepted in case
                // a minute ticks between them.
                String before = today("HH:mm");
                connect(activity.getWindow().getDecorView());
                // The key dialog closes without sending, so this pass adds only the connect clock
                // and the sendtime clock.
                ShadowDialog.getLatestDialog().dismiss();
                activity.findViewById(R.id.sendtime).performClick();
                String after = today("HH:mm");
                sent += 2;
                // The last two commands in the running total belong to this screen. Each must end
                // with a space, the moved HH:mm and #.
                for (String clock : awaitCommands(device, sent).subList(sent - 2, sent)) {
                    assertTrue(clock, clock.endsWith(" " + before + "#") || clock.endsWith(" " + after + "#"));
                }
            }
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theRelayTimeFollowsTheSliderOnTheOtherClassesToo() throws InterruptedException {
        int sent = 0;
        // These screens are not connected, so the relay command is the only traffic and each pass
        // adds two commands.
        for (Class<? extends Activity> screen : new Class[] {wifiseriB.class, wifiold.class}) {
            Activity activity = Robolectric.setupActivity(screen);
            SeekBar seekbar = activity.findViewById(R.id.seekbar);
            seekbar.setProgress(10);
            assertEquals("10s", text(activity, R.id.message_id));
            activity.findViewById(R.id.sendrelaytime).performClick();
            // Progress 10 shows 10s but sends !x19#, while progress 0 sends !x00#. Only these two
            // points of the mapping are fixed here.
            assertEquals("!x19#", lastCommand(device, ++sent));
            seekbar.setProgress(0);
            activity.findViewById(R.id.sendrelaytime).performClick();
            assertEquals("!x00#", lastCommand(device, ++sent));
        }
    }

    @Test
    public void afterTheDeviceDropsTheConnectionTheNextCommandsReconnect() throws Exception {
        Activity seriesB = Robolectric.setupActivity(wifiseriB.class);
        seriesB.findViewById(R.id.deletee2prom).performClick();
        lastCommand(device, 1);
        // After one delete command has arrived, the device is closed and a new one opened on the
        // same port, so the screen's old connection no longer reaches anyone.
        device.close();
        device = new Device(PORT);
        // Up to five taps, 200 ms apart, are given to reach the new device. The loop stops as soon
        // as any command arrives, and that first command must be the delete !h#.
        for (int tap = 0; tap < 5 && device.commands().isEmpty(); tap++) {
            seriesB.findViewById(R.id.deletee2prom).performClick();
            Thread.sleep(200);
        }
        assertEquals("!h#", lastCommand(device, 1));
    }
}
