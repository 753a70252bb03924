/*
 * Checks the Technician screen. With the terms box ticked, the wifi button opens the system Wi-Fi
 * settings and the agree button opens Technicianuser. Without the tick, both only toast a request
 * to agree and start nothing. The return button and the back key both open MainActivity2.
 */
package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.TestSupport.assertStarted;
import static com.ELVIVEL.batag.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TechnicianTest {
    private final Technician technician = Robolectric.setupActivity(Technician.class);

    @Test
    public void withTheTermsTickedWifiOpensSettingsAndAgreeOpensTechnicianuser() {
        technician.findViewById(R.id.checkBox).performClick();
        technician.findViewById(R.id.wifitechbutton).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(technician).getAction());
        technician.findViewById(R.id.agreetechbutton).performClick();
        assertStarted(technician, Technicianuser.class);
    }

    @Test
    public void withTheTermsUntickedBothButtonsOnlyAskForAgreement() {
        for (int button : new int[] {R.id.wifitechbutton, R.id.agreetechbutton}) {
            // Clears the recorded toasts so each button's own toast is the one read.
            ShadowToast.reset();
            technician.findViewById(button).performClick();
            assertEquals("لطفا با شرایط و قوانین موافقت کنید", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(technician).getNextStartedActivity());
        }
    }

    @Test
    public void returnAndBackGoHome() {
        technician.findViewById(R.id.returntec).performClick();
        assertStarted(technician, MainActivity2.class);
        // Back must start MainActivity2 as well, not just finish the screen.
        technician.onBackPressed();
        assertStarted(technician, MainActivity2.class);
    }
}
