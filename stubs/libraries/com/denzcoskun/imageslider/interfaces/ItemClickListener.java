// Stand-in for com.denzcoskun:ImageSlideshow's ItemClickListener (no registry serves it).
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    /** Called with the position of the slide that was tapped. */
    void onItemSelected(int position);
}
