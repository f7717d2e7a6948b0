/*
 * Each test stores favorites in the app's preferences, opens the launcher, taps a grid cell, and
 * builds WallpaperDisplay from the intent that tap starts. A local HttpServer serves the same blue
 * PNG for every path, except that missing.png gives 404 and cut.png breaks off halfway. Downloads
 * land in folder, which setUp empties so that no file from an earlier test counts. waitFor links
 * the app's background threads to Robolectric's paused main looper, and the tests use it wherever
 * work finishes off the main thread.
 */
package com.torvavan.mobilewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's jobs, run through the launcher screen, its grid and the viewer, with images served
 * from 127.0.0.1 and storage/emulated/0 under the working directory standing for the device's.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {
    /**
     * Preferences and permissions set on this application are seen by every activity launched
     * later in the same test.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The path is relative, so it resolves against the working directory, and the tests look for
     * downloaded files here.
     */
    private final File folder = new File("storage/emulated/0/Mobile Wallpaper");
    private HttpServer server;
    private String base;
    private byte[] image;

    @Before
    public void setUp() throws Exception {
        // A 60×40 solid blue image as PNG, whose bytes are both the server's reply and what the
        // saved files must match.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        image = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean found = !path.equals("/missing.png");
            // cut.png is sent chunked, of unknown length, and the connection drops halfway.
            boolean cut = path.equals("/cut.png");
            // A found image sends all its bytes, cut.png sends half (100 of 200, say), and
            // missing.png sends none.
            int length = !found ? 0 : cut ? image.length / 2 : image.length;
            // For sendResponseHeaders, 0 means a chunked body, -1 means no body (the 404 case),
            // and a positive number fixes the length.
            exchange.sendResponseHeaders(found ? 200 : 404, cut ? 0 : found ? length : -1);
            exchange.getResponseBody().write(image, 0, length);
            if (cut) {
                exchange.getResponseBody().flush();
                // The flush puts the half body on the wire, and the exception leaves the handler
                // before close(), so the chunked reply never ends properly.
                throw new IOException("connection dropped");
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // storage/emulated/0 must exist before it is set as external storage, while the folder
        // inside is left for the app to create.
        folder.getParentFile().mkdirs();
        // As on the device, storage/emulated/0 is the external storage that the share provider serves.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getAbsoluteFile().toPath());
        // listFiles gives null when the folder does not exist yet, as on a first run, and the loop
        // then does nothing.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Favorite holds a JSON list of full URLs and Name a JSON array of bare file names, in the
     * same order. commit writes synchronously, so the next launch reads them.
     */
    private void saveFavorites(String... names) {
        List<String> urls = new ArrayList<>();
        for (String name : names) {
            urls.add(base + name);
        }
        context.getSharedPreferences("Mobile Wallpaper", Context.MODE_PRIVATE).edit()
                .putString("Favorite", new Gson().toJson(urls)).putString("Name", new Gson().toJson(names)).commit();
    }

    /**
     * Each of at most 500 rounds sleeps 10 ms of real time so worker threads can progress, then
     * advances the main looper 20 ms so posted callbacks run. The final assert fails the test if
     * the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the favorite at position in the launcher's grid and returns the viewer it opens. */
    private ActivityController<WallpaperDisplay> openViewer(int position, boolean granted) throws Exception {
        // With the permission granted first, the viewer never asks for it, while the refusal test
        // passes false.
        if (granted) {
            shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        GridView grid = Start.launch().findViewById(R.id.gridView);
        // Grid cells exist only after layout, so the test waits for the cell at position before
        // clicking it.
        waitFor(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        // getNextStartedActivity takes the intent the adapter's click started, extras included.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(WallpaperDisplay.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperDisplay.class, intent).setup();
    }

    @Test
    public void launcherShowsNoFavoriteWhenNothingIsSaved() throws Exception {
        Activity activity = Start.launch();

        assertTrue(activity instanceof LikedWallpaper);
        TextView noResult = activity.findViewById(R.id.no_result);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals("No Favorite Wallpaper", noResult.getText().toString());
    }

    @Test
    public void favoritesScreenShowsSavedFavoritesAsThumbnails() throws Exception {
        saveFavorites("a.png", "b.png");

        Activity activity = Start.launch();
        GridView grid = activity.findViewById(R.id.gridView);

        assertEquals(View.GONE, activity.findViewById(R.id.no_result).getVisibility());
        assertEquals(2, grid.getCount());
        // Cell 1 gets a drawable only once Glide has fetched its image from the local server.
        waitFor(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(1)).getDrawable() != null);
    }

    @Test
    public void tappingAFavoriteOpensTheViewerThereAndItPagesThroughTheRest() throws Exception {
        saveFavorites("a.png", "b.png");

        WallpaperDisplay viewer = openViewer(1, true).get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        for (int page = 0; page < 2; page++) {
            View item = pager.getChildAt(page);
            // The progress bar going away marks the end of that page's load.
            waitFor(() -> item.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            // Not the black placeholder: the served image arrived.
            assertFalse(((ImageView) item.findViewById(R.id.imageView1)).getDrawable() instanceof ColorDrawable);
        }
    }

    @Test
    public void heartFollowsThePageTogglesAndIsSavedForTheFavoritesScreen() throws Exception {
        saveFavorites("a.png", "b.png");
        ActivityController<WallpaperDisplay> controller = openViewer(0, true);
        WallpaperDisplay viewer = controller.get();
        ImageButton heart = viewer.findViewById(R.id.Favorite);
        ViewPager pager = viewer.findViewById(R.id.view_pager);

        // Page 0 opens with the heart filled because a.png is a saved favorite. The checks after
        // it show that the heart follows each page's own state.
        assertEquals(R.drawable.liked, shadowOf(heart.getBackground()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.like_default, shadowOf(heart.getBackground()).getCreatedFromResId());
        pager.setCurrentItem(1, false);
        assertEquals(R.drawable.liked, shadowOf(heart.getBackground()).getCreatedFromResId());
        pager.setCurrentItem(0, false);
        assertEquals(R.drawable.like_default, shadowOf(heart.getBackground()).getCreatedFromResId());

        // Pausing saves the list: with a.png unliked, the launcher shows 1 favorite, and after
        // liking it again and pausing once more, 2.
        controller.pause();
        assertEquals(1, ((GridView) Start.launch().findViewById(R.id.gridView)).getCount());

        controller.resume();
        heart.performClick();
        assertEquals(R.drawable.liked, shadowOf(heart.getBackground()).getCreatedFromResId());
        controller.pause();
        assertEquals(2, ((GridView) Start.launch().findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void downloadSavesTheCurrentImageUnderItsNameOnce() throws Exception {
        saveFavorites("a.png", "b.png");
        WallpaperDisplay viewer = openViewer(1, true).get();

        viewer.findViewById(R.id.download).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> "image Downloaded".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(dialog.isShowing());
        // The file at position 1 is saved under the URL's last segment, b.png, byte for byte as
        // served.
        assertArrayEquals(image, Files.readAllBytes(new File(folder, "b.png").toPath()));
        // The file is already on disk, so the second click only shows a toast and starts no
        // download.
        viewer.findViewById(R.id.download).performClick();
        assertEquals("Wallpaper Already Download", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesNoFile() throws Exception {
        saveFavorites("missing.png", "cut.png");
        WallpaperDisplay viewer = openViewer(0, true).get();

        // The wallpaper waiting on the download is not set from a file that never came.
        viewer.findViewById(R.id.setWallpaper).performClick();
        // showedToast checks every toast since the last reset, so the reset keeps the first
        // failure from satisfying the second wait.
        waitFor(() -> ShadowToast.showedToast("Download failed, please Try Again.."));
        ShadowToast.reset();
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        viewer.findViewById(R.id.download).performClick();
        waitFor(() -> ShadowToast.showedToast("Download failed, please Try Again.."));

        assertFalse(ShadowToast.showedToast("image Downloaded"));
        assertFalse(new File(folder, "missing.png").exists());
        assertFalse(new File(folder, "cut.png").exists());
    }

    @Test
    public void setWallpaperDownloadsFirstThenSetsItScaledToTheScreen() throws Exception {
        saveFavorites("a.png");
        WallpaperDisplay viewer = openViewer(0, true).get();
        DisplayMetrics screen = viewer.getResources().getDisplayMetrics();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        viewer.findViewById(R.id.setWallpaper).performClick();
        waitFor(() -> ShadowToast.showedToast("Set Wallpaper Home Screen"));
        assertTrue(new File(folder, "a.png").exists());
        Bitmap set = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The served image is 60×40, yet the bitmap set as wallpaper has the screen's exact width
        // and height, so it was scaled to fit.
        assertEquals(screen.widthPixels, set.getWidth());
        assertEquals(screen.heightPixels, set.getHeight());

        ShadowToast.reset();
        // a.png is already saved, so the wallpaper is set at once and the toast appears without
        // any wait.
        viewer.findViewById(R.id.setWallpaper).performClick();
        assertEquals("Set Wallpaper Home Screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsTheClickedImageFirstThenOffersTheFile() throws Exception {
        saveFavorites("a.png", "b.png");
        WallpaperDisplay viewer = openViewer(0, true).get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTask runnables are collected instead of run, so the test picks the moment each
        // download runs. They queue in click order.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);

        viewer.findViewById(R.id.shareimg).performClick();
        // The user swipes on while the download of a.png runs.
        pager.setCurrentItem(1, false);
        // Every served image has the same bytes, so b.png still being absent below is what shows
        // the share used a.png, the image clicked.
        downloads.remove(0).run();
        waitFor(() -> ShadowToast.showedToast("Sharing"));
        assertSharedChooser(shadowOf(viewer).getNextStartedActivity());
        assertFalse(new File(folder, "b.png").exists());

        // A later plain download does not share again.
        viewer.findViewById(R.id.download).performClick();
        downloads.remove(0).run();
        // Idling the main looper runs the download's completion step, which posts back after the
        // runnable finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "b.png").exists());
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());

        pager.setCurrentItem(0, false);
        // a.png is on disk by now, so sharing starts straight away and queues no download
        // runnable.
        viewer.findViewById(R.id.shareimg).performClick();
        assertSharedChooser(shadowOf(viewer).getNextStartedActivity());
    }

    /** The chooser offers a.png as a stream that the app receiving it can open. */
    private void assertSharedChooser(Intent chooser) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void singleTapHidesThenShowsTheControls() throws Exception {
        saveFavorites("a.png");
        WallpaperDisplay viewer = openViewer(0, true).get();
        View pager = viewer.findViewById(R.id.view_pager);

        // A down and an up at the same point 10 ms apart make one tap. The first tap should hide
        // the controls and the second show them again. Idling one second lets any delayed tap
        // handling run before the check.
        for (int visibility : new int[]{View.INVISIBLE, View.VISIBLE}) {
            long now = SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(visibility, viewer.findViewById(R.id.btn_c).getVisibility());
            assertEquals(visibility, viewer.findViewById(R.id.backbtn).getVisibility());
        }
    }

    @Test
    public void refusedStoragePermissionClosesTheViewer() throws Exception {
        saveFavorites("a.png");
        WallpaperDisplay viewer = openViewer(0, false).get();

        assertEquals(101, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // The result is delivered directly, as if the user had refused the request made with code
        // 101.
        viewer.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Please Grant Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void upArrowClosesEitherScreen() throws Exception {
        saveFavorites("a.png");
        Activity viewer = openViewer(0, true).get();
        Activity favorites = Start.launch();

        // The launcher and the viewer each finish when the home item in the action bar is clicked.
        for (Activity screen : new Activity[]{favorites, viewer}) {
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }
}
