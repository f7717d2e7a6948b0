/*
 * Shows a swipeable pager of remote wallpaper images passed in by the launching intent, and lets
 * the user favorite, download, share, or set the current image as the wallpaper. onCreate parses
 * two parallel arrays of URLs and names, loads favorites from SharedPreferences into two parallel
 * lists, and wires button listeners that index both arrays by the pager's current item. Download,
 * share and set-wallpaper first look for a local copy in a fixed folder. If it is absent, they
 * start DownloadFileFromURL and leave the pending action in status for onPostExecute to finish.
 * Favorites are written back in onPause, and a confirmed single tap toggles the toolbar and button
 * bar.
 */
package com.torvavan.mobilewallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class WallpaperDisplay extends AppCompatActivity {


    ImageButton mdownload, msetWallpaper, mshareImg;

    Activity activity;
    ImageButton mfavorite;

    private WallpaperManager wallpaperManager;

    /**
     * True while the toolbar and button bar are visible; flipped by TapGestureListener on each
     * confirmed single tap.
     */
    boolean flag = true;
    private LinearLayout linearLayout;

    /**
     * Index into listUrl and listName, written by modelMatch only when it finds a match, so it is
     * meaningful only right after a true result.
     */
    private int matchedFavoritePosition;

    private ProgressDialog pDialog;
    /**
     * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds a dialog only for
     * this id.
     */
    public static final int progress_bar_type = 0;
    /*-----------------------------------------Favorite--------------------------------------------------*/

    private Gson gson;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Used both as the SharedPreferences file name and as the folder name under the storage path
     * where images are saved.
     */
    public static final String FILE_NAME = "Mobile Wallpaper";
    public static final String KEY_NAME = "Favorite";
    /*----------------------------------------Favorite---(E)--------------------------------------------*/
    List<String> listUrl;
    /**
     * Names of the favorites, index-aligned with listUrl.
     */
    List<String> listName;


    private ViewPager pager;
    private AdView mAdView;
    /**
     * url and imgName2 are index-aligned with the pager positions, so the same currentItem picks
     * an image's URL and its local file name.
     */
    private String[] url;
    private String[] imgName2;
    /**
     * Pending follow-up after a download: null, "share" or "setWallpaper"; onPostExecute acts on
     * it and then resets it to null.
     */
    private String status;
    int pos;
    int current = 0;
    int currentpos;

    MyPagerAdapter adapter;
    ImageView imagview;

    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_display);
        toolbar = findViewById(R.id.backbtn);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Adload();

        if (ActivityCompat.checkSelfPermission(WallpaperDisplay.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(WallpaperDisplay.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WallpaperDisplay.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }

        // The extra is a bracketed, comma-space separated list, e.g. "[u1, u2]" becomes {"u1",
        // "u2"}, so entries must not contain brackets or ", " themselves.
        url = getIntent().getExtras().getString("imgUrl2").replace("[", "").replace("]", "").split(", ");

        imgName2 = getIntent().getStringExtra("imagName2").replace("[", "").replace("]", "").split(", ");
        // Starting page; defaults to 0 when the extra is absent.
        pos = getIntent().getIntExtra("position", 0);

        /*Favorite -------------------------------------------------------------------------------*/

        preferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
        // Initial editor; writeFavorites takes a fresh one each time it saves.
        editor = preferences.edit();
        gson = new Gson();


        // Needs preferences and gson set just above, since it reads through both.
        readFavorites();

        /*Favorite -------------------------------------------------------------------------------*/

        mdownload = findViewById(R.id.download);
        msetWallpaper = findViewById(R.id.setWallpaper);
        mshareImg = findViewById(R.id.shareimg);

        linearLayout = findViewById(R.id.btn_c);
        mfavorite = findViewById(R.id.Favorite);
        pager = findViewById(R.id.view_pager);

        // Same arrays as the activity, so adapter positions and the indexes used by the buttons
        // refer to the same image.
        adapter = new MyPagerAdapter(this, activity, url, imgName2);
        pager.setAdapter(adapter);
        currentpos = pos;
        // Opens on the item the user picked in the previous screen.
        pager.setCurrentItem(currentpos);

        pager.getCurrentItem();


        // modelMatch reads pager.getCurrentItem(), so refreshing the heart in onPageScrolled
        // updates it while the swipe settles on a new page.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {


                if (modelMatch()) {
                    mfavorite.setBackgroundResource(R.drawable.liked);
                } else {
                    mfavorite.setBackgroundResource(R.drawable.like_default);
                }

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });

        // Sets the heart for the starting page, before any scroll event has fired.
        if (modelMatch()) {
            mfavorite.setBackgroundResource(R.drawable.liked);
        } else {
            mfavorite.setBackgroundResource(R.drawable.like_default);
        }

        // Changes only the in-memory lists; they reach storage when onPause calls writeFavorites.
        mfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = pager.getCurrentItem();
                String cimg = imgName2[currentItem];
                String furl = url[currentItem];

                if (modelMatch()) {
                    // matchedFavoritePosition was set by the modelMatch() call in the if
                    // condition just above, so that call must stay before these removals. listUrl
                    // and listName are parallel lists: an entry's URL and name share one index, so
                    // both lists must always be changed together.
                    listUrl.remove(matchedFavoritePosition);
                    listName.remove(matchedFavoritePosition);
                    mfavorite.setBackgroundResource(R.drawable.like_default);
                } else {
                    // Appending to both lists keeps the new URL and name at the same index.
                    listUrl.add(furl);
                    listName.add(cimg);
                    mfavorite.setBackgroundResource(R.drawable.liked);
                }
            }
        });


        // single tap toggles the toolbar and buttons
        GestureDetector localGestureDetector = new GestureDetector(this, new TapGestureListener());
        // Returning false leaves the touch unconsumed, so the pager still handles swipes while the
        // detector only watches for taps.
        pager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                localGestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

        mdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Images are saved under this folder with their name from imgName2 as the file
                // name.
                File direct = new File("storage/emulated/0/" + FILE_NAME + "/");


                int currentItem = pager.getCurrentItem();
                String cimg = imgName2[currentItem];
                String furl = url[currentItem];
                File file = new File(direct, cimg);

                // An existing file skips the network; mkdir creates only the last folder level and
                // is harmless if it already exists.
                if (!file.exists()) {
                    direct.mkdir();

                    // Params are {url, file name}; doInBackground reads them as f_url[0] and
                    // f_url[1].
                    new WallpaperDisplay.DownloadFileFromURL().execute(furl, cimg);

                } else {
                    Toast.makeText(WallpaperDisplay.this, "Wallpaper Already Download", Toast.LENGTH_SHORT).show();

                }

            }
        });

        msetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Assigned here, before any download starts, because onPostExecute also uses this
                // field for the deferred set-wallpaper.
                wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                try {

                    File direct = new File("storage/emulated/0/" + FILE_NAME + "/");

                    int currentItem = pager.getCurrentItem();
                    String cimg = imgName2[currentItem];
                    String furl = url[currentItem];
                    File file = new File(direct, cimg);

                    if (!file.exists()) {
                        direct.mkdir();

                        new WallpaperDisplay.DownloadFileFromURL().execute(furl, cimg);

                        // Setting status after execute still works: onPreExecute runs
                        // synchronously, and onPostExecute is posted to the main thread, which
                        // cannot run it until this handler returns.
                        status = "setWallpaper";

                    } else {

                        // The decoded image is stretched to the exact display size, ignoring
                        // aspect ratio. For example, a 2000×2000 image on a 1080×2400 screen
                        // becomes 1080×2400.
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        Bitmap scaleBmp = Bitmap.createScaledBitmap(bmp, displayMetrics.widthPixels, displayMetrics.heightPixels, true);
                        // setBitmap can throw IOException, which the catch below turns into a
                        // failure toast.
                        wallpaperManager.setBitmap(scaleBmp);
                        Toast.makeText(WallpaperDisplay.this, "Set Wallpaper Home Screen", Toast.LENGTH_SHORT).show();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(WallpaperDisplay.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
                }


            }
        });

        mshareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same lookup as the download button; a missing file is fetched first and shared
                // from onPostExecute.
                File direct = new File("storage/emulated/0/" + FILE_NAME + "/");
                int currentItem = pager.getCurrentItem();
                String cimg = imgName2[currentItem];
                String furl = url[currentItem];
                File file = new File(direct, cimg);

                if (!file.exists()) {
                    direct.mkdir();

                    new WallpaperDisplay.DownloadFileFromURL().execute(furl, cimg);

                    status = "share";

                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // FileProvider gives a content URI the receiving app can read; the authority
                    // must match a provider declared with the application id plus ".fileprovider".
                    Uri uri = FileProvider.getUriForFile(WallpaperDisplay.this, BuildConfig.APPLICATION_ID + ".fileprovider", file);
                    intent.setType("image/jpg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share Image"));
                    Toast.makeText(WallpaperDisplay.this, "Sharing", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /*----------------------------------non main methods (S)---------------------------------*/
    /*------------------Download-----------(S)-----------------------------*/

    @Override
    protected Dialog onCreateDialog(int id) {
        // Invoked by showDialog the first time an id is used; the activity keeps the returned
        // dialog for later calls with the same id.
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Takes {url, file name}, reports progress as percentage strings, and returns the file name on
     * success or null on failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the main thread before the background work starts.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            // The file name is the one of the page that was current at click time.
            String cimg = f_url[1];
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection is used only for the content length; url.openStream() below
                // opens a second connection for the body.
                connection.connect();
                // Jen image ni length get thay
                int lengthOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream lai ahiya lai ne direct folder ma store thay
                output = new FileOutputStream("storage/emulated/0/" + FILE_NAME + "/" + cimg);

                // Bytes are copied in 1 KB chunks, each followed by a progress update.
                byte data[] = new byte[1024];

                long total = 0;

                // Percent is total*100/lengthOfFile, e.g. 512000 of 1024000 bytes gives 50. total
                // is a long, so total*100 does not overflow int for large files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // On success the streams are closed here; the catch block handles closing on the
                // failure path.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A failure closes the streams and deletes the partial file; onPostExecute then
                // receives null.
                Log.e("Error: ", e.getMessage());
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                // Deleting the partial file keeps the exists() checks in the button handlers from
                // treating a broken download as complete.
                new File("storage/emulated/0/" + FILE_NAME + "/" + cimg).delete();
                return null;
            }

            // onPostExecute receives the saved file's name.
            return cimg;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String cimg) {
            // dismiss the dialog after the file was downloaded

            dismissDialog(progress_bar_type);

            // A null result drops any pending share or wallpaper action along with the failed
            // download.
            if (cimg == null) {
                status = null;
                Toast.makeText(getApplicationContext(), "Download failed, please Try Again..", Toast.LENGTH_SHORT).show();
                return;
            }

            // image display
            Toast.makeText(getApplicationContext(), "image Downloaded", Toast.LENGTH_SHORT).show();
            // The file of the page that was current at click time, for the preview and for the
            // pending share or wallpaper action.
            File direct = new File("storage/emulated/0/" + FILE_NAME + "/");
            File file = new File(direct, cimg);

            // The preview goes to that page, if the pager still holds it.
            View page = pager.findViewWithTag(cimg);
            // findViewWithTag returns null once the page has been destroyed by the pager, for
            // example after the user swiped far away.
            if (page != null) {
                Glide.with(getApplicationContext()).load(file).into((ImageView) page.findViewById(R.id.imageView1));
            }

            // Share follow-up, the same steps as the share button's branch for an existing file.
            if (status == "share") {

                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(WallpaperDisplay.this, BuildConfig.APPLICATION_ID + ".fileprovider", file);
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image"));
                Toast.makeText(WallpaperDisplay.this, "Sharing", Toast.LENGTH_SHORT).show();

            }
            if (status == "setWallpaper") {
                try {

                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    Bitmap scaleBmp = Bitmap.createScaledBitmap(bmp, displayMetrics.widthPixels, displayMetrics.heightPixels, true);
                    // Uses the manager assigned in the set-wallpaper click handler before the
                    // download was started.
                    wallpaperManager.setBitmap(scaleBmp);
                    Toast.makeText(WallpaperDisplay.this, "Set Wallpaper Home Screen", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(WallpaperDisplay.this, "Wallpaper not set, please Try Again..", Toast.LENGTH_SHORT).show();
                }
            }
            // The follow-up runs once; a later plain download has none.
            status = null;


        }

    }


    /*---------------------------------Download--------(E)---------------------------------*/

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If permission is denied, the screen closes, since the buttons all write to or read from
        // external storage.
        if (requestCode == 101) {
            // Answers the request code 101 sent from onCreate; if it is denied, the screen closes.
            // An interrupted request gives empty arrays and is ignored.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(WallpaperDisplay.this, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Serializes both lists to JSON under the keys "Favorite" and "Name". commit writes
     * synchronously, so the data is stored before onPause returns.
     */
    public void writeFavorites() {

        editor = preferences.edit();
        gson = new Gson();
        String json = gson.toJson(listUrl);

        String json2 = gson.toJson(listName);

        editor.putString("Favorite", json);
        editor.putString("Name", json2);
        editor.commit();

    }

    /**
     * A missing key yields a null string, and Gson returns null for it, so each list falls back to
     * an empty ArrayList.
     */
    public void readFavorites() {

        String json = preferences.getString("Favorite", null);
        String nameitem = preferences.getString("Name", null);

        // The anonymous subclass lets Gson recover the generic List<String> type, which erasure
        // would otherwise hide.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        listUrl = gson.fromJson(json, type);
        listName = gson.fromJson(nameitem, type);

        if (listUrl == null) {
            listUrl = new ArrayList<>();
        }
        if (listName == null) {
            listName = new ArrayList<>();
        }

    }

    /**
     * Reports whether the current page's URL is already a favorite. As a side effect it stores the
     * match's index in matchedFavoritePosition. The loop does not stop at a hit, so with
     * duplicate URLs the last index wins.
     */
    private boolean modelMatch() {

        boolean matched = false;
        int favoritePos = 0;

        int currentItem = pager.getCurrentItem();
        String furl = url[currentItem];

        // For listUrl {a, b, a} with current URL a, the loop sets matchedFavoritePosition to 0 and
        // then 2, and returns true.
        for (String model : listUrl) {
            if (model.equals(furl)) {
                matchedFavoritePosition = favoritePos;
                matched = true;

            }
            favoritePos++;
        }

        return matched;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers every way of leaving the screen, including back, home, and opening
        // the share chooser.
        writeFavorites();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads a banner ad into the adView from the layout; it must run after setContentView so
     * findViewById can find the view.
     */
    public void Adload() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * One page per URL; each page shows the remote image with a spinner until Glide finishes.
     */
    public class MyPagerAdapter extends PagerAdapter {


        private Context context;
        String[] imageUrl, imageName;
        Activity activity;
        LayoutInflater layoutInflater;


        public MyPagerAdapter(Context context, Activity activity, String[] imageUrl, String[] imageName) {
            this.context = context;
            this.imageUrl = imageUrl;
            this.imageName = imageName;
            this.activity = activity;


        }

        @Override
        public int getCount() {
            return imageUrl.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; container.addView below attaches it.
            View itemview = layoutInflater.inflate(R.layout.img_item, null);
            // This field is overwritten for every page created, so it refers to the page ViewPager
            // inflated last, which can be a neighbour of the visible one. The tag lets a finished
            // download find its own page.
            imagview = itemview.findViewById(R.id.imageView1);
            // With duplicate names, findViewWithTag in onPostExecute finds only the first matching
            // page.
            itemview.setTag(imageName[position]);
            final ProgressBar mprogressBar = itemview.findViewById(R.id.progressBar);

            try {
                // Both listener callbacks hide the spinner, whether the load succeeds or fails.
                // Returning false lets Glide still apply the resource or its failure handling to
                // the target.
                Glide.with(itemview.getContext()).load(imageUrl[position]).transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mprogressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mprogressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).placeholder(new ColorDrawable(Color.BLACK)).into(imagview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The view must be added to the container and returned as the key so that
            // isViewFromObject matches it.
            container.addView(itemview);

            return itemview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned for this position.
            container.removeView((View) object);
            current++;
        }
    }

    /**
     * INVISIBLE hides the bars but keeps their layout space, so the pager does not resize when
     * they toggle.
     */
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        private void setDisable() {
            linearLayout.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
        }

        private void setEnable() {
            linearLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }

        /**
         * Called only once the double-tap timeout has passed, so swipes and double taps do not
         * toggle the bars.
         */
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (flag) {
                setDisable();
                flag = false;
            } else {
                setEnable();
                flag = true;
            }
            return false;
        }
    }

}
