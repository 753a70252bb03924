/*
 * Checks the jobs of the wifiA screen against a Device on PORT: connecting, the key dialog, unit
 * blocking, reports, guest codes, card issuing, relay time and the section accordion. Each test
 * gets a new Device and a new activity from an ActivityController. The count passed to lastCommand
 * is therefore the running number of commands this test has sent. After connecting, the clock is
 * the first command and an accepted key the second, which is why most counts start at 2. The
 * static connect and SECTIONS are package-visible for the other device test.
 */
package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.TestSupport.PORT;
import static com.ELVIVEL.batag.TestSupport.assertStarted;
import static com.ELVIVEL.batag.TestSupport.awaitText;
import static com.ELVIVEL.batag.TestSupport.idle;
import static com.ELVIVEL.batag.TestSupport.lastCommand;
import static com.ELVIVEL.batag.TestSupport.text;
import static com.ELVIVEL.batag.TestSupport.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Locale;

import standin.Device;

/** The jobs of a device screen, on wifiA (the other two classes share them; DeviceClassesTest has their differences). */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {
    /**
     * The eight collapsible sections that connecting shows and a failed or ended connection hides.
     */
    static final int[] SECTIONS = {R.id.sec1, R.id.sec2, R.id.sec3, R.id.sec4, R.id.sec5, R.id.sec6, R.id.sec7, R.id.sec8};
    /**
     * Compared whole against the screen's text for every three-digit unit field, so a change to
     * that text must be copied here.
     */
    static final String UNIT_RULE = "شماره واحد باید 3 رقم باشد.";

    private Device device;
    /**
     * Kept beside screen so a test can drive the lifecycle, as the key test does when it pauses
     * and stops this activity before opening another.
     */
    private ActivityController<wifiA> controller;
    private wifiA screen;

    @Before
    public void start() throws IOException {
        device = new Device(PORT);
        controller = Robolectric.buildActivity(wifiA.class).setup();
        screen = controller.get();
    }

    @After
    public void stopDevice() throws IOException {
        device.close();
    }

    /** Taps the liquid button and lets its pour end. */
    static void connect(View screenView) {
        screenView.findViewById(R.id.button).performClick();
        // Callers check sections, toasts and dialogs right after this returns, so the wait must
        // outlast the pour.
        idle(2500);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void connect() {
        connect(screen.getWindow().getDecorView());
    }

    @Test
    public void connectingShowsTheSectionsSendsTheClockAndAsksForTheKey() throws InterruptedException {
        // Sections start hidden, so their showing afterwards is due to the connection.
        assertEquals(View.GONE, screen.findViewById(R.id.sec1).getVisibility());
        connect();
        for (int section : SECTIONS) {
            assertEquals(View.VISIBLE, screen.findViewById(section).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.normalFAB2).getVisibility());
        assertEquals("اتصال موفق", ShadowToast.getTextOfLatestToast());
        // The clock command is !t, the date as yyyy/MM/dd, a space, any HH:mm and #.
        assertTrue(lastCommand(device, 1).matches("!t" + today("yyyy/MM/dd") + " \\d\\d:\\d\\d#"));
        Dialog keyDialog = ShadowDialog.getLatestDialog();
        assertTrue(keyDialog.isShowing());
        assertTrue(keyDialog.findViewById(R.id.pass2) instanceof EditText);
    }

    @Test
    public void onAPersianPhoneTheClockAndTheCardDateAreGregorianThroughThePersianCalendar() throws InterruptedException {
        Locale before = Locale.getDefault();
        // With the default locale Persian, the clock and card dates must still match the patterns
        // built by today().
        Locale.setDefault(new Locale("fa"));
        try {
            wifiA persian = Robolectric.setupActivity(wifiA.class);
            connect(persian.getWindow().getDecorView());
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(lastCommand(device, 1).matches("!t" + today("yyyy/MM/dd") + " \\d\\d:\\d\\d#"));
            ((EditText) persian.findViewById(R.id.vahededittext44)).setText("101");
            ((EditText) persian.findViewById(R.id.vahededittext444)).setText("02");
            persian.findViewById(R.id.sendsodor).performClick();
            // Unit 101 and floor 02 follow !s, then two spaces, yy/MM/dd, a space and HH:mm. It is
            // command 2 because the key dialog was dismissed without sending.
            assertTrue(lastCommand(device, 2).matches("!s10102  " + today("yy/MM/dd") + " \\d\\d:\\d\\d#"));
        } finally {
            // Restores the JVM-wide locale even when an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void aFailedConnectionKeepsTheSectionsHiddenAndTheSecondOneLeavesTheScreen() throws IOException {
        // A closed device makes connecting fail.
        device.close();
        connect();
        for (int section : SECTIONS) {
            assertEquals(View.GONE, screen.findViewById(section).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.statusbutton).getVisibility());
        assertEquals("اتصال ناموفق", ShadowToast.getTextOfLatestToast());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.connectingpopupclose).performClick();
        assertFalse(popup.isShowing());
        // After the first failure, closing the popup keeps the screen in place. The second failed
        // connect reopens the same popup, and closing it then starts selectdevice.
        assertNull(shadowOf(screen).getNextStartedActivity());

        connect();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.connectingpopupclose).performClick();
        assertStarted(screen, selectdevice.class);
    }

    @Test
    public void disconnectingOnPurposeHidesTheSectionsWithoutShowingAFailure() {
        connect();
        ShadowDialog.getLatestDialog().dismiss();
        // A second tap after a good connection disconnects. The sections hide, and no failure
        // dialog shows.
        connect();
        assertEquals(View.GONE, screen.findViewById(R.id.sec1).getVisibility());
        // The latest toast is still the success from the first connect, which shows no failure
        // toast was made.
        assertEquals("اتصال موفق", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aKeyThatDecodesToSevenDigitsIsSentAndKeptAnyOtherKeepsTheDialog() throws InterruptedException {
        connect();
        Dialog keyDialog = ShadowDialog.getLatestDialog();
        EditText key = keyDialog.findViewById(R.id.pass2);
        View send = keyDialog.findViewById(R.id.password);
        // Seven letters keep the send button disabled. The other ten-letter key is refused and the
        // dialog stays open. BhElSDCAGI is accepted and sent as command 2.
        key.setText("BhElSDC");
        assertFalse(send.isEnabled());
        key.setText("BhElSDCnAG");
        send.performClick();
        assertTrue(keyDialog.isShowing());
        key.setText("BhElSDCAGI");
        send.performClick();
        assertFalse(keyDialog.isShowing());
        assertEquals("!w0123456#", lastCommand(device, 2));
        // Exactly two commands show the refused key sent nothing.
        assertEquals(2, device.commands().size());

        // The accepted key reappears in a second wifiA opened after this one stops, so it is kept
        // beyond the activity.
        controller.pause().stop();
        wifiA again = Robolectric.setupActivity(wifiA.class);
        connect(again.getWindow().getDecorView());
        EditText kept = ShadowDialog.getLatestDialog().findViewById(R.id.pass2);
        assertEquals("BhElSDCAGI", kept.getText().toString());
    }

    @Test
    public void aThreeDigitUnitIsResetBlockedAndUnblockedAndTheAnswerShows() throws InterruptedException {
        connect();
        type(R.id.vahededittext, "101");
        click(R.id.sendblockbutton);
        // Unit 101 gives block !a101#, unblock !b101# and reset !q101#, as commands 2 to 4 after
        // the clock.
        assertEquals("!a101#", lastCommand(device, 2));
        idle(2600);
        TextView answer = screen.findViewById(R.id.vahed);
        // The answer view vahed must be visible after the wait. awaitText then waits until it
        // shows the device's reply for the unit.
        assertEquals(View.VISIBLE, answer.getVisibility());
        awaitText(answer, "unit 101 blocked");
        click(R.id.sendunblockbutton);
        assertEquals("!b101#", lastCommand(device, 3));
        idle(2600);
        click(R.id.resetvahedbutton);
        assertEquals("!q101#", lastCommand(device, 4));
        awaitText(answer, "unit 101 reset");
    }

    @Test
    public void aShortUnitShowsTheRuleAndKeepsTheButtonsDisabled() {
        // This runs without connecting, since the length check needs no device. Two digits disable
        // all three buttons, and three digits clear the rule to an empty string.
        type(R.id.vahededittext, "10");
        assertEquals(UNIT_RULE, text(screen, R.id.vahednumbererror));
        for (int id : new int[] {R.id.resetvahedbutton, R.id.sendblockbutton, R.id.sendunblockbutton}) {
            assertFalse(screen.findViewById(id).isEnabled());
        }
        type(R.id.vahededittext, "101");
        assertEquals("", text(screen, R.id.vahednumbererror));
        assertTrue(screen.findViewById(R.id.sendblockbutton).isEnabled());
    }

    @Test
    public void eachReportIsAskedForAndTheAnswerShows() throws InterruptedException {
        connect();
        type(R.id.vahededittext, "101");
        // Blocking unit 101 first gives the blocked report an entry. With the clock, it makes the
        // count start at 2.
        click(R.id.sendblockbutton);
        idle(2600);
        TextView answer = screen.findViewById(R.id.gozaresherror);
        Object[][] reports = {
                {R.id.gozareshblock, "!c#", "blocked: 101"},
                {R.id.gozareshtaraddod, "!i#", "traffic: 4 commands"},
                {R.id.gozareshcodemehman, "!y#", "guest codes (000)"},
                {R.id.saatdastgah, "!e#", "clock: " + today("yyyy/MM/dd")},
        };
        int sent = 2;
        for (Object[] report : reports) {
            // Each report is chosen by its own button and requested with the download arrow. Each
            // adds one command: !c#, !i#, !y# and !e#, as commands 3 to 6.
            click((int) report[0]);
            click(R.id.arrow_download_button);
            assertEquals(report[1], lastCommand(device, ++sent));
            awaitText(answer, (String) report[2]);
        }
    }

    @Test
    public void guestCodesAreSetClearedAndCounted() throws InterruptedException {
        connect();
        type(R.id.vahededittext3, "101");
        type(R.id.vahededittext33, "1234");
        click(R.id.resetvahedbutton3);
        // Unit 101 with code 1234 gives !f1011234#. The clear button sends the same unit with
        // 0000.
        assertEquals("!f1011234#", lastCommand(device, 2));
        idle(2600);
        click(R.id.sendblockbutton3);
        assertEquals("!f1010000#", lastCommand(device, 3));
        idle(2600);
        type(R.id.vahededittext333, "005");
        click(R.id.sendunblockbutton3);
        assertEquals("!u005#", lastCommand(device, 4));
        idle(2600);
        TextView answer = screen.findViewById(R.id.tedadcodemehman);
        assertEquals(View.VISIBLE, answer.getVisibility());
        awaitText(answer, "guest codes allowed: 005");
        click(R.id.namahdod);
        // namahdod sends a count of 255, just above the 001 to 254 range that the count field's
        // rule allows.
        assertEquals("!u255#", lastCommand(device, 5));
    }

    @Test
    public void eachGuestCodeFieldHasItsLengthRule() {
        // The unit needs 3 digits, the code 4 and the count 3. One short value in each field shows
        // three different rules and leaves all three buttons disabled.
        type(R.id.vahededittext3, "10");
        assertEquals(UNIT_RULE, text(screen, R.id.vahednumbererror3));
        type(R.id.vahededittext33, "123");
        assertEquals("رمز واحد باید 4 رقم باشد.", text(screen, R.id.vahednumbererror33));
        type(R.id.vahededittext333, "12");
        assertEquals("تعداد این کد باید 3 رقم و اعدادی بین 001 تا 254 باشد.", text(screen, R.id.vahednumbererror333));
        for (int id : new int[] {R.id.resetvahedbutton3, R.id.sendblockbutton3, R.id.sendunblockbutton3}) {
            assertFalse(screen.findViewById(id).isEnabled());
        }
    }

    @Test
    public void aCardIsIssuedForTheUnitAndFloor() throws InterruptedException {
        connect();
        type(R.id.vahededittext44, "101");
        type(R.id.vahededittext444, "02");
        click(R.id.sendsodor);
        // The card command is unit and floor as five digits, two spaces, the yy/MM/dd date and an
        // HH:mm time.
        assertTrue(lastCommand(device, 2).matches("!s10102  " + today("yy/MM/dd") + " \\d\\d:\\d\\d#"));
    }

    @Test
    public void aShortUnitOrFloorShowsItsRuleAndDisablesTheCardButton() {
        type(R.id.vahededittext44, "10");
        // Unit and floor errors share vahednumbererror444, so once the unit is right it shows the
        // floor rule instead. Either error disables sendsodor.
        assertEquals(UNIT_RULE, text(screen, R.id.vahednumbererror444));
        assertFalse(screen.findViewById(R.id.sendsodor).isEnabled());
        type(R.id.vahededittext44, "101");
        type(R.id.vahededittext444, "2");
        assertEquals("شماره طبقه باید 2 رقم باشد", text(screen, R.id.vahednumbererror444));
        assertFalse(screen.findViewById(R.id.sendsodor).isEnabled());
    }

    @Test
    public void relayTimeMemoryClearClockAndTheExtraButton() throws InterruptedException {
        connect();
        SeekBar seekbar = screen.findViewById(R.id.seekbar);
        seekbar.setProgress(10);
        assertEquals("10s", text(screen, R.id.message_id));
        click(R.id.sendrelaytime);
        // Progress 10 sends !x19# and progress 0 sends !x00#. Next come !h#, !v# and a fresh
        // clock, as commands 4 to 6.
        assertEquals("!x19#", lastCommand(device, 2));
        seekbar.setProgress(0);
        click(R.id.sendrelaytime);
        assertEquals("!x00#", lastCommand(device, 3));
        click(R.id.deletee2prom);
        assertEquals("!h#", lastCommand(device, 4));
        click(R.id.normalFAB2);
        assertEquals("!v#", lastCommand(device, 5));
        click(R.id.sendtime);
        assertTrue(lastCommand(device, 6).matches("!t" + today("yyyy/MM/dd") + " \\d\\d:\\d\\d#"));
        TextView answer = screen.findViewById(R.id.gozareshsaat);
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The clock reply must show in gozareshsaat with clock set and today's date.
        awaitText(answer, "clock set " + today("yyyy/MM/dd"));
    }

    @Test
    public void openingASectionClosesTheOthersAndBackTwiceLeaves() {
        // A section opens from its header or its arrow and closes whichever one was open. Opening
        // section 2 swaps heading2 for heading22, and opening section 3 brings heading2 back.
        click(R.id.fixed_layout2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hidden_view2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.heading22).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.heading2).getVisibility());
        click(R.id.arrow_button3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hidden_view3).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hidden_view2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.heading2).getVisibility());
        click(R.id.fixed_layout3);
        // Clicking the open section's header again closes it.
        assertEquals(View.GONE, screen.findViewById(R.id.hidden_view3).getVisibility());

        // The first back press keeps the screen open. The second finishes it and starts
        // selectdevice.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertStarted(screen, selectdevice.class);
    }
}
