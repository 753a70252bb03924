// Stand-in for com.denzcoskun:ImageSlideshow's ScaleTypes (no registry serves it): the value MainActivity2 uses.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}
