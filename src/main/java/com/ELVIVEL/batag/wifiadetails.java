/*
 * An activity screen that, on creation, only sets activity_wifiadetails as its layout and does
 * nothing else.
 */
package com.ELVIVEL.batag;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class wifiadetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifiadetails);
    }
}
