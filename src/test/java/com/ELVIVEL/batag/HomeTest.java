/*
 * Checks the home screen MainActivity2: the image slider cycling through three drawables every 3
 * s, each slide opening wifiadetails, and the smart building button opening selectdevice on a
 * short press or Technician on a long hold. The activity and slider are field initializers, so
 * each test gets a new activity.
 */
package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.TestSupport.assertStarted;
import static com.ELVIVEL.batag.TestSupport.idle;
import static com.ELVIVEL.batag.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final MainActivity2 home = Robolectric.setupActivity(MainActivity2.class);
    private final ImageView slider = home.findViewById(R.id.imageslider);

    private int slideShown() {
        // Reads which drawable resource the slider shows through Robolectric's shadow.
        return shadowOf(slider.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheThreeProductsInTurn() {
        assertEquals(R.drawable.wifia, slideShown());
        idle(3000);
        assertEquals(R.drawable.wifiminib, slideShown());
        idle(3000);
        assertEquals(R.drawable.tagimage, slideShown());
        idle(3000);
        // After the third slide, the cycle wraps back to the first.
        assertEquals(R.drawable.wifia, slideShown());
    }

    @Test
    public void eachSlideOpensTheProductDetails() {
        // Each slide is clicked in turn with 3 s between clicks, so every slide must open the
        // details.
        for (int slide = 0; slide < 3; slide++) {
            slider.performClick();
            assertStarted(home, wifiadetails.class);
            idle(3000);
        }
    }

    @Test
    public void smartBuildingButtonOpensTheDeviceList() {
        home.findViewById(R.id.smartBuildingButton).performClick();
        assertStarted(home, selectdevice.class);
    }

    @Test
    public void holdingTheButtonOpensTechnicianOnlyPastTwoAndAHalfSeconds() throws InterruptedException {
        View button = home.findViewById(R.id.smartBuildingButton);
        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(1000);
        touch(button, MotionEvent.ACTION_UP);
        idle(0);
        // A 1 s hold acts like a click and opens selectdevice.
        assertEquals(selectdevice.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(2600);
        touch(button, MotionEvent.ACTION_UP);
        idle(0);
        assertStarted(home, Technician.class);
        // A 2.6 s hold opens Technician and nothing else, so the hold limit lies between the two
        // holds.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
