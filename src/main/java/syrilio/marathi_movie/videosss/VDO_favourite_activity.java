/*
 * Shows the user's liked videos. It loads a Facebook banner, opens the shared VDO_DatabaseAccess,
 * and runs four queries on marathivideo, each filtered by is_like=1. Their lists go to
 * VDO_favourite_adaptor in a single-column grid. The adapter matches entries by index, so the four
 * queries must return rows in the same order. Back navigation starts MainActivity and finishes
 * this screen.
 */
package syrilio.marathi_movie.videosss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import syrilio.marathi_movie.MainActivity;
import syrilio.marathi_movie.R;
import syrilio.marathi_movie.config;

public class VDO_favourite_activity extends AppCompatActivity {

    TextView app_title;
    Toolbar toolbar;
    VDO_DatabaseAccess databaseAccess;
    private RecyclerView recyclerView;
    private VDO_favourite_adaptor adapter;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config.hidestatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdo_fav_layout);
        adView = new AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // The banner is placed in banner_container before it loads, so it appears there once
        // filled.
        adContainer.addView(adView);
        adView.loadAd();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        databaseAccess = VDO_DatabaseAccess.getInstance(this);
        // open() must come before the queries below, because VDO_DatabaseAccess queries fail while
        // its database is unset.
        databaseAccess.open();
        toolbar = findViewById(R.id.tool2);
        setSupportActionBar(toolbar);
        app_title = findViewById(R.id.actionbar_title);
        app_title.setText("Favourite Video Songs");
        List<String> albumList = databaseAccess.getData("SELECT youtube_code FROM marathivideo where is_like=1");
        List<String> albumNameList = databaseAccess.getData("SELECT song_name FROM marathivideo where is_like=1");
        // getAllLikes supplies the secondary ids, and their count sets the adapter's item count.
        ArrayList<Integer> secondaryIdArr = databaseAccess.getAllLikes();
        List<Integer> cat_id=databaseAccess.getDataInt("SELECT primary_id FROM marathivideo where is_like=1");
        adapter = new VDO_favourite_adaptor(this, albumList,albumNameList,secondaryIdArr,cat_id);
        // A span count of 1 makes the grid a single-column list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released with the
        // activity.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Back always starts a new MainActivity and finishes this screen instead of returning to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        Intent b = new Intent(this, MainActivity.class);
        startActivity(b);
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler, and does the same as the back button.
     */
    public void backpress(View view) {
        onBackPressed();
    }
}
