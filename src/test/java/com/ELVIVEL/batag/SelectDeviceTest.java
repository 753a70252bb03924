/*
 * Checks the device list selectdevice. Each image and label tile opens its screen only after a
 * delay following release. Each help tile opens a browser view intent for its page, and about us
 * opens ContactwithUs. ContactwithUs and seris must each show a non-empty first text.
 */
package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.TestSupport.assertStarted;
import static com.ELVIVEL.batag.TestSupport.idle;
import static com.ELVIVEL.batag.TestSupport.nextStarted;
import static com.ELVIVEL.batag.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectDeviceTest {
    private final selectdevice list = Robolectric.setupActivity(selectdevice.class);

    @Test
    public void eachDeviceTileOpensItsScreenASecondAfterRelease() {
        // The image and the text of a tile lead to the same screen; wifiold's text is button3.
        Object[][] tiles = {
                {R.id.wifiaimageView, wifiA.class}, {R.id.wifiatextview, wifiA.class},
                {R.id.wifiaimageView2, wifiseriB.class}, {R.id.wifiatextview2, wifiseriB.class},
                {R.id.imageView3, wifiold.class}, {R.id.button3, wifiold.class},
                {R.id.wifiaimageView4, seris.class}, {R.id.wifiatextview4, seris.class},
        };
        for (Object[] tile : tiles) {
            View view = list.findViewById((int) tile[0]);
            touch(view, MotionEvent.ACTION_DOWN);
            touch(view, MotionEvent.ACTION_UP);
            // Nothing has started at 500 ms, but the screen has started by 1100 ms, so the delay
            // after release lies between.
            idle(500);
            assertNull(shadowOf(list).getNextStartedActivity());
            idle(600);
            assertStarted(list, (Class<? extends Activity>) tile[1]);
        }
    }

    @Test
    public void helpEntriesOpenTheBrowserAndAboutUsOpensContact() {
        Object[][] helps = {
                {R.id.imageView5, "gsmhelp"}, {R.id.button5, "gsmhelp"},
                {R.id.wifiaimageView7, "serieswhelp"}, {R.id.wifiatextview7, "serieswhelp"},
                {R.id.imageView7, "seriesshelp"}, {R.id.button7, "seriesshelp"},
                {R.id.wifiaimageView6, "upshelp"}, {R.id.wifiatextview6, "upshelp"},
        };
        for (Object[] help : helps) {
            list.findViewById((int) help[0]).performClick();
            Intent intent = nextStarted(list);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The intent data must be the help base address followed by the tile's page name.
            assertEquals("http://www.devicehelp.example/" + help[1], intent.getDataString());
        }
        list.findViewById(R.id.aboutus).performClick();
        assertStarted(list, ContactwithUs.class);
    }

    @Test
    public void aboutUsAndTheSeriesScreenShowTheirLayouts() {
        for (Class<? extends Activity> screen : new Class[] {ContactwithUs.class, seris.class}) {
            ViewGroup content = Robolectric.setupActivity(screen).findViewById(android.R.id.content);
            // Takes the first child of the content view, and that child's own first child must be
            // a TextView with text.
            ViewGroup layout = (ViewGroup) content.getChildAt(0);
            assertEquals(true, ((TextView) layout.getChildAt(0)).getText().length() > 0);
        }
    }
}
