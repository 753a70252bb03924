package com.ELVIVEL.batag;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toast for a null text: an Android device (this app targets SDK 29) shows an empty toast,
 * where Robolectric's own shadow throws. The device screens toast a text that is never set.
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is replaced. Any other text passes through unchanged, so getTextOfLatestToast
        // still reports it.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
