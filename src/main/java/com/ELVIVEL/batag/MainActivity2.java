/*
 * Acts as the home screen. It sets slide window transitions and fills an image carousel whose taps
 * open a details screen. One button leads to two places: a short tap opens the device-selection
 * screen with a scene transition, and holding it for more than 2.5 seconds opens the technician
 * screen. Pressing back closes the activities of the task instead of going back to an earlier one.
 */
package com.ELVIVEL.batag;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.AnimationTypes;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class MainActivity2 extends AppCompatActivity  implements ItemClickListener {
    ItemClickListener listener;
    public DrawerLayout drawerLayout;
    public  ActionBarDrawerToggle actionBarDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window transitions are set up before setContentView, so they are already in place
        // when the content is first shown.
        setAnimation();
        setContentView(R.layout.activity_main2);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        ImageSlider imageslider = findViewById(R.id.imageslider);
        listener=this;
        List<SlideModel> image = new ArrayList<>();
        image.add(new SlideModel(R.drawable.wifia, ScaleTypes.FIT));
        image.add(new SlideModel(R.drawable.wifiminib, ScaleTypes.FIT));
        image.add(new SlideModel(R.drawable.tagimage, ScaleTypes.FIT));
        imageslider.setImageList(image, ScaleTypes.FIT);
        imageslider.setSlideAnimation(AnimationTypes.ZOOM_OUT);
        imageslider.setItemClickListener(listener);

        Button btnSmartBuilding = findViewById(R.id.smartBuildingButton);
        btnSmartBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity();
            }
        });

        // A one-element array holds the press time because the anonymous listener can only capture
        // effectively final locals, yet it must update the value between events.
        final long[] then = new long[1];
        btnSmartBuilding.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    then[0] = System.currentTimeMillis();
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A press held over 2500 ms opens Technician and returns true, which consumes
                    // the up event so the click listener does not also open selectdevice. For
                    // example, a 3000 ms hold opens Technician, while a 1000 ms press falls
                    // through to false and the normal click fires.
                    if (System.currentTimeMillis() - then[0] > 2500) {

                        Intent intent = new Intent(MainActivity2.this, Technician.class);
                        MainActivity2.this.startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });
    }
    @Override
    public void onItemSelected(int i) {

        // Indices 0, 1 and 2 all open the same wifiadetails screen, and any other index opens
        // nothing.
        if ( i== 0){
            Intent intent =new Intent(this,wifiadetails.class);
            startActivity(intent);
        }

        if ( i== 1){
            Intent intent =new Intent(this,wifiadetails.class);
            startActivity(intent);
        }

        if ( i== 2){
            Intent intent =new Intent(this,wifiadetails.class);
            startActivity(intent);
        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // finishAffinity also finishes the activities below this one that share its affinity, so
        // back leaves the app.
        finishAffinity();
    }

    public void doubleClick(int i) {}

    /**
     * This no-argument overload is called by the button's click listener. Above KITKAT_WATCH, that
     * is API 21 and up, it passes a scene-transition bundle so the window's slide exit plays;
     * otherwise it starts selectdevice plainly.
     */
    public void startActivity() {
        Intent intent = new Intent(this,selectdevice.class);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Bundle options = ActivityOptions.makeSceneTransitionAnimation(this).toBundle();
                startActivity(intent, options);
            } else {
                startActivity(intent);
            }
    }
    /**
     * Builds one 600 ms Slide from the left edge that accelerates then decelerates, and uses it
     * for both exit and enter.
     */
    public void setAnimation() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.LEFT);
            slide.setDuration(600);
            slide.setInterpolator(new AccelerateDecelerateInterpolator());
                getWindow().setExitTransition(slide);
                getWindow().setEnterTransition(slide);
            }
        }
}
