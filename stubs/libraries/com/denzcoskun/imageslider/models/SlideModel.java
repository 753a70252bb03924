// Stand-in for com.denzcoskun:ImageSlideshow's SlideModel (no registry serves it): one slide's image.
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

public class SlideModel {
    public final int imagePath;

    public SlideModel(int imagePath, ScaleTypes scaleType) {
        this.imagePath = imagePath;
    }
}
