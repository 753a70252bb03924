/*
 * Shows a device-selection screen of four rows, each an image and a text button, plus help links
 * and a button to the contact screen. Touching either view of a row darkens its background on
 * ACTION_DOWN. On ACTION_UP it crossfades the image, shows a label and blocks all touches on the
 * window, then starts a one-second timer whose finish opens that row's activity and restores the
 * row's idle look. Both listeners of a row drive the same shared views, drawable and destination.
 * The window's slide transitions are set on create and again on back, where back closes this
 * activity and those below it with the same affinity.
 */
package com.ELVIVEL.batag;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class selectdevice extends AppCompatActivity {
    Button aboutUS;
    /**
     * Row n uses selectwifia n as its pressable text button and batagtext n as the label shown
     * during the launch delay; the unnumbered names belong to row 1, and rows 2 to 4 add the
     * digit.
     */
    private TextView selectwifia,selectwifia2,selectwifia3,batagtext,batagtext2,batagtext3,selectwifia4,batagtext4;
    /**
     * Image half of each row; on release it swaps to the row's TransitionDrawable, and after the
     * launch it is set back to a fixed drawable resource.
     */
    private ImageView selectimagewifia,selectimagewifia2,selectimagewifia3,selectimagewifia4;
    /**
     * One crossfade per row, fetched once in onCreate and kept in a field, so every release on
     * either view of a row restarts the same drawable object.
     */
    private TransitionDrawable transitionDrawable,transitionDrawable2,transitionDrawable3,transitionDrawable4;
    private Animation myFadeOutAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window slide transitions are configured before the layout is inflated.
        setAnimation();
        setContentView(R.layout.activity_selectdevice);
        // Uses the fadein animation for this screen and fadeout for the screen being left as this
        // activity appears.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The casts require transition1 to transition4 to be transition drawables; a drawable of
        // any other type makes this line throw ClassCastException and onCreate fails.
        transitionDrawable=(TransitionDrawable) ContextCompat.getDrawable(selectdevice.this,R.drawable.transition1);
        transitionDrawable2=(TransitionDrawable) ContextCompat.getDrawable(selectdevice.this,R.drawable.transition2);
        myFadeOutAnimation= AnimationUtils.loadAnimation(this,R.anim.fadeout);
        batagtext=findViewById(R.id.BATAGTEXT);
        selectimagewifia=findViewById(R.id.wifiaimageView);
        batagtext2=findViewById(R.id.BATAGTEXT2);
        selectimagewifia2=findViewById(R.id.wifiaimageView2);
        transitionDrawable3=(TransitionDrawable) ContextCompat.getDrawable(selectdevice.this,R.drawable.transition3);
        batagtext3=findViewById(R.id.BATAGTEXT3);
        selectimagewifia3=findViewById(R.id.imageView3);

        transitionDrawable4=(TransitionDrawable) ContextCompat.getDrawable(selectdevice.this,R.drawable.transition4);
        batagtext4=findViewById(R.id.BATAGTEXT4);
        selectimagewifia4=findViewById(R.id.wifiaimageView4);
        // Opens the contact screen with a plain intent carrying no extras.
        aboutUS=findViewById(R.id.aboutus);
        aboutUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(selectdevice.this,ContactwithUs.class);
                startActivity(intent);

            }
        });
        // Row 1 image listener; it reads selectwifia, which is assigned further down, but the
        // field is only read when a touch arrives, after onCreate has finished.
        selectimagewifia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() is compared whole, so only the plain down and up codes match; every
                // other code falls to the final return.
                switch (event.getAction()) {

                    // Consuming ACTION_DOWN is what lets this view receive the later ACTION_UP;
                    // returning false here would leave the release unreported to this listener.
                    case MotionEvent.ACTION_DOWN:
                        selectwifia.setBackgroundResource(R.drawable.button15);
                        batagtext.setText("");
                        return true;
                    // The release runs the whole selection: crossfade, restore the normal
                    // background, show the label, lock touches, then launch after the timer.
                    case MotionEvent.ACTION_UP:
                        selectimagewifia.setImageDrawable(transitionDrawable);//setting the animation drawable to view
                        // The crossfade lasts 800 ms, which ends about 200 ms before the 1000 ms
                        // timer below opens the next screen, so the finished image is seen first.
                        transitionDrawable.startTransition(800);
                        selectwifia.setBackgroundResource(R.drawable.button8);
                        batagtext.setText("SBT");
                        // While FLAG_NOT_TOUCHABLE is set the whole window ignores touches, so no
                        // second release on any row can start another timer and launch during the
                        // delay.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // Runs once: the 500 ms ticks do nothing, and onFinish fires after about
                        // 1000 ms on the main thread, so it may touch views directly.
                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this, wifiA.class);
                                // KITKAT_WATCH is API 20, so this branch runs on API 21 and later,
                                // where scene transition options exist; its bundle makes the
                                // launch use the slide set in setAnimation.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                // Restores the idle state after launching, so when the user
                                // returns here the window takes touches again, the image shows its
                                // static resource and the label is empty.
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia.setImageResource(R.drawable.wifiabutton);
                                selectwifia.setBackgroundResource(R.drawable.button8);
                                batagtext.setText("");
                            }

                        }.start();

                        // The release is consumed so no click or other handler on this view also
                        // reacts to it.
                        return true;
                }
                // Actions other than down and up are left unconsumed and change nothing on screen.
                return false;
            }
        });
        // The text view of row 1 is bound only here, after the image listener that uses it has
        // been attached.
        selectwifia=findViewById(R.id.wifiatextview);
        // Text half of row 1: the same sequence as the image listener above, on the same views and
        // drawable, opening wifiA.
        selectwifia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        selectwifia.setBackgroundResource(R.drawable.button15);
                        batagtext.setText("");
                        return true;
                    case MotionEvent.ACTION_UP:
                       selectimagewifia.setImageDrawable(transitionDrawable);//setting the animation drawable to view
                       transitionDrawable.startTransition(800);
                       selectwifia.setBackgroundResource(R.drawable.button8);
                       batagtext.setText("SBT");
                       getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                               WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this, wifiA.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia.setImageResource(R.drawable.wifiabutton);
                                selectwifia.setBackgroundResource(R.drawable.button8);
                                batagtext.setText("");
                            }

                        }.start();

                        return true;
                }
                return false;
            }
        });
        // Row 2 image: same press, crossfade, lock and one-second delay, then opens wifiseriB and
        // resets the image to wifiminib2button.
        selectimagewifia2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        selectwifia2.setBackgroundResource(R.drawable.button15);
                        batagtext2.setText("");
                        return true;
                    case MotionEvent.ACTION_UP:
                        selectimagewifia2.setImageDrawable(transitionDrawable2);//setting the animation drawable to view
                        transitionDrawable2.startTransition(800);
                        selectwifia2.setBackgroundResource(R.drawable.button8);
                        batagtext2.setText("SBT");
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this, wifiseriB.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia2.setImageResource(R.drawable.wifiminib2button);
                                selectwifia2.setBackgroundResource(R.drawable.button8);
                                batagtext2.setText("");
                            }

                        }.start();

                        return true;
                }
                return false;
            }
        });
        // Bound after the row 2 image listener; like row 1, it is read only when a touch arrives.
        selectwifia2=findViewById(R.id.wifiatextview2);
        // Text half of row 2, identical in effect to the row 2 image listener.
        selectwifia2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        selectwifia2.setBackgroundResource(R.drawable.button15);
                        batagtext2.setText("");
                        return true;
                    case MotionEvent.ACTION_UP:
                        selectimagewifia2.setImageDrawable(transitionDrawable2);//setting the animation drawable to view
                        transitionDrawable2.startTransition(800);
                        selectwifia2.setBackgroundResource(R.drawable.button8);
                        batagtext2.setText("SBT");
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this, wifiseriB.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia2.setImageResource(R.drawable.wifiminib2button);
                                selectwifia2.setBackgroundResource(R.drawable.button8);
                                batagtext2.setText("");
                            }

                        }.start();

                        return true;
                }
                return false;
            }
        });
        // Row 3 image: opens wifiold after the delay and resets the image to the old drawable.
        selectimagewifia3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        selectwifia3.setBackgroundResource(R.drawable.button15);
                        batagtext3.setText("");
                        return true;
                    case MotionEvent.ACTION_UP:
                        selectimagewifia3.setImageDrawable(transitionDrawable3);//setting the animation drawable to view
                        transitionDrawable3.startTransition(800);
                        selectwifia3.setBackgroundResource(R.drawable.button8);
                        batagtext3.setText("SBT");
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this, wifiold.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia3.setImageResource(R.drawable.old);
                                selectwifia3.setBackgroundResource(R.drawable.button8);
                                batagtext3.setText("");
                            }

                        }.start();

                        return true;
                }
                return false;
            }
        });
        // The row 3 text button is bound here, after the row 3 image listener that refers to it.
        selectwifia3=findViewById(R.id.button3);
        // Text half of row 3, matching the row 3 image listener step for step.
        selectwifia3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        selectwifia3.setBackgroundResource(R.drawable.button15);
                        batagtext3.setText("");
                        return true;
                    case MotionEvent.ACTION_UP:
                        selectimagewifia3.setImageDrawable(transitionDrawable3);//setting the animation drawable to view
                        transitionDrawable3.startTransition(800);
                        selectwifia3.setBackgroundResource(R.drawable.button8);
                        batagtext3.setText("SBT");
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this, wifiold.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia3.setImageResource(R.drawable.old);
                                selectwifia3.setBackgroundResource(R.drawable.button8);
                                batagtext3.setText("");
                            }

                        }.start();

                        return true;
                }
                return false;
            }
        });
        //wifi bold
        selectimagewifia4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Row 4 image: the same sequence with transitionDrawable4, opening seris and
                // resetting the image to wifiminibs.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        selectwifia4.setBackgroundResource(R.drawable.button15);
                        batagtext4.setText("");
                        return true;
                    case MotionEvent.ACTION_UP:
                        selectimagewifia4.setImageDrawable(transitionDrawable4);//setting the animation drawable to view
                        transitionDrawable4.startTransition(800);
                        selectwifia4.setBackgroundResource(R.drawable.button8);
                        batagtext4.setText("SBT");
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this,seris.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia4.setImageResource(R.drawable.wifiminibs);
                                selectwifia4.setBackgroundResource(R.drawable.button8);
                                batagtext4.setText("");
                            }

                        }.start();

                        return true;
                }
                return false;
            }
        });
        // The row 4 text view is bound here, after the image listener that refers to it.
        selectwifia4=findViewById(R.id.wifiatextview4);
        // Text half of row 4, driving the same views and destination as the row 4 image listener.
        selectwifia4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        selectwifia4.setBackgroundResource(R.drawable.button15);
                        batagtext4.setText("");
                        return true;
                    case MotionEvent.ACTION_UP:
                        selectimagewifia4.setImageDrawable(transitionDrawable4);//setting the animation drawable to view
                        transitionDrawable4.startTransition(800);
                        selectwifia4.setBackgroundResource(R.drawable.button8);
                        batagtext4.setText("SBT");
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        new CountDownTimer(1000, 500) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (isFinishing()) return; // the user has left the list meanwhile
                                Intent intent=new Intent(selectdevice.this,seris.class);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(selectdevice.this);
                                    startActivity(intent, options.toBundle());
                                } else {
                                    startActivity(intent);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                selectimagewifia4.setImageResource(R.drawable.wifiminibs);
                                selectwifia4.setBackgroundResource(R.drawable.button8);
                                batagtext4.setText("");
                            }

                        }.start();

                        return true;
                }
                return false;
            }
        });
        // The eight help views form four image and text pairs, each pair opening the same web page
        // through ACTION_VIEW so the system chooses the app that shows it.
        ImageView help1=findViewById(R.id.imageView5);
        help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/gsmhelp")));
            }
        });
        // Text half of the first help pair; same page as the image above.
        TextView help2=findViewById(R.id.button5);
        help2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/gsmhelp")));
            }
        });
        // Second help pair, image half.
        ImageView help3=findViewById(R.id.wifiaimageView7);
        help3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/serieswhelp")));
            }

        });
        // Text half of the second help pair, same page as help3.
        TextView help4=findViewById(R.id.wifiatextview7);
        help4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/serieswhelp")));
            }

        });
        // Third help pair, image half.
        ImageView help5=findViewById(R.id.imageView7);
        help5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/seriesshelp")));
            }
        });
        // Text half of the third help pair, same page as help5.
        TextView help6=findViewById(R.id.button7);
        help6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/seriesshelp")));
            }
        });
        // Fourth help pair, image half.
        ImageView help7=findViewById(R.id.wifiaimageView6);
        help7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/upshelp")));
            }
        });
        // Text half of the fourth help pair, same page as help7.
        TextView help8=findViewById(R.id.wifiatextview6);
        help8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.devicehelp.example/upshelp")));
            }
        });
    }

    /**
     * Uses one Slide from the left edge for both exit and enter, lasting 600 ms with an
     * accelerate-decelerate curve; below API 21 nothing is set and the default transitions apply.
     */
    public void setAnimation(){
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            Slide slide =new Slide();
            slide.setSlideEdge(Gravity.LEFT);
            slide.setDuration(600);
            slide.setInterpolator(new AccelerateDecelerateInterpolator());
            getWindow().setExitTransition(slide);
            getWindow().setEnterTransition(slide);
        }
    }

    /**
     * Back finishes this screen with the slide and fade applied, then closes every activity below
     * it in the task with the same affinity, so back leaves the app's stack rather than returning
     * to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setAnimation();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finishAffinity();
    }
}
