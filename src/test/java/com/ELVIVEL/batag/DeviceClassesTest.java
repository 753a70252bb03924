package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.DeviceScreenTest.connect;
import static com.ELVIVEL.batag.TestSupport.PORT;
import static com.ELVIVEL.batag.TestSupport.assertStarted;
import static com.ELVIVEL.batag.TestSupport.lastCommand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ibm.icu.util.PersianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Locale;

import standin.Device;

/** Where the three device screens differ. */
@RunWith(RobolectricTestRunner.class)
public class DeviceClassesTest {
    private Device device;

    @Before
    public void startDevice() throws IOException {
        device = new Device(PORT);
    }

    @After
    public void stopDevice() throws IOException {
        device.close();
    }

    private static Activity connected(Class<? extends Activity> screen) {
        Activity activity = Robolectric.setupActivity(screen);
        connect(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void eachClassDecodesTheKeyWithItsOwnLetterTable() throws InterruptedException {
        Object[][] classes = {{wifiA.class, "!w0123456#"}, {wifiseriB.class, "!w0123456#"}, {wifiold.class, "!w5123456#"}};
        int sent = 0;
        for (Object[] screen : classes) {
            connected((Class<? extends Activity>) screen[0]);
            Dialog keyDialog = ShadowDialog.getLatestDialog();
            ((EditText) keyDialog.findViewById(R.id.pass2)).setText("BhElSDCAGI");
            keyDialog.findViewById(R.id.password).performClick();
            sent += 2;
            assertEquals(screen[1], lastCommand(device, sent));
        }
    }

    @Test
    public void eachClassShowsItsOwnSectionsOnConnecting() {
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
        String persian = String.format(Locale.ENGLISH, "%04d/%02d/%02d", today.get(PersianCalendar.YEAR),
                today.get(PersianCalendar.MONTH) + 1, today.get(PersianCalendar.DAY_OF_MONTH));
        assertTrue(lastCommand(device, 2).matches("!s10102  " + persian + " \\d\\d:\\d\\d 1#"));
    }

    @Test
    public void aSecondFailedConnectionOnSeriesBOpensWifiA() throws IOException {
        device.close();
        Activity seriesB = Robolectric.setupActivity(wifiseriB.class);
        connect(seriesB.getWindow().getDecorView());
        connect(seriesB.getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.connectingpopupclose).performClick();
        assertStarted(seriesB, wifiA.class);
    }
}
