/*
 * Reads the category number from the intent and titles the toolbar with that category's name. It
 * then fills a two-column grid from two queries on the video database, one for YouTube codes and
 * one for song names. Both are ordered by secondary_id, so entry n of each list belongs to the
 * same video.
 */
package syrilio.marathi_movie.videosss;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import syrilio.marathi_movie.R;
import syrilio.marathi_movie.config;

/**
 * Grid of the videos of one category; catagoryType is the 1-based category number as a string.
 */
public class VDO_first_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config.hidestatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdo_fav_layout);
        String catagoryType = getIntent().getStringExtra("catagoryType");
        // A missing or non-numeric extra throws NumberFormatException here.
        int cat_id = Integer.parseInt(catagoryType);
        setSupportActionBar(findViewById(R.id.tool2));
        TextView app_title = findViewById(R.id.actionbar_title);
        // Category "3" reads index 2 of the same video_categories array that the home list shows.
        app_title.setText(getResources().getStringArray(R.array.video_categories)[cat_id - 1]);
        VDO_DatabaseAccess databaseAccess = VDO_DatabaseAccess.getInstance(this);
        databaseAccess.open();
        List<String> albumList = databaseAccess.getData("SELECT youtube_code FROM marathivideo where primary_id=? ORDER BY secondary_id", catagoryType);
        List<String> albumNameList = databaseAccess.getData("SELECT song_name FROM marathivideo where primary_id=? ORDER BY secondary_id", catagoryType);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new VDO_AlbumsAdapter(this, albumList, albumNameList, cat_id));
    }

    public void backpress(View view) {
        onBackPressed();
    }
}
