package com.ELVIVEL.batag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

import com.gospelware.liquidbutton.LiquidButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class wifiseriB extends AppCompatActivity {
    /**
     * Read once when the class loads; if the system property is absent, the default address is
     * used for every connection made by this screen.
     */
    private static final String SERVER_IP2 = System.getProperty("batag.device.ip", "192.168.4.1");
    /**
     * Fixed TCP port paired with the address above in connectToServer.
     */
    private static final int SERVER_PORT2 = 8888;
    /**
     * Single source of truth for the link: set true only after a connect succeeds and set false
     * only inside disconnectFromServer, so sendCommand and the pour-finish listener both branch on
     * it.
     */
    private boolean isConnected2 = false;
    /**
     * Captured at the moment the liquid button is tapped, before connecting or disconnecting, so
     * the pour-finish listener can tell a deliberate disconnect from a failed connect.
     */
    private boolean disconnectedOnPurpose = false;
    /**
     * Replaced only after a new connection completes, so a failed attempt leaves the previous
     * socket reference in place.
     */
    Socket socket2;
    /**
     * Stream that sendCommand writes to; it is taken from socket2 in the same step that marks the
     * link connected.
     */
    private OutputStream outputStream2;
    /**
     * Set in connectToServer and read by the background task in receiveResponse, so a reader must
     * not be started before a successful connect.
     */
    InputStream inputStream;
    /**
     * Holds the one background reader; receiveResponse checks its status to decide whether a new
     * task is needed or the running one can be reused.
     */
    AsyncTask<Void, Void, String> reader;
    EditText vahednumber, vahednumber3, vahednumber33, vahednumber333, vahednumber44, vahednumber4;
    Button resetvahed, resetvahed3, SendBlockButton, SendBlockButton3, SendunBlockButton, SendunBlockButton3, sendtime, sendrelaytime, sendsodor, eepromclear;
    TextView vahederror, vahederror3, vahederror33, vahederror333, tedadcodemehman3, gozareshsaat, gozareshvahed, Heading1, Heading2, Heading3, Heading4, Heading5, Heading6, Heading7, Heading8, vahednumbererror4;
    TextView Heading11, Heading22, Heading33, Heading44, Heading55, Heading66, Heading77, Heading88, Text_message;
    ConstraintLayout fixed_layout, fixed_layout2, fixed_layout3, fixed_layout4, fixed_layout5, fixed_layout6, fixed_layout7, fixed_layout8;
    CardView cardView, cardView2, cardView3, cardView4, cardView5, cardView6, cardView7, cardView8, sec3;
    SeekBar seekbar;
    Button button;
    RadioButton taradod, block, saatdastgah;
    private RadioGroup radioGroup;
    ImageButton arrow, arrow2, arrow3, arrow4, arrow5, arrow6, arrow7, arrow8;
    LinearLayout hiddenView, hiddenView2, hiddenView3, hiddenView4, hiddenView5, hiddenView6, hiddenView7, hiddenView8;
    /**
     * Text of the most recent chunk read from the socket, overwritten on every read.
     */
    String response;
    private static final String TAG = "AsyncTaskExample";
    ProgressBar wait1, wait2, wait3, wait13, wait23, wait33;
    /**
     * progress mirrors the seek bar position; commandValue is derived from it when the relay-time
     * command is built.
     */
    int progress, commandValue;
    String password;
    EditText passwordInput;
    /**
     * Whole reply text accumulated so far, written by the reader thread and read by the
     * main-thread runnable that updates the labels.
     */
    String receivedResponse;
    /**
     * Accumulates reply chunks; receiveResponse swaps in a fresh builder to start a new answer
     * while the same reader keeps running.
     */
    StringBuilder responseBuilder;
    Dialog myDialog2, myDialog3;
    TextView textclose, gozaresherror;
    int bytesRead;
    /**
     * 1024-byte read buffer shared with the reader thread; each read decodes only the first
     * bytesRead bytes of it.
     */
    byte[] buffer = new byte[1024];
    int finished = 0;
    SharedPreferences preferences;
    CivilDate civilDate;

    /**
     * failedcounter counts connection failures for the whole life of this screen and is never
     * reset here, so its first and second values pick different dialogs.
     */
    int failedcounter = 0, count = 0;
    String img;
    String Response2;
    /**
     * Counts back presses without reset; the second press, whenever it comes, leaves the screen.
     */
    int backPressCount = 0;
    /**
     * Display name of the default locale's language; the date-sending handlers test it with
     * contains("English") to choose between the plain date format and the converted calendar date.
     */
    String Language;
    String englishTextString;

    /**
     * Builds the entire screen: looks up every view, wires the accordion cards, input validation,
     * command buttons, the connect button and the password dialog. Listeners created here read
     * view fields that are assigned further down, which works because no click can arrive before
     * this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the window slide transitions before the layout is inflated, so they are in
        // place when the screen appears.
        setAnimation();
        setContentView(R.layout.activity_wifiseri_b);
        // sec3 and cardView3 are looked up by the same id, so both fields point at one card view,
        // and it starts hidden here.
        sec3 = findViewById(R.id.base_cardview3);
        sec3.setVisibility(View.GONE);
        taradod = findViewById(R.id.gozareshtaraddod);
        block = findViewById(R.id.gozareshblock);
        saatdastgah = findViewById(R.id.saatdastgah);
        // Taken once at creation; a language change while the screen is open is not seen by the
        // date handlers.
        Language = Locale.getDefault().getDisplayLanguage();
        Log.d("language", "device language " + Language);


        // connectToServer and sendCommand are called straight from click handlers on the main
        // thread; without this permissive policy Android would throw a network-on-main-thread
        // error on the first connect or write.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Popup shown after a failed connection; touching outside it does not close it, only its
        // close text does.
        myDialog2 = new Dialog(this);
        myDialog2.setContentView(R.layout.connectingloadingpopup);
        myDialog2.setCanceledOnTouchOutside(false);
        myDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Password dialog shown after a successful connection; with both cancel options off,
        // neither the back key nor an outside touch can close it, so only a valid password send
        // dismisses it.
        myDialog3 = new Dialog(this);
        myDialog3.setContentView(R.layout.registerypassword1);
        myDialog3.setCanceledOnTouchOutside(false);
        myDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog3.setCancelable(false);

        gozaresherror = findViewById(R.id.gozaresherror);
        textclose = myDialog2.findViewById(R.id.connectingpopupclose);
        // Default close action; on the second failed connection this listener is replaced with one
        // that also opens the wifiA screen.
        textclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog2.dismiss();
            }
        });

        fixed_layout = findViewById(R.id.fixed_layout);
        Heading1 = findViewById(R.id.heading);
        Heading11 = findViewById(R.id.heading11);
        Heading11.setVisibility(View.GONE);
        // One 100 ms transition shared by all eight cards, so every expand animates at the same
        // speed.
        AutoTransition autoTransition1 = new AutoTransition();
        autoTransition1.setDuration(100);
        // Accordion rule for card 1: tapping its header when open collapses it instantly, and when
        // closed it expands it and collapses the other seven cards, so at most one card body is
        // open. Each card swaps its HeadingN and HeadingNN labels and its arrow icon together to
        // show the state.
        fixed_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView.getVisibility() == View.VISIBLE) {
                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);
                } else {
                    // The delayed transition must start before the visibility change so the change
                    // is captured and animated; the collapse branch above skips it, so closing is
                    // immediate.
                    TransitionManager.beginDelayedTransition(cardView, autoTransition1);
                    hiddenView.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading1.setVisibility(View.GONE);
                    Heading11.setVisibility(View.VISIBLE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    Heading3.setVisibility(View.VISIBLE);
                    Heading33.setVisibility(View.GONE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView3.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView4.setVisibility(View.GONE);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    hiddenView5.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);


                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // The card, arrow and body fields are assigned after the header listener was created; the
        // listener reads the fields at click time, so the order is safe as long as no click
        // happens during onCreate.
        cardView = findViewById(R.id.base_cardview);
        arrow = findViewById(R.id.arrow_button);
        hiddenView = findViewById(R.id.hidden_view);
        // Same toggle as the header tap, so tapping the arrow or the header behaves identically;
        // both handlers must be kept in step if the accordion changes.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView.getVisibility() == View.VISIBLE) {
                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, autoTransition1);
                    hiddenView.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading1.setVisibility(View.GONE);
                    Heading11.setVisibility(View.VISIBLE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    Heading3.setVisibility(View.VISIBLE);
                    Heading33.setVisibility(View.GONE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView3.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView4.setVisibility(View.GONE);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    hiddenView5.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);


                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // Spinners for the three card-1 commands stay hidden until a command is in flight.
        wait1 = findViewById(R.id.resetvahedprogressBar);
        wait1.setVisibility(View.GONE);
        wait2 = findViewById(R.id.blockvahedprogressBar);
        wait2.setVisibility(View.GONE);
        wait3 = findViewById(R.id.unblockvahedprogressBar);
        wait3.setVisibility(View.GONE);

        resetvahed = findViewById(R.id.resetvahedbutton);
        SendBlockButton = findViewById(R.id.sendblockbutton);
        vahednumber = findViewById(R.id.vahededittext);
        vahederror = findViewById(R.id.vahednumbererror);
        SendunBlockButton = findViewById(R.id.sendunblockbutton);

        // The three card-1 buttons start disabled, both functionally and visually, until a
        // three-character unit number is entered.
        SendunBlockButton.setEnabled(false);
        resetvahed.setEnabled(false);
        SendBlockButton.setEnabled(false);
        resetvahed.setBackgroundResource(R.drawable.disabledbutton);
        SendBlockButton.setBackgroundResource(R.drawable.disabledbutton);
        SendunBlockButton.setBackgroundResource(R.drawable.disabledbutton);

        gozareshvahed = findViewById(R.id.vahed);
        gozareshvahed.setVisibility(View.GONE);

        vahednumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trimmed length under 3 disables all three buttons and shows the message;
                // exactly 3 enables them. A length above 3 matches neither branch, so the buttons
                // keep the state they had at 3; for example, typing a fourth digit leaves them
                // enabled.
                if (s.toString().trim().length() < 3) {
                    resetvahed.setBackgroundResource(R.drawable.disabledbutton);
                    SendBlockButton.setBackgroundResource(R.drawable.disabledbutton);
                    SendunBlockButton.setBackgroundResource(R.drawable.disabledbutton);

                    SendBlockButton.setEnabled(false);
                    resetvahed.setEnabled(false);
                    SendunBlockButton.setEnabled(false);
                    vahederror.setText("شماره واحد باید 3 رقم باشد.");
                }
                if (s.toString().trim().length() == 3) {
                    resetvahed.setBackgroundResource(R.drawable.btselector);
                    SendBlockButton.setBackgroundResource(R.drawable.btselector5);
                    resetvahed.setEnabled(true);
                    SendBlockButton.setEnabled(true);

                    SendunBlockButton.setBackgroundResource(R.drawable.btselector6);
                    SendunBlockButton.setEnabled(true);

                    vahederror.setText("");
                }
            }

        });

        // Sends "!q" plus the raw field text, so "101" becomes "!q101#", then swaps the button for
        // a spinner and disables its siblings so no second command starts mid-request.
        resetvahed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send the command using the main socket
                sendCommand(("!q" + vahednumber.getText().toString() + "#"));
                wait1.setVisibility(View.VISIBLE);
                resetvahed.setVisibility(View.GONE);
                SendBlockButton.setEnabled(false);
                resetvahed.setEnabled(false);
                SendunBlockButton.setEnabled(false);
                // Starts or reuses the reader so the device's reply is shown in gozareshvahed and
                // the other report labels.
                receiveResponse();

                // Fixed 2.5-second wait, ticks ignored; the buttons come back when it ends whether
                // or not any reply arrived, since nothing here waits on the reader.
                new CountDownTimer(2500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Do nothing.
                    }

                    @Override
                    public void onFinish() {
                        wait1.setVisibility(View.GONE);
                        resetvahed.setVisibility(View.VISIBLE);
                        SendBlockButton.setEnabled(true);
                        resetvahed.setEnabled(true);
                        SendunBlockButton.setEnabled(true);
                        // Reveals the label the reader has been writing the reply text into.
                        gozareshvahed.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        });


        // Same flow as the reset button, but with the "!a" prefix, so "101" is sent as "!a101#".
        SendBlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send the command using the main socket
                sendCommand(("!a" + vahednumber.getText().toString() + "#"));
                wait2.setVisibility(View.VISIBLE);
                SendBlockButton.setVisibility(View.GONE);
                SendBlockButton.setEnabled(false);
                resetvahed.setEnabled(false);
                SendunBlockButton.setEnabled(false);
                receiveResponse();

                new CountDownTimer(2500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Do nothing.
                    }

                    @Override
                    public void onFinish() {
                        wait2.setVisibility(View.GONE);
                        SendBlockButton.setVisibility(View.VISIBLE);
                        SendBlockButton.setEnabled(true);
                        resetvahed.setEnabled(true);
                        SendunBlockButton.setEnabled(true);
                        gozareshvahed.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        });

        // Same flow with the "!b" prefix, for example "!b101#".
        SendunBlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand(("!b" + vahednumber.getText().toString() + "#"));
                wait3.setVisibility(View.VISIBLE);
                SendunBlockButton.setVisibility(View.GONE);
                SendBlockButton.setEnabled(false);
                resetvahed.setEnabled(false);
                SendunBlockButton.setEnabled(false);
                receiveResponse();
                // Shows whatever Response2 holds at this moment; the reader runs asynchronously,
                // so this toast does not wait for the reply just requested.
                Toast.makeText(wifiseriB.this, Response2, Toast.LENGTH_SHORT).show();

                new CountDownTimer(2500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Do nothing.
                    }

                    @Override
                    public void onFinish() {
                        wait3.setVisibility(View.GONE);
                        SendunBlockButton.setVisibility(View.VISIBLE);
                        SendBlockButton.setEnabled(true);
                        resetvahed.setEnabled(true);
                        SendunBlockButton.setEnabled(true);
                        gozareshvahed.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        });

        // Card 2 holds the report download controls; its header and arrow follow the same
        // one-open-at-a-time rule as card 1.
        Heading2 = findViewById(R.id.heading2);
        Heading22 = findViewById(R.id.heading22);
        Heading22.setVisibility(View.GONE);
        cardView2 = findViewById(R.id.base_cardview2);
        arrow2 = findViewById(R.id.arrow_button2);
        hiddenView2 = findViewById(R.id.hidden_view2);
        fixed_layout2 = findViewById(R.id.fixed_layout2);
        // Expanding card 2 collapses cards 1 and 3 to 8.
        fixed_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView2.getVisibility() == View.VISIBLE) {
                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView2, autoTransition1);
                    hiddenView2.setVisibility(View.VISIBLE);
                    arrow2.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading2.setVisibility(View.GONE);
                    Heading22.setVisibility(View.VISIBLE);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);


                    hiddenView5.setVisibility(View.GONE);
                    Heading5.setVisibility(View.VISIBLE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading55.setVisibility(View.GONE);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // Same toggle as the card-2 header, reached through the arrow button.
        arrow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView2.getVisibility() == View.VISIBLE) {
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView2.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView2, autoTransition1);

                    Heading2.setVisibility(View.GONE);
                    Heading22.setVisibility(View.VISIBLE);
                    hiddenView2.setVisibility(View.VISIBLE);
                    arrow2.setImageResource(R.drawable.ic_baseline_cancel_24);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    Heading3.setVisibility(View.VISIBLE);
                    Heading33.setVisibility(View.GONE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView3.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    hiddenView5.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);


                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });


        // Starts with no report type chosen; the empty listener means the choice is only read when
        // the download button is pressed.
        radioGroup = findViewById(R.id.groupradio);
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

            }
        });

        // Each radio button is tested on its own: a checked one sends its command ("!i#", "!c#" or
        // "!e#") and starts the reader, and with none checked the tap does nothing but run the
        // handler.
        button = findViewById(R.id.arrow_download_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (taradod.isChecked()) {
                    Toast.makeText(wifiseriB.this, "در حال دانلود گزارش تردد", Toast.LENGTH_SHORT).show();
                    sendCommand("!i#");
                    // The reply streams into the shared report labels, including gozaresherror on
                    // this card.
                    receiveResponse();


                }
                if (block.isChecked()) {
                    Toast.makeText(wifiseriB.this, "در حال دانلودگزارش بلاک", Toast.LENGTH_SHORT).show();
                    sendCommand("!c#");
                    receiveResponse();
                }
                if (saatdastgah.isChecked()) {
                    Toast.makeText(wifiseriB.this, "مشاهده ساعت دستگاه", Toast.LENGTH_SHORT).show();

                    sendCommand("!e#");
                    receiveResponse();
                }

            }
        });

        // Card 3 carries the code-setting controls; these lookups give its accordion handlers
        // their views.
        Heading3 = findViewById(R.id.heading3);
        Heading33 = findViewById(R.id.heading33);
        Heading33.setVisibility(View.GONE);
        cardView3 = findViewById(R.id.base_cardview3);
        arrow3 = findViewById(R.id.arrow_button3);
        hiddenView3 = findViewById(R.id.hidden_view3);
        fixed_layout3 = findViewById(R.id.fixed_layout3);
        // Expanding card 3 collapses cards 1, 2 and 4 to 8.
        fixed_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView3.getVisibility() == View.VISIBLE) {
                    hiddenView3.setVisibility(View.GONE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading3.setVisibility(View.VISIBLE);
                    Heading33.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView3, autoTransition1);
                    hiddenView3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading3.setVisibility(View.GONE);
                    Heading33.setVisibility(View.VISIBLE);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);


                    hiddenView5.setVisibility(View.GONE);
                    Heading5.setVisibility(View.VISIBLE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading55.setVisibility(View.GONE);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // Arrow twin of the card-3 header toggle.
        arrow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView3.getVisibility() == View.VISIBLE) {
                    Heading3.setVisibility(View.VISIBLE);
                    Heading33.setVisibility(View.GONE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView3.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView3, autoTransition1);

                    Heading3.setVisibility(View.GONE);
                    Heading33.setVisibility(View.VISIBLE);
                    hiddenView3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_cancel_24);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    hiddenView5.setVisibility(View.GONE);
                    Heading5.setVisibility(View.VISIBLE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading55.setVisibility(View.GONE);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // Spinners for the three card-3 commands, hidden until their button is pressed.
        wait13 = findViewById(R.id.resetvahedprogressBar3);
        wait13.setVisibility(View.GONE);
        wait23 = findViewById(R.id.blockvahedprogressBar3);
        wait23.setVisibility(View.GONE);
        wait33 = findViewById(R.id.unblockvahedprogressBar3);
        wait33.setVisibility(View.GONE);

        // Card 3 has three inputs: a three-character unit number (vahednumber3), a four-character
        // code (vahednumber33) and a three-character count (vahednumber333), each with its own
        // error label.
        resetvahed3 = findViewById(R.id.resetvahedbutton3);
        SendBlockButton3 = findViewById(R.id.sendblockbutton3);
        vahednumber3 = findViewById(R.id.vahededittext3);
        vahednumber33 = findViewById(R.id.vahededittext33);
        vahederror3 = findViewById(R.id.vahednumbererror3);
        vahederror33 = findViewById(R.id.vahednumbererror33);
        vahederror333 = findViewById(R.id.vahednumbererror333);
        vahednumber333 = findViewById(R.id.vahededittext333);

        // All three card-3 buttons start disabled and drawn as disabled.
        SendunBlockButton3 = findViewById(R.id.sendunblockbutton3);
        SendunBlockButton3.setEnabled(false);

        resetvahed3.setEnabled(false);
        SendBlockButton3.setBackgroundResource(R.drawable.disabledbutton);
        SendBlockButton3.setEnabled(false);

        resetvahed3.setBackgroundResource(R.drawable.disabledbutton);
        SendunBlockButton3.setBackgroundResource(R.drawable.disabledbutton);

        tedadcodemehman3 = findViewById(R.id.tedadcodemehman);
        vahednumber3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This space intentionally left blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This one too
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the unit field's own length is tested: under 3 disables reset and block;
                // exactly 3 enables block alone, while reset is enabled by the code field's
                // watcher instead.
                if (s.toString().trim().length() < 3) {
                    resetvahed3.setBackgroundResource(R.drawable.disabledbutton);
                    resetvahed3.setEnabled(false);
                    vahederror3.setText("شماره واحد باید 3 رقم باشد.");
                    SendBlockButton3.setBackgroundResource(R.drawable.disabledbutton);
                    SendBlockButton3.setEnabled(false);
                }
                if (s.toString().trim().length() == 3) {
                    SendBlockButton3.setBackgroundResource(R.drawable.btselector5);
                    SendBlockButton3.setEnabled(true);
                    vahederror3.setText("");
                }
            }
        });

        vahednumber33.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This space intentionally left blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This one too
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher tests only its own field, so for example a four-character code
                // enables reset and block even while the unit field still has fewer than three
                // characters.
                if (s.toString().trim().length() < 4) {
                    resetvahed3.setBackgroundResource(R.drawable.disabledbutton);
                    SendunBlockButton3.setBackgroundResource(R.drawable.disabledbutton);
                    resetvahed3.setEnabled(false);
                    SendBlockButton3.setBackgroundResource(R.drawable.disabledbutton);
                    SendBlockButton3.setEnabled(false);
                    vahederror33.setText("رمز واحد باید 4 رقم باشد.");
                }
                if (s.toString().trim().length() == 4) {
                    resetvahed3.setBackgroundResource(R.drawable.btselector);
                    SendBlockButton3.setBackgroundResource(R.drawable.btselector5);
                    resetvahed3.setEnabled(true);
                    SendBlockButton3.setEnabled(true);
                    vahederror33.setText("");
                }
            }
        });

        vahednumber333.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This space intentionally left blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This one too
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the length is checked; the message speaks of a numeric range, but any three
                // characters enable the unblock button.
                if (s.toString().trim().length() < 3) {
                    SendunBlockButton3.setEnabled(false);
                    SendunBlockButton3.setBackgroundResource(R.drawable.disabledbutton);
                    vahederror333.setText("تعداد این کد باید 3 رقم و اعدادی بین 001 تا 254 باشد.");
                }

                if (s.toString().trim().length() == 3) {
                    SendunBlockButton3.setBackgroundResource(R.drawable.btselector);
                    SendunBlockButton3.setEnabled(true);
                    vahederror333.setText("");
                }
            }
        });

        // Sends "!f" plus unit plus code with no separator, so unit "101" and code "1234" become
        // "!f1011234#". No reader is started by this button; a reader already running from an
        // earlier command still shows the reply.
        resetvahed3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send the command using the main socket
                sendCommand(("!f" + vahednumber3.getText().toString() + vahednumber33.getText().toString() + "#"));
                wait13.setVisibility(View.VISIBLE);
                resetvahed3.setVisibility(View.GONE);
                SendBlockButton3.setEnabled(false);
                resetvahed3.setEnabled(false);
                SendunBlockButton3.setEnabled(false);
                tedadcodemehman3.setVisibility(View.GONE);

                // Same fixed 2.5-second lock as the card-1 buttons; the count label stays hidden
                // because this button's timer never reveals it.
                new CountDownTimer(2500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Do nothing.
                    }

                    @Override
                    public void onFinish() {
                        wait13.setVisibility(View.GONE);
                        resetvahed3.setVisibility(View.VISIBLE);
                        SendBlockButton3.setEnabled(true);
                        resetvahed3.setEnabled(true);
                        SendunBlockButton3.setEnabled(true);
                    }
                }.start();
            }
        });

        // Uses the same "!f" command as reset but fills the code with "0000", so unit "101" is
        // sent as "!f1010000#".
        SendBlockButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send the command using the main socket
                sendCommand(("!f" + vahednumber3.getText().toString() + "0000" + "#"));
                wait23.setVisibility(View.VISIBLE);
                SendBlockButton3.setVisibility(View.GONE);
                SendBlockButton3.setEnabled(false);
                resetvahed3.setEnabled(false);
                SendunBlockButton3.setEnabled(false);
                tedadcodemehman3.setVisibility(View.GONE);

                new CountDownTimer(2500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Do nothing.
                    }

                    @Override
                    public void onFinish() {
                        wait23.setVisibility(View.GONE);
                        SendBlockButton3.setVisibility(View.VISIBLE);
                        SendBlockButton3.setEnabled(true);
                        resetvahed3.setEnabled(true);
                        SendunBlockButton3.setEnabled(true);
                    }
                }.start();
            }
        });

        // The count label stays hidden until an unblock command's timer finishes.
        tedadcodemehman3.setVisibility(View.GONE);
        // Sends "!u" plus the three-character count, for example "!u025#", then starts the reader
        // so the reply fills tedadcodemehman3 and the other labels.
        SendunBlockButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand(("!u" + vahednumber333.getText().toString() + "#"));

                wait33.setVisibility(View.VISIBLE);
                SendunBlockButton3.setVisibility(View.GONE);
                SendBlockButton3.setEnabled(false);
                resetvahed3.setEnabled(false);
                SendunBlockButton3.setEnabled(false);
                receiveResponse();

                tedadcodemehman3.setVisibility(View.GONE);
                Toast.makeText(wifiseriB.this, Response2, Toast.LENGTH_SHORT).show();

                new CountDownTimer(2500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Do nothing.
                    }

                    @Override
                    public void onFinish() {
                        wait33.setVisibility(View.GONE);
                        SendunBlockButton3.setVisibility(View.VISIBLE);
                        SendBlockButton3.setEnabled(true);
                        resetvahed3.setEnabled(true);
                        SendunBlockButton3.setEnabled(true);
                        // Only this timer reveals the count label, after the reply has had 2.5
                        // seconds to arrive.
                        tedadcodemehman3.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        });

        // Card 4 holds the send-unit-and-floor command.
        Heading4 = findViewById(R.id.heading4);
        Heading44 = findViewById(R.id.heading44);
        Heading44.setVisibility(View.GONE);
        cardView4 = findViewById(R.id.base_cardview4);
        arrow4 = findViewById(R.id.arrow_button4);
        hiddenView4 = findViewById(R.id.hidden_view4);
        fixed_layout4 = findViewById(R.id.fixed_layout4);
        // Expanding card 4 collapses cards 1 to 3 and 5 to 8.
        fixed_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView4.getVisibility() == View.VISIBLE) {
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView4, autoTransition1);
                    hiddenView4.setVisibility(View.VISIBLE);
                    arrow4.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading4.setVisibility(View.GONE);
                    Heading44.setVisibility(View.VISIBLE);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    hiddenView5.setVisibility(View.GONE);
                    Heading5.setVisibility(View.VISIBLE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading55.setVisibility(View.GONE);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // Arrow twin of the card-4 header toggle.
        arrow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView4.getVisibility() == View.VISIBLE) {
                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView4.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView4, autoTransition1);

                    Heading4.setVisibility(View.GONE);
                    Heading44.setVisibility(View.VISIBLE);
                    hiddenView4.setVisibility(View.VISIBLE);
                    arrow4.setImageResource(R.drawable.ic_baseline_cancel_24);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    hiddenView5.setVisibility(View.GONE);
                    Heading5.setVisibility(View.VISIBLE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading55.setVisibility(View.GONE);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });


        // Card-4 inputs: a three-character unit number and a two-character floor number, both
        // reporting into one shared error label.
        vahednumber4 = findViewById(R.id.vahededittext44);
        sendsodor = findViewById(R.id.sendsodor);
        vahednumbererror4 = findViewById(R.id.vahednumbererror444);
        vahednumber44 = findViewById(R.id.vahededittext444);

        vahednumber4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This space intentionally left blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This one too
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The unit watcher enables sendsodor on exactly 3 characters without looking at
                // the floor field, so after editing the unit last the button can be enabled with a
                // short floor.
                if (s.toString().trim().length() < 3) {
                    sendsodor.setBackgroundResource(R.drawable.disabledbutton);
                    sendsodor.setEnabled(false);

                    vahednumbererror4.setText("شماره واحد باید 3 رقم باشد.");
                }
                if (s.toString().trim().length() == 3) {
                    sendsodor.setBackgroundResource(R.drawable.btselector);
                    sendsodor.setEnabled(true);
                    vahednumbererror4.setText("");
                }
            }
        });

        vahednumber44.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This space intentionally left blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This one too
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A floor under 2 characters disables the button; enabling needs both a
                // two-character floor and a three-character unit, so typing the floor last gives a
                // combined check.
                if (s.toString().trim().length() < 2) {
                    sendsodor.setBackgroundResource(R.drawable.disabledbutton);
                    sendsodor.setEnabled(false);
                    vahednumbererror4.setText("شماره طبقه باید 2 رقم باشد");
                }

                if (s.toString().trim().length() == 2 && vahednumber4.getText().toString().trim().length() == 3) {
                    sendsodor.setBackgroundResource(R.drawable.btselector);
                    sendsodor.setEnabled(true);
                    vahednumbererror4.setText("");
                }
            }
        });

        // Builds "!s" + unit + floor + two spaces + date and time + "#", choosing the date format
        // by device language; no reader is started, so no reply is shown for this command.
        sendsodor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Language.contains("English")) {
                    // Two-digit-year pattern; the pattern has no explicit locale, so the default
                    // locale's digits are used, which are ASCII on an English-language device.
                    SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
                    String currentDateandTime = sdf.format(new Date());
                    sendCommand(("!s" + vahednumber4.getText().toString() + vahednumber44.getText().toString() + "  " + currentDateandTime + "#"));
                } else {
                    // Takes today's date in the PersianDate calendar, converts it with
                    // DateConverter.persianToCivil, drops the first two characters of that date
                    // text and appends a space and timeOfDay, whose ASCII digits come from its
                    // fixed English locale.
                    PersianDate persianDate = new PersianDate();
                    civilDate = DateConverter.persianToCivil(persianDate);
                    String date = civilDate.toString();
                    sendCommand(("!s" + vahednumber4.getText().toString() + vahednumber44.getText().toString() + "  " + date.substring(2) + " " + timeOfDay() + "#"));
                    Log.e("Gregorian Date", civilDate.toString());
                }
            }
        });

        // Card 5 holds the relay-time slider and its send button.
        Heading5 = findViewById(R.id.heading5);
        Heading55 = findViewById(R.id.heading55);
        Heading55.setVisibility(View.GONE);
        cardView5 = findViewById(R.id.base_cardview5);
        arrow5 = findViewById(R.id.arrow_button5);
        hiddenView5 = findViewById(R.id.hidden_view5);
        fixed_layout5 = findViewById(R.id.fixed_layout5);
        // Expanding card 5 collapses cards 1 to 4 and 6 to 8.
        fixed_layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView5.getVisibility() == View.VISIBLE) {
                    hiddenView5.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView5, autoTransition1);
                    hiddenView5.setVisibility(View.VISIBLE);
                    arrow5.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading5.setVisibility(View.GONE);
                    Heading55.setVisibility(View.VISIBLE);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);


                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // Arrow twin of the card-5 header toggle.
        arrow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hiddenView5.getVisibility() == View.VISIBLE) {
                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView5.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView5, autoTransition1);

                    Heading5.setVisibility(View.GONE);
                    Heading55.setVisibility(View.VISIBLE);
                    hiddenView5.setVisibility(View.VISIBLE);
                    arrow5.setImageResource(R.drawable.ic_baseline_cancel_24);
                    hiddenView.setVisibility(View.GONE);

                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);


                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        Text_message = findViewById(R.id.message_id);
        seekbar = findViewById(R.id.seekbar);
        // Stores the slider position and shows it as seconds; the value is only turned into a
        // command when sendrelaytime is pressed.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                progress = i;
                Text_message.setText(progress + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sendrelaytime = findViewById(R.id.sendrelaytime);
        sendrelaytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scales by 99/50 with integer division, truncating: position 25 gives 2475/50 =
                // 49, position 3 gives 297/50 = 5, and position 50 gives exactly 99.
                commandValue = (progress * 99) / 50;
                Log.d("TCP", "aa" + commandValue);
                Log.d("TCP", "progressvalue" + progress);
                // Pads results under 10 to two digits, so 5 is sent as "!x05#" and 49 as "!x49#".
                if (commandValue < 10) {
                    sendCommand("!x0" + commandValue + "#");
                } else {
                    sendCommand("!x" + commandValue + "#");
                }
            }
        });

        // Card 6 holds the memory-clear button.
        Heading6 = findViewById(R.id.heading6);
        Heading66 = findViewById(R.id.heading66);
        Heading66.setVisibility(View.GONE);
        cardView6 = findViewById(R.id.base_cardview6);
        arrow6 = findViewById(R.id.arrow_button6);
        hiddenView6 = findViewById(R.id.hidden_view6);
        fixed_layout6 = findViewById(R.id.fixed_layout6);
        // Expanding card 6 collapses cards 1 to 5, 7 and 8.
        fixed_layout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView6.getVisibility() == View.VISIBLE) {
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView6, autoTransition1);
                    hiddenView6.setVisibility(View.VISIBLE);
                    arrow6.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading6.setVisibility(View.GONE);
                    Heading66.setVisibility(View.VISIBLE);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView5.setVisibility(View.GONE);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        // Arrow twin of the card-6 header toggle.
        arrow6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hiddenView6.getVisibility() == View.VISIBLE) {
                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView6.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView6, autoTransition1);

                    Heading6.setVisibility(View.GONE);
                    Heading66.setVisibility(View.VISIBLE);
                    hiddenView6.setVisibility(View.VISIBLE);
                    arrow6.setImageResource(R.drawable.ic_baseline_cancel_24);
                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView5.setVisibility(View.GONE);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                }
            }
        });

        eepromclear = findViewById(R.id.deletee2prom);
        // One tap sends "!h#" straight away, with no confirmation step and no reply reader.
        eepromclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand("!h#");
            }
        });


        // Card 7 holds the clock-setting button.
        Heading7 = findViewById(R.id.heading7);
        Heading77 = findViewById(R.id.heading77);
        Heading77.setVisibility(View.GONE);
        cardView7 = findViewById(R.id.base_cardview7);
        arrow7 = findViewById(R.id.arrow_button7);
        hiddenView7 = findViewById(R.id.hidden_view7);
        fixed_layout7 = findViewById(R.id.fixed_layout7);
        // Expanding card 7 collapses cards 1 to 6 and 8.
        fixed_layout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView7.getVisibility() == View.VISIBLE) {
                    hiddenView7.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView7, autoTransition1);
                    hiddenView7.setVisibility(View.VISIBLE);
                    arrow7.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading7.setVisibility(View.GONE);
                    Heading77.setVisibility(View.VISIBLE);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView5.setVisibility(View.GONE);

                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                }
            }
        });

        // Arrow twin of the card-7 header toggle.
        arrow7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView7.getVisibility() == View.VISIBLE) {
                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView7.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView7, autoTransition1);
                    Heading7.setVisibility(View.GONE);
                    Heading77.setVisibility(View.VISIBLE);
                    hiddenView7.setVisibility(View.VISIBLE);
                    arrow7.setImageResource(R.drawable.ic_baseline_cancel_24);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView5.setVisibility(View.GONE);

                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                }
            }
        });


        // The clock report label stays hidden until the clock is sent from this card.
        gozareshsaat = findViewById(R.id.gozareshsaat);
        gozareshsaat.setVisibility(View.GONE);
        sendtime = findViewById(R.id.sendtime);
        // Sends "!t" + date + time + "#": a four-digit-year pattern on English devices, otherwise
        // the converted civil date text followed by a space and timeOfDay. It then starts the
        // reader and reveals the label its reply goes into.
        sendtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Language.contains("English")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    String currentDateandTime = sdf.format(new Date());
                    sendCommand(("!t" + currentDateandTime + "#"));
                } else {
                    PersianDate persianDate = new PersianDate();
                    civilDate = DateConverter.persianToCivil(persianDate);
                    // String concatenation uses civilDate's toString here, the same text the sodor
                    // handler cuts with substring(2).
                    sendCommand("!t" + civilDate + " " + timeOfDay() + "#");
                    Log.e("Gregorian Date", civilDate.toString());
                }
                receiveResponse();
                gozareshsaat.setVisibility(View.VISIBLE);
            }
        });

        // Floating button that sends "!v#" with no reply reader; it is hidden below until a
        // connection succeeds.
        final Button fab = findViewById(R.id.normalFAB2);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand("!v#");
            }
        });

        // Card 8's content has no handlers here; only its accordion behaviour is wired.
        Heading8 = findViewById(R.id.heading8);
        Heading88 = findViewById(R.id.heading88);
        Heading88.setVisibility(View.GONE);
        cardView8 = findViewById(R.id.base_cardview8);
        arrow8 = findViewById(R.id.arrow_button8);
        hiddenView8 = findViewById(R.id.hidden_view8);
        fixed_layout8 = findViewById(R.id.fixed_layout8);
        // Expanding card 8 collapses cards 1 to 7.
        fixed_layout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView8.getVisibility() == View.VISIBLE) {
                    hiddenView8.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView8, autoTransition1);
                    hiddenView8.setVisibility(View.VISIBLE);
                    arrow8.setImageResource(R.drawable.ic_baseline_cancel_24);
                    Heading8.setVisibility(View.GONE);
                    Heading88.setVisibility(View.VISIBLE);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView5.setVisibility(View.GONE);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView7.setVisibility(View.GONE);
                }
            }
        });

        // Arrow twin of the card-8 header toggle.
        arrow8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenView8.getVisibility() == View.VISIBLE) {
                    Heading8.setVisibility(View.VISIBLE);
                    Heading88.setVisibility(View.GONE);
                    arrow8.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView8.setVisibility(View.GONE);
                } else {
                    TransitionManager.beginDelayedTransition(cardView8, autoTransition1);
                    Heading8.setVisibility(View.GONE);
                    Heading88.setVisibility(View.VISIBLE);
                    hiddenView8.setVisibility(View.VISIBLE);
                    arrow8.setImageResource(R.drawable.ic_baseline_cancel_24);

                    Heading6.setVisibility(View.VISIBLE);
                    Heading66.setVisibility(View.GONE);
                    hiddenView6.setVisibility(View.GONE);
                    arrow6.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    hiddenView.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading1.setVisibility(View.VISIBLE);
                    Heading11.setVisibility(View.GONE);

                    hiddenView2.setVisibility(View.GONE);
                    arrow2.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading2.setVisibility(View.VISIBLE);
                    Heading22.setVisibility(View.GONE);

                    hiddenView3.setVisibility(View.GONE);
                    Heading3.setVisibility(View.VISIBLE);
                    arrow3.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    Heading33.setVisibility(View.GONE);

                    Heading4.setVisibility(View.VISIBLE);
                    Heading44.setVisibility(View.GONE);
                    hiddenView4.setVisibility(View.GONE);
                    arrow4.setImageResource(R.drawable.ic_baseline_expand_more_24);

                    Heading5.setVisibility(View.VISIBLE);
                    Heading55.setVisibility(View.GONE);
                    arrow5.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView5.setVisibility(View.GONE);

                    Heading7.setVisibility(View.VISIBLE);
                    Heading77.setVisibility(View.GONE);
                    arrow7.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    hiddenView7.setVisibility(View.GONE);

                }
            }
        });

        // The eight sector layouts, the floating button and the status icon are shown or hidden
        // together by the pour-finish listener according to the connection result.
        final LiquidButton liquidButton = findViewById(R.id.button);
        ImageView status = findViewById(R.id.statusbutton);
        ConstraintLayout sector1 = findViewById(R.id.sec1);
        ConstraintLayout sector2 = findViewById(R.id.sec2);
        ConstraintLayout sector3 = findViewById(R.id.sec3);
        ConstraintLayout sector4 = findViewById(R.id.sec4);
        ConstraintLayout sector5 = findViewById(R.id.sec5);
        ConstraintLayout sector6 = findViewById(R.id.sec6);
        ConstraintLayout sector7 = findViewById(R.id.sec7);
        ConstraintLayout sector8 = findViewById(R.id.sec8);

        fab.setVisibility(View.GONE);

        // Every control section starts hidden, so nothing can be sent before the first successful
        // connection.
        sector1.setVisibility(View.GONE);
        sector2.setVisibility(View.GONE);
        sector3.setVisibility(View.GONE);
        sector3.setVisibility(View.GONE);
        sector4.setVisibility(View.GONE);
        sector5.setVisibility(View.GONE);
        sector6.setVisibility(View.GONE);
        sector7.setVisibility(View.GONE);
        sector8.setVisibility(View.GONE);

        final Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // A tap connects when disconnected and disconnects when connected, then plays the pour
        // animation; the connect call blocks this thread for up to the 3-second timeout, and the
        // outcome is judged only when the pour finishes.
        liquidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(100);

                // If not connected, connect; otherwise, disconnect
                disconnectedOnPurpose = isConnected2;
                if (!isConnected2) {
                    connectToServer();
                } else {
                    disconnectFromServer();
                }

                liquidButton.startPour();
                liquidButton.setFillAfter(true);
                liquidButton.setAutoPlay(true);

                // Has an empty body, so the status icon hidden on the next line is the only
                // visible change until the pour ends.
                updateConnectionStatusButton();
                status.setVisibility(View.GONE);
            }
        });

        // Decides the outcome from isConnected2 once the animation ends, after both connect and
        // disconnect taps.
        liquidButton.setPourFinishListener(new LiquidButton.PourFinishListener() {
            @Override
            public void onPourFinish() {
                // Success path: show the controls, send the clock in the same format as the card-7
                // button but without reading a reply, then open the password dialog, so the clock
                // command goes out on the socket before any password command.
                if (isConnected2) {
                    status.setVisibility(View.GONE);
                    status.setImageResource(R.drawable.ic_baseline_done_24);
                    vibrator.vibrate(100);
                    Toast.makeText(wifiseriB.this, "اتصال موفق", Toast.LENGTH_SHORT).show();
                    fab.setVisibility(View.VISIBLE);

                    sector1.setVisibility(View.VISIBLE);
                    sector2.setVisibility(View.VISIBLE);
                    sector3.setVisibility(View.VISIBLE);
                    sector4.setVisibility(View.VISIBLE);
                    sector5.setVisibility(View.VISIBLE);
                    sector6.setVisibility(View.VISIBLE);
                    sector7.setVisibility(View.VISIBLE);
                    sector8.setVisibility(View.VISIBLE);

                    if (Language.contains("English")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        String currentDateandTime = sdf.format(new Date());
                        sendCommand(("!t" + currentDateandTime + "#"));
                    } else {
                        PersianDate persianDate = new PersianDate();
                        civilDate = DateConverter.persianToCivil(persianDate);
                        sendCommand("!t" + civilDate + " " + timeOfDay() + "#");
                        Log.e("Gregorian Date", civilDate.toString());
                    }
                    myDialog3.show();
                } else {
                    fab.setVisibility(View.GONE);
                    sector1.setVisibility(View.GONE);
                    sector2.setVisibility(View.GONE);
                    sector3.setVisibility(View.GONE);
                    sector4.setVisibility(View.GONE);
                    sector5.setVisibility(View.GONE);
                    sector6.setVisibility(View.GONE);
                    sector7.setVisibility(View.GONE);
                    sector8.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.ic_baseline_cancel_24);
                    if (disconnectedOnPurpose) return; // a tap that disconnects is no failure
                    vibrator.vibrate(400);
                    // First failure shows the popup with its plain close action; second failure
                    // also rebinds close to open wifiA. From the third failure on, the counter
                    // matches neither test, so only the long vibration and toast remain.
                    failedcounter++;
                    if (failedcounter == 1) {
                        myDialog2.show();
                    }
                    if (failedcounter == 2) {
                        myDialog2.show();
                        textclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(wifiseriB.this, wifiA.class));
                                myDialog2.dismiss();
                            }
                        });
                    }
                    Toast.makeText(wifiseriB.this, "اتصال ناموفق", Toast.LENGTH_SHORT).show();
                }
            }

            // Forwards the animation's progress to the button so the fill level tracks it.
            @Override
            public void onProgressUpdate(float progress) {
                liquidButton.changeProgress(progress);
            }
        });


        // The password button lives in the dialog's layout, so it is looked up through myDialog3,
        // and it starts disabled until ten characters are typed.
        Button sendpass = myDialog3.findViewById(R.id.password);
        passwordInput = myDialog3.findViewById(R.id.pass2);
        sendpass.setEnabled(false);
        sendpass.setBackgroundResource(R.drawable.disabledbutton);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Under 10 trimmed characters disables the button and exactly 10 enables it;
                // longer text matches neither branch and keeps the state from 10.
                if (s.toString().trim().length() < 10) {
                    sendpass.setBackgroundResource(R.drawable.disabledbutton);
                    sendpass.setEnabled(false);
                }
                if (s.toString().trim().length() == 10) {
                    sendpass.setBackgroundResource(R.drawable.btselector);
                    sendpass.setEnabled(true);
                }
            }
        });

        sendpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password = passwordInput.getText().toString();
                password = password.replace('b', '0');
                password = password.replace('H', '1');
                password = password.replace('e', '2');
                password = password.replace('L', '3');
                password = password.replace('S', '4');
                password = password.replace('s', '4');
                password = password.replace('D', '5');
                password = password.replace('C', '6');
                password = password.replace('c', '6');
                password = password.replace('N', '7');
                password = password.replace('T', '8');
                password = password.replace('F', '9');
                password = password.replace('B', '0');
                password = password.replace('h', '1');
                password = password.replace('E', '2');
                password = password.replace('l', '3');
                password = password.replace('D', '5');
                password = password.replace('n', '7');
                password = password.replace('t', '8');
                password = password.replace('f', '9');
                password = password.replace("A", "");
                password = password.replace("D", "");
                password = password.replace("G", "");
                password = password.replace("I", "");
                password = password.replace("J", "");
                password = password.replace("K", "");
                password = password.replace("M", "");
                password = password.replace("P", "");
                password = password.replace("Q", "");
                password = password.replace("R", "");
                password = password.replace("O", "");
                password = password.replace("U", "");
                password = password.replace("V", "");
                password = password.replace("W", "");
                password = password.replace("X", "");
                password = password.replace("Y", "");
                password = password.replace("Z", "");
                password = password.replace("a", "");
                password = password.replace("d", "");
                password = password.replace("g", "");
                password = password.replace("i", "");
                password = password.replace("j", "");
                password = password.replace("k", "");
                password = password.replace("m", "");
                password = password.replace("p", "");
                password = password.replace("q", "");
                password = password.replace("r", "");
                password = password.replace("o", "");
                password = password.replace("u", "");
                password = password.replace("v", "");
                password = password.replace("w", "");
                password = password.replace("x", "");
                password = password.replace("y", "");
                password = password.replace("z", "");
                // Only a result of exactly seven characters is sent, as "!w" plus the result plus
                // "#", closing the dialog; any other length leaves the dialog open for another
                // try.
                if (password.length() == 7) {
                    sendCommand("!w" + password + "#");
                    myDialog3.dismiss();
                } else {
                    myDialog3.show();
                }
                // Only the length is logged, so the converted password text never reaches the log
                // here.
                Log.d(TAG, "onClick: password length " + password.length());
            }
        });
        // Restores the text saved under the "username" key by onStop; the text watcher is already
        // attached, so restoring ten saved characters enables the send button at once.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String username = preferences.getString("username", "");
        passwordInput.setText(username);
    }

    /**
     * Saves whatever the password field holds when the screen stops; commit writes synchronously,
     * so the value is stored before this method returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        preferences.edit().putString("username", passwordInput.getText().toString()).commit();
    }

    /** The time of day now, as the device reads it (HH:mm, in ASCII digits on any phone). */
    private static String timeOfDay() {
        // HH is the 24-hour clock, so a quarter past two in the afternoon gives "14:15".
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
    }

    /**
     * Opens a new socket with a 3-second connect timeout on the calling thread. The socket and its
     * streams are stored and the flag is set only after the connect succeeds; on failure the
     * exception is printed and swallowed, so callers must test isConnected2 afterwards.
     */
    private void connectToServer() {
        try {
            InetAddress ipAddress = InetAddress.getByName(SERVER_IP2);
            Socket connecting = new Socket();
            connecting.connect(new InetSocketAddress(ipAddress, SERVER_PORT2), 3000); // an unreachable device fails in 3 s
            // Assigning only after connect succeeds keeps a half-open socket out of the shared
            // fields.
            socket2 = connecting;
            outputStream2 = socket2.getOutputStream();
            isConnected2 = true; // Update connection status
            Log.d("TCP", "Connected to server");
            // The input stream is stored after the flag, so a reader must start only after this
            // method returns.
            inputStream = socket2.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects on demand, then writes the command bytes and flushes so the device gets the whole
     * framed command at once. The no-argument getBytes uses the platform default charset, UTF-8 on
     * Android. If the write fails, the link is torn down so the next command reconnects from
     * scratch.
     */
    private void sendCommand(String command) {
        try {
            // A command sent while disconnected triggers a blocking connect first; if that fails,
            // the command is silently dropped because the second check is false.
            if (!isConnected2) {
                connectToServer();
            }
            if (isConnected2) {
                outputStream2.write(command.getBytes());
                outputStream2.flush();
                // password commands are not logged in full
                Log.d("TCP", "Command sent: " + (command.startsWith("!w") ? "!w***#" : command));
            }
        } catch (IOException e) {
            e.printStackTrace();
            disconnectFromServer(); // the connection is gone: the next command connects again
        }
    }

    private void updateConnectionStatusButton() {
    }

    /**
     * Closes the socket and then the output stream, and clears the flag only if both closes
     * succeed; with no socket ever opened it does nothing. Closing the socket also makes a reader
     * blocked in read fail, which ends that background task.
     */
    private void disconnectFromServer() {
        try {
            if (socket2 != null) {
                socket2.close();
                outputStream2.close();
                isConnected2 = false; // Update connection status
                Log.d("TCP", "Disconnected from server");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a running reader or starts a new one. While the reader has not finished, a fresh
     * builder is swapped in so the next reply's labels show only new text; for example, after "OK"
     * has been shown, a new command's reply "X" appears as "X" rather than "OKX".
     */
    private void receiveResponse() {
        // One task reads all the answers of a connection; a new command starts a new answer
        if (reader != null && reader.getStatus() != AsyncTask.Status.FINISHED) {
            responseBuilder = new StringBuilder();
            return;
        }
        // A finished or absent reader is replaced by a new task on the thread pool executor, so it
        // runs alongside other tasks instead of queuing behind them on the serial executor.
        reader = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                receivedResponse = "";  // Clear previous response.
                response = "";  // Clear previous response.
                Arrays.fill(buffer, (byte) 0);
                bytesRead = 0;
                try {
                    responseBuilder = new StringBuilder();
                    // read blocks until bytes arrive and returns -1 only when the device closes
                    // its end, so this loop serves every reply of the connection until then.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        // Decodes just the bytes read this time with the default charset, and the
                        // appended builder text then becomes the full reply shown to the user.
                        response = new String(buffer, 0, bytesRead);
                        responseBuilder.append(response);
                        receivedResponse = responseBuilder.toString();

                        Log.d("RawSocket", "Received response: " + receivedResponse);
                        // Views may only be changed on the main thread, so the update is posted
                        // there; the runnable reads receivedResponse when it runs, which may
                        // already include later chunks.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // All four report labels get the same text, so whichever command
                                // asked, every label on screen shows the latest reply.
                                tedadcodemehman3.setText(receivedResponse);
                                gozaresherror.setText(receivedResponse);
                                gozareshsaat.setText(receivedResponse);
                                gozareshvahed.setText(receivedResponse);

                            }
                        });
                    }
                    // Reached when the device closes the stream; the status then becomes FINISHED,
                    // so the next receiveResponse starts a new task.
                    return responseBuilder.toString();
                } catch (IOException e) {
                    // A closed or broken socket ends the task here with null, which also lets the
                    // next receiveResponse start a fresh reader.
                    e.printStackTrace();
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Closes the socket when the screen is destroyed; this also unblocks a reader waiting in read,
     * which then ends through its exception path.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (socket2 != null) {
                socket2.close();
                Log.d("RawSocket", "Socket closed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 21 and above, sets a 400 ms slide from the left edge, eased in and out, for both
     * entering and leaving this window; on older versions no transition is set.
     */
    public void setAnimation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide s = new Slide();
            s.setSlideEdge(Gravity.LEFT);
            s.setDuration(400);
            s.setInterpolator(new AccelerateDecelerateInterpolator());
            getWindow().setExitTransition(s);
            getWindow().setEnterTransition(s);
        }
    }

    /**
     * The first back press only increments the counter; the second finishes this screen, applies
     * the fade animations and starts the selectdevice screen.
     */
    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount == 2) {
            finish();
            super.onBackPressed();
            // Re-applies the slide transitions before the fade override, which then replaces the
            // pending transition with the fade pair.
            setAnimation();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            startActivity(new Intent(wifiseriB.this, selectdevice.class));
        }
    }
}
