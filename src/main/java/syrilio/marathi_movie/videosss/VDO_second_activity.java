/*
 * Plays one video in a WebView loaded with YouTube's embed URL for the passed code and shows the
 * passed title. The like button's selected state starts from the value stored in the video
 * database. Each click flips the state and writes it back.
 */
package syrilio.marathi_movie.videosss;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syrilio.marathi_movie.R;
import syrilio.marathi_movie.config;

/**
 * Plays one video through YouTube's embed page, with its title and a like button.
 */
public class VDO_second_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config.hidestatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdo_second_layout);
        Intent i = getIntent();
        // pos is 0-based, while secondary_id in the database starts at 1.
        int secondary_id = i.getIntExtra("pos", 0) + 1;
        // A missing cat_id reads as 0.
        int cat_id = i.getIntExtra("cat_id", 0);
        WebView video_view = findViewById(R.id.video_view);
        // The embed page's player needs JavaScript.
        video_view.getSettings().setJavaScriptEnabled(true);
        video_view.loadUrl("https://www.youtube.com/embed/" + i.getStringExtra("youtubecode"));
        TextView title = findViewById(R.id.title);
        title.setText(i.getStringExtra("title"));
        VDO_DatabaseAccess databaseAccess = VDO_DatabaseAccess.getInstance(this);
        databaseAccess.open();
        Button like_btn = findViewById(R.id.like_btn);
        like_btn.setSelected(databaseAccess.getLikes(secondary_id, cat_id) == 1);
        like_btn.setOnClickListener(v -> {
            // The toggle happens first, so the write below stores the new state: selected is
            // written as 1, unselected as 0.
            like_btn.setSelected(!like_btn.isSelected());
            databaseAccess.insertLike(secondary_id, like_btn.isSelected() ? 1 : 0, cat_id);
        });
    }
}
