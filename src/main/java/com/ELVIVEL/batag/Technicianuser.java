/*
 * Configures a device over a plain TCP socket. The technician connects with the status button,
 * then sends either a 7-character register code framed as "!w…#" or a Wi-Fi name and password
 * framed as "!g…#". connectToServer, sendCommand and disconnectFromServer share the socket, its
 * output stream and isConnected. updateConnectionStatusButton mirrors isConnected in the UI by
 * enabling or disabling the inputs and send buttons. All networking runs on the main thread, which
 * is why the strict-mode policy is relaxed in onCreate, and the connection is closed when the
 * activity is destroyed.
 */
package com.ELVIVEL.batag;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Technicianuser extends AppCompatActivity {
    // IP and port of the device's TCP server
    private static final String SERVER_IP = System.getProperty("batag.device.ip", "192.168.4.1");
    private static final int SERVER_PORT = 8888;

    // Socket and output stream for communication with the server
    private Socket socket;
    private OutputStream outputStream;
    /**
     * It is set only after a successful connect and cleared only after both closes succeed; every
     * send and every UI update checks it.
     */
    private boolean isConnected = false;

    // UI elements
    private EditText wifipass0,wifiname0,register0;
    private Button sendButton, sendregister,connectionStatusButton;
    Dialog myDialog;
    String Getwifiname,Getwifipass,getregister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technicianuser);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        // Popup shown while not connected
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.popuptechnician);
        TextView popclose = myDialog.findViewById(R.id.popupclosetec);
        // A tap outside the popup does not dismiss it, and the transparent window background lets
        // the popup layout's own shape show.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initialize UI elements
        wifipass0 = findViewById(R.id.wifipass);
        wifiname0 = findViewById(R.id.wifiname);
        register0 = findViewById(R.id.register);

        // The inputs start disabled, and updateConnectionStatusButton enables them only once a
        // connection exists.
        wifipass0.setEnabled(false);
        wifiname0.setEnabled(false);
        register0.setEnabled(false);

        final TextView wifinameerror = findViewById(R.id.wifinameerror);
        final TextView wifipasserror = findViewById(R.id.wifipasserror);
        final TextView registererror = findViewById(R.id.registererror);

        popclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup also starts a new Technician screen, not just dismissing the
                // popup.
                startActivity(new Intent(Technicianuser.this,Technician.class));
                myDialog.dismiss();
            }
        });

        // Allow network operations on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // With permitAll, connect and write run on the UI thread, so a failed connect holds the
        // screen for up to the 3000 ms timeout.
        StrictMode.setThreadPolicy(policy);


        sendregister = findViewById(R.id.sendregister);
        sendregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getregister = register0.getText().toString();
                // Validate the register code length
                if(TextUtils.isEmpty(getregister))
                {
                    registererror.setText("رجیستر باید شامل 7 عدد باشد!");
                }
                // The checks run in sequence without else. Empty text also has length 0 < 7 and
                // gets the same message, and only exactly 7 characters clears it and sends:
                // "1234567" sends "!w1234567#". Eight or more characters sends nothing and leaves
                // any earlier message in place.
                if (getregister.length() < 7)
                {   registererror.setText("رجیستر باید شامل 7 عدد باشد!");
                }
                if (getregister.length() == 7)
                {
                    registererror.setText("");
                    sendCommand("!w" + register0.getText().toString()+ "#");
                }
            }
        });

        sendButton = findViewById(R.id.sendtecinfo);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrieve WiFi name
                Getwifiname = wifiname0.getText().toString();

                // Retrieve WiFi password
                Getwifipass = wifipass0.getText().toString();


                if(TextUtils.isEmpty(Getwifiname))
                    wifinameerror.setText("نام وایفای باید شامل چهار کاراکتر یا حرف انگلیسی باشد!");

                if(Getwifiname.length() < 4)
                    wifinameerror.setText("نام وایفای باید شامل چهار کاراکتر یا حرف انگلیسی باشد!");

                // The name error is cleared here only at exactly 4 characters, so a 6-character
                // name keeps an earlier message until a send clears both below.
                if(Getwifiname.length() == 4)
                    wifinameerror.setText("");

                if(TextUtils.isEmpty(Getwifipass))
                    wifipasserror.setText("رمز وایفای باید شامل چهار کاراکتر یا حرف انگلیسی باشد!");

                if(Getwifipass.length() < 4)
                    wifipasserror.setText("رمز وایفای باید شامل چهار کاراکتر یا حرف انگلیسی باشد!");


                // Sending needs both fields to be at least 4 characters long. Name and password
                // are joined with no separator: "home" and "abcd1234" give "!ghomeabcd1234#".
                if(Getwifiname.length() < 4 || Getwifipass.length() < 4){
                }else {
                sendCommand("!g" + wifiname0.getText().toString()+ wifipass0.getText().toString() + "#");

                    wifinameerror.setText("");
                    wifipasserror.setText("");

                }

            }
        });
        // Initialize connection status button
        connectionStatusButton = findViewById(R.id.connectionstatusbuttontec);
        // This first call runs while disconnected, so it disables the inputs and installs the
        // popup listener, which the listener set just below then replaces.
        updateConnectionStatusButton(); // Update the button initially

        // Set OnClickListener for the button
        connectionStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConnected) {
                    connectToServer(); // Attempt to connect
                } else {
                    disconnectFromServer(); // Disconnect from the server
                }
                // If the result is still disconnected, this call installs the popup-and-retry
                // listener for the next click in place of this toggle.
                updateConnectionStatusButton(); // Update button after connection status change
            }
        });
    }
    private void connectToServer() {
        try {
            // UnknownHostException and a connect timeout are both IOExceptions, so every failure
            // lands in the catch, leaves isConnected false and never reaches the caller.
            InetAddress serverAddress = InetAddress.getByName(SERVER_IP);
            Socket connecting = new Socket();
            connecting.connect(new InetSocketAddress(serverAddress, SERVER_PORT), 3000); // an unreachable device fails in 3 s
            // The fields are assigned only after connect succeeds, so a failed attempt leaves any
            // earlier socket and stream unchanged.
            socket = connecting;
            outputStream = socket.getOutputStream();
            isConnected = true; // Now the button says "متصل شدید"
            Log.d("TCP", "Connected to server");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendCommand(String command) {
        try {
            if (!isConnected) {
                connectToServer(); // Ensure connection is established before sending
            }
            // connectToServer catches its own failures, so this second check decides whether
            // anything is written.
            if (isConnected) {
                // Write the command to the output stream
                outputStream.write(command.getBytes());
                outputStream.flush();

                Log.d("TCP", "Command sent (" + command.length() + " chars)");
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            disconnectFromServer(); // the connection is gone: show it, and connect again on the next try
            updateConnectionStatusButton();
        }
    }

    private void disconnectFromServer() {
        try {
            // It does nothing when no connection was ever made. If either close throws, the
            // exception is only logged and isConnected keeps its value.
            if (socket != null) {
                socket.close();
                outputStream.close();

                isConnected = false; // Now the button says "متصل نیستید"
                Log.d("TCP", "Disconnected from server");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the disconnected branch replaces the click listener; the connected branch keeps
     * whichever listener is already installed.
     */
    private void updateConnectionStatusButton() {
        if (isConnected) {
            connectionStatusButton.setText("✔متصل شدید");
            myDialog.dismiss();
            wifiname0.setEnabled(true);
            wifipass0.setEnabled(true);
            sendButton.setEnabled(true);
            register0.setEnabled(true);
            sendregister.setEnabled(true);
            connectionStatusButton.setBackgroundResource(R.drawable.btselector2);
            connectionStatusButton.setTextColor(Color.parseColor("#355172"));

        } else {
            connectionStatusButton.setText("Xمتصل نیستX");
            wifiname0.setEnabled(false);
            wifipass0.setEnabled(false);
            sendButton.setEnabled(false);
            register0.setEnabled(false);
            sendregister.setEnabled(false);
            connectionStatusButton.setBackgroundResource(R.drawable.button6);
            connectionStatusButton.setTextColor(Color.parseColor("#d0342c"));
            connectionStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The popup is shown before the retry. The recursive update dismisses it if
                // connectToServer succeeded; otherwise it stays up and this same listener is
                // installed again.
                myDialog.show();
                if (!isConnected) connectToServer(); // try again: a connection dismisses the popup
                updateConnectionStatusButton();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back also ends here, because super.onBackPressed finishes this activity.
        disconnectFromServer(); // Disconnect when the activity is destroyed
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // A new home-screen instance is started after this activity finishes.
        startActivity(new Intent(Technicianuser.this,MainActivity2.class));

    }


}
