/*
 * Robolectric tests that work the Technicianuser screen as a user would, against a Device
 * listening on the loopback port. Each test gets a new Device and activity from start and loses
 * the Device in stopDevice. Tapping the status button connects to the device and enables the form;
 * the tests then type into fields, tap buttons, and check the texts shown and the commands the
 * device records. The WiFi name and password are expected together as one "!g<name><password>#"
 * command, and a register code as "!w<code>#".
 */
package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.TestSupport.PORT;
import static com.ELVIVEL.batag.TestSupport.assertStarted;
import static com.ELVIVEL.batag.TestSupport.awaitCommands;
import static com.ELVIVEL.batag.TestSupport.millisTaken;
import static com.ELVIVEL.batag.TestSupport.text;
import static com.ELVIVEL.batag.TestSupport.unansweringDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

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

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class TechnicianuserTest {
    private Device device;
    private Technicianuser screen;

    @Before
    public void start() throws IOException {
        // The device is listening on PORT before the activity is created, so the first tap on the
        // status button finds it.
        device = new Device(PORT);
        screen = Robolectric.setupActivity(Technicianuser.class);
    }

    @After
    public void stopDevice() throws IOException {
        // Closing frees PORT so the next test's new Device can bind it again; without this, that
        // bind could fail.
        device.close();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void connect() {
        screen.findViewById(R.id.connectionstatusbuttontec).performClick();
    }

    @Test
    public void statusButtonConnectsAndEnablesTheForm() {
        // Before any connection the form's fields are disabled.
        assertFalse(screen.findViewById(R.id.wifiname).isEnabled());
        connect();
        assertEquals("✔متصل شدید", text(screen, R.id.connectionstatusbuttontec));
        for (int id : new int[] {R.id.wifiname, R.id.wifipass, R.id.sendtecinfo, R.id.register, R.id.sendregister}) {
            assertTrue(screen.findViewById(id).isEnabled());
        }
    }

    @Test
    public void failedConnectionShowsThePopupWhoseCloseGoesToTechnicianAndCanBeTriedAgain() throws IOException {
        // With nothing listening the connection is refused, so the status shows the not-connected
        // text and the form stays disabled.
        device.close();
        connect();
        assertEquals("Xمتصل نیستX", text(screen, R.id.connectionstatusbuttontec));
        assertFalse(screen.findViewById(R.id.sendtecinfo).isEnabled());
        // Another tap while still unconnected leaves a popup showing, and its close button starts
        // Technician.
        connect();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.popupclosetec).performClick();
        assertStarted(screen, Technician.class);
        assertFalse(popup.isShowing());

        // The same port can be bound again because the old device is closed; reconnecting then
        // enables the form without bringing the popup back.
        device = new Device(PORT);
        connect();
        assertEquals("✔متصل شدید", text(screen, R.id.connectionstatusbuttontec));
        assertTrue(screen.findViewById(R.id.sendtecinfo).isEnabled());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aDeviceThatDoesNotAnswerFailsTheConnectionInAFewSeconds() throws IOException {
        device.close();
        // unansweringDevice fills the listen queue, so a connection attempt waits instead of being
        // refused; the tap must still return within 10,000 ms, which needs a timeout rather than
        // an endless wait.
        try (ServerSocket unanswering = unansweringDevice()) {
            assertTrue(millisTaken(this::connect) < 10_000);
        }
        assertEquals("Xمتصل نیستX", text(screen, R.id.connectionstatusbuttontec));
    }

    @Test
    public void sendsTheWifiNameAndPassword() throws InterruptedException {
        connect();
        type(R.id.wifiname, "home");
        type(R.id.wifipass, "pass1234");
        screen.findViewById(R.id.sendtecinfo).performClick();
        // No separator is expected: "home" and "pass1234" become "!ghomepass1234#". awaitCommands
        // polls for up to 250 × 20 ms, about 5 s.
        assertEquals(Arrays.asList("!ghomepass1234#"), awaitCommands(device, 1));
    }

    @Test
    public void anEmptyOrShortWifiNameOrPasswordShowsItsErrorAndSendsNothing() throws InterruptedException {
        connect();
        type(R.id.wifipass, "pass1234");
        screen.findViewById(R.id.sendtecinfo).performClick();
        assertEquals("نام وایفای باید شامل چهار کاراکتر یا حرف انگلیسی باشد!", text(screen, R.id.wifinameerror));
        // Only the faulty field shows an error; the password error stays empty while the password
        // is valid.
        assertEquals("", text(screen, R.id.wifipasserror));

        type(R.id.wifiname, "home");
        type(R.id.wifipass, "");
        screen.findViewById(R.id.sendtecinfo).performClick();
        assertEquals("رمز وایفای باید شامل چهار کاراکتر یا حرف انگلیسی باشد!", text(screen, R.id.wifipasserror));

        // "hom" has three characters and is refused, so four is the shortest name these checks
        // accept.
        type(R.id.wifiname, "hom");
        type(R.id.wifipass, "pass1234");
        screen.findViewById(R.id.sendtecinfo).performClick();
        assertEquals("نام وایفای باید شامل چهار کاراکتر یا حرف انگلیسی باشد!", text(screen, R.id.wifinameerror));

        type(R.id.register, "1234567");
        screen.findViewById(R.id.sendregister).performClick();
        // The list holds exactly the register command, which shows that none of the three refused
        // WiFi taps sent anything.
        assertEquals(Arrays.asList("!w1234567#"), awaitCommands(device, 1));
    }

    @Test
    public void sendsASevenDigitRegisterCodeAndRefusesAShorterOne() throws InterruptedException {
        connect();
        // Both six digits and an empty field are refused with the same message.
        type(R.id.register, "123456");
        screen.findViewById(R.id.sendregister).performClick();
        assertEquals("رجیستر باید شامل 7 عدد باشد!", text(screen, R.id.registererror));
        type(R.id.register, "");
        screen.findViewById(R.id.sendregister).performClick();
        assertEquals("رجیستر باید شامل 7 عدد باشد!", text(screen, R.id.registererror));

        type(R.id.register, "1234567");
        screen.findViewById(R.id.sendregister).performClick();
        assertEquals("", text(screen, R.id.registererror));
        // A single command confirms the two refused taps sent nothing and the seven-digit code
        // went through.
        assertEquals(Arrays.asList("!w1234567#"), awaitCommands(device, 1));
    }
}
