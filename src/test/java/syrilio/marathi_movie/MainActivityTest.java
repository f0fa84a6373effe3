/*
 * Checks the home screen under Robolectric. After Start.host resets the shared state, it counts
 * the video rows and reads the second row's title. It then taps the second status row and inspects
 * the intent that would start the quotes screen.
 */
package syrilio.marathi_movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syrilio.marathi_movie.statusss.STS_quotes_activity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeListsTheCategoriesAndOpensAStatusCategory() throws ReflectiveOperationException {
        Start.host();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Running the main looper lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        String[] videoCategories = main.getResources().getStringArray(R.array.video_categories);
        RecyclerView videos = main.findViewById(R.id.video_category_list);
        // The child count equals the array length only while every category row fits on the test
        // screen, since a RecyclerView creates children just for visible rows.
        assertEquals(videoCategories.length, videos.getChildCount());
        assertEquals(videoCategories[1], ((TextView) videos.getChildAt(1).findViewById(R.id.title)).getText().toString());

        String[] statusCategories = main.getResources().getStringArray(R.array.status_categories);
        ListView status = main.findViewById(R.id.status_category_list);
        assertEquals(statusCategories.length, status.getCount());
        shadowOf(status).performItemClick(1);
        Intent quotes = shadowOf(main).getNextStartedActivity();
        assertEquals(STS_quotes_activity.class.getName(), quotes.getComponent().getClassName());
        assertEquals(1, quotes.getIntExtra("cat_position", -1));
        assertEquals(statusCategories[1], quotes.getStringExtra("cat_title"));
    }
}
