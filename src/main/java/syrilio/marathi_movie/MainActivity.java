/*
 * Builds the home screen from two string-array resources. Video categories go to a RecyclerView
 * through VDO_catagoryadaptor, and status categories go to a plain ListView. Clicking a status row
 * starts STS_quotes_activity with the row's index and name. The two public one-argument methods
 * only start the favourites screens; they ignore their View, so the tests call them with null.
 */
package syrilio.marathi_movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syrilio.marathi_movie.statusss.STS_favourite_activity;
import syrilio.marathi_movie.statusss.STS_quotes_activity;
import syrilio.marathi_movie.videosss.VDO_catagoryadaptor;
import syrilio.marathi_movie.videosss.VDO_favourite_activity;

/**
 * Home screen: the video categories, the status categories and the two favourites screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView videoList = findViewById(R.id.video_category_list);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        videoList.setAdapter(new VDO_catagoryadaptor(this, getResources().getStringArray(R.array.video_categories)));

        String[] statusCategories = getResources().getStringArray(R.array.status_categories);
        ListView statusList = findViewById(R.id.status_category_list);
        statusList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statusCategories));
        // Category ids in the status database are 1-based; the quotes screen adds 1 to cat_position.
        statusList.setOnItemClickListener((parent, view, position, id) -> {
            Intent b = new Intent(this, STS_quotes_activity.class);
            // The 0-based row index is sent unchanged, so tapping the second row sends 1, as
            // MainActivityTest checks.
            b.putExtra("cat_position", position);
            // The title comes from the same array that fills the list, so it always matches the
            // tapped row's text.
            b.putExtra("cat_title", statusCategories[position]);
            startActivity(b);
        });
    }

    public void openFavouriteVideos(View view) {
        startActivity(new Intent(this, VDO_favourite_activity.class));
    }

    public void openFavouriteStatus(View view) {
        startActivity(new Intent(this, STS_favourite_activity.class));
    }
}
