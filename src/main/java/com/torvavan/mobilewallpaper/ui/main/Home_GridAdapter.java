/*
 * Backs a GridView with one image cell per favorite. Glide loads the thumbnail at each position
 * into that cell, and a tap starts WallpaperDisplay with both full lists and the tapped index. The
 * three lists are stored by reference, and the count comes from listUrl alone, so mimagThumb must
 * be at least as long as listUrl whenever the grid has cells.
 */
package com.torvavan.mobilewallpaper.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvavan.mobilewallpaper.WallpaperDisplay;

import java.util.ArrayList;

/**
 * One thumbnail a favorite; tapping it opens WallpaperDisplay at that wallpaper.
 */
public class Home_GridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> listUrl, listName, mimagThumb;

    public Home_GridAdapter(Context context, ArrayList<String> listUrl, ArrayList<String> listName, ArrayList<String> mimagThumb) {
        this.context = context;
        this.listUrl = listUrl;
        this.listName = listName;
        this.mimagThumb = mimagThumb;
    }

    @Override
    public int getCount() {
        // mimagThumb is null when nothing is saved, so the URL list gives the count.
        return listUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return listUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and scale type, so only a newly made one is set up.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // The height is 200 dp turned into pixels: at a density of 2.0 the cell is 400 px
            // tall, and its width fills the column.
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (200 * context.getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(mimagThumb.get(position)).into(imageView);
        // A new listener is set on every bind, so a recycled cell opens the position it shows now
        // and not the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WallpaperDisplay reads both lists in their text form, "[a, b]".
                Intent intent = new Intent(context, WallpaperDisplay.class);
                intent.putExtra("imgUrl2", listUrl.toString());
                intent.putExtra("imagName2", listName.toString());
                // The viewer uses this index into the two lists to pick its first page.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
