/*
 * Shows the user's saved favorite wallpapers in a grid with a banner ad. On creation it reads two
 * JSON string lists from the "Mobile Wallpaper" preferences, the "Favorite" URLs and the "Name"
 * entries, and passes them to the grid adapter. When the adapter has no items, a "No Favorite
 * Wallpaper" message is shown. The toolbar's up arrow closes the screen.
 */
package com.torvavan.mobilewallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvavan.mobilewallpaper.ui.main.Home_GridAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LikedWallpaper extends AppCompatActivity {
    ArrayList<String> mimagThumb;
    ArrayList<String> listUrl;
    ArrayList<String> listName;
    String url;
    private AdView mAdView;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Gson gson;

    TextView noResult;

    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liked_wallpaper);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = findViewById(R.id.gridView);
        noResult = findViewById(R.id.no_result);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        preferences = getSharedPreferences("Mobile Wallpaper", MODE_PRIVATE);
        editor = preferences.edit();
        editor.apply();

        gson = new Gson();

        // This must run before the adapter is built, because it fills the lists the adapter
        // receives.
        readFavorites();

        Home_GridAdapter homeGridAdapter = new Home_GridAdapter(this, listUrl, listName, mimagThumb);
        gridView.setAdapter(homeGridAdapter);

        // The message is only made visible here; when there are favorites it keeps whatever state
        // the layout gives it.
        if (homeGridAdapter.isEmpty()) {
            noResult.setVisibility(View.VISIBLE);
            noResult.setText("No Favorite Wallpaper");
        }
    }

    public void readFavorites(){
        String response = preferences.getString("Favorite", null);
        String nme = preferences.getString("Name", null);
        // Each key holds a JSON array of strings, so ["a","b"] becomes a two-element list. A
        // missing key gives null from getString, and Gson then returns null.
        Type type = new TypeToken<List<String>>(){}.getType();
        listUrl=gson.fromJson(response,type);
        // The URL JSON is parsed a second time, so the thumbnail list is a separate list with the
        // same contents as the URL list.
        mimagThumb=gson.fromJson(response,type);
        listName = gson.fromJson(nme, type);
        // Missing keys fall back to empty lists, so the adapter receives a list rather than null.
        if (listUrl == null) {
            listUrl = new ArrayList<>();
        }
        if (listName == null) {
            listName = new ArrayList<>();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, and finishing returns to the
        // previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
