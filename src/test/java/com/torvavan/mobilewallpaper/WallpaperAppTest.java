package com.torvavan.mobilewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {
    @Test
    public void launcherShowsNoFavoriteWhenNothingIsSaved() throws Exception {
        Activity activity = Start.launch();

        assertTrue(activity instanceof LikedWallpaper);
        TextView noResult = activity.findViewById(R.id.no_result);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals("No Favorite Wallpaper", noResult.getText().toString());
    }
}
