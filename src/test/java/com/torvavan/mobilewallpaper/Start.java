/*
 * Walks the visible view tree depth first and prints each non-empty text and the item count of
 * each adapter view. WallpaperAppTest reuses launch() to open the favorites screen the same way.
 */
package com.torvavan.mobilewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, under Robolectric: the screen that the manifest's launch
 * intent names, then prints what it shows. Run it with mvn -q test -Dtest=Start; mvn test
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The launcher screen, set up from the manifest's launch intent. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Android gives null here when the manifest names no launcher activity, and the next line
        // would then fail on getComponent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views exist before anything reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Opened " + activity.getClass().getSimpleName() + ", titled \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view's children are skipped along with it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text matches none of the branches and prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            System.out.println("  grid of " + ((AdapterView<?>) view).getCount() + " wallpapers");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
