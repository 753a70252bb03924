/*
 * Shows the technician gate. A checkbox must be ticked before either the system Wi-Fi settings or
 * the technician configuration screen can be opened; otherwise a long toast asks the user to agree
 * to the terms first. The return button and back both start a new instance of the home screen.
 */
package com.ELVIVEL.batag;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Technician extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician);

        Button button0 = findViewById(R.id.returntec);
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Technician.this,MainActivity2.class));
            }
        });
        // The fade pair is applied while this activity is being created, so it shapes how this
        // screen appears.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        Button btnwifie = findViewById(R.id.wifitechbutton);
        Button btnagree = findViewById(R.id.agreetechbutton);
        CheckBox checkbox= findViewById(R.id.checkBox);
        btnwifie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read at click time, so ticking or unticking it later changes
                // what the next click does. The same rule guards the agree button below.
                if (checkbox.isChecked()) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } else {
                    Toast.makeText(Technician.this, "لطفا با شرایط و قوانین موافقت کنید", Toast.LENGTH_LONG).show();

                }
            }
        });
        btnagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    startActivity(new Intent(Technician.this,Technicianuser.class));
                } else {
                    Toast.makeText(Technician.this, "لطفا با شرایط و قوانین موافقت کنید", Toast.LENGTH_LONG).show();

                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // super.onBackPressed finishes this screen first, and then a fresh MainActivity2 is
        // started instead of returning to an existing one.
        startActivity(new Intent(Technician.this,MainActivity2.class));

    }
}
