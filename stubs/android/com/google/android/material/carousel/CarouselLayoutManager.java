// Stand-in for Material's CarouselLayoutManager; compile only.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void l0() {
    }
}
