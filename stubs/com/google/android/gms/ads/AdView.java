// Stand-in for Google's ads library, which is not served here: a view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * Only the constructor used for inflating a layout exists here, while the library's AdView
     * also has a constructor that takes just a Context.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shows no ad, so it takes no room.
        setMeasuredDimension(0, 0);
    }

    /** Loads and shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
