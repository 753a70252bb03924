// Stand-in for com.denzcoskun:ImageSlideshow's AnimationTypes (no registry serves it): the value MainActivity2 uses.
package com.denzcoskun.imageslider.constants;

public enum AnimationTypes {
    ZOOM_OUT
}
