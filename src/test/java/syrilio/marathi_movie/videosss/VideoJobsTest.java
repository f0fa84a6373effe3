/*
 * Robolectric tests drive the video screens end to end: each opens an activity, taps a list row,
 * and feeds the started intent into the next screen to check what it shows. open builds and
 * resumes a screen, tap returns the intent a row click started, and titles reads the row titles.
 * Each test first calls Start.host() through the @Before method.
 */
package syrilio.marathi_movie.videosss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import syrilio.marathi_movie.MainActivity;
import syrilio.marathi_movie.R;
import syrilio.marathi_movie.Start;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void host() throws ReflectiveOperationException {
        Start.host();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Drains tasks posted to the main looper during setup, so the lists are laid out before a
        // test reads or taps their rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps row i of the given list and returns the intent it started. */
    private static Intent tap(Activity activity, int listId, int i) {
        RecyclerView list = activity.findViewById(listId);
        // getChildAt counts laid-out child views, not adapter positions, so i must be a row
        // currently on screen; otherwise it returns null and the click throws.
        list.getChildAt(i).performClick();
        // Returns and consumes the next intent the activity started, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> titles(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so the result lists visible rows rather than the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void categoryTapShowsThatCategorysVideosInOrder() {
        MainActivity main = open(MainActivity.class, null);
        Intent grid = tap(main, R.id.video_category_list, 1);
        // Row 1 yields the extra "2", so the category extra is the row index plus one, as a
        // string.
        assertEquals("2", grid.getStringExtra("catagoryType"));
        VDO_first_activity first = open(VDO_first_activity.class, grid);
        assertEquals(main.getResources().getStringArray(R.array.video_categories)[1],
                ((TextView) first.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(List.of("भक्ती गीत १", "भक्ती गीत २"), titles(first));
    }

    @Test
    public void likedVideoIsAFavouriteUntilUnlikedAndBackGoesHome() {
        Intent grid = tap(open(MainActivity.class, null), R.id.video_category_list, 0);
        Intent watch = tap(open(VDO_first_activity.class, grid), R.id.recycler_view, 2);
        VDO_second_activity second = open(VDO_second_activity.class, watch);
        assertEquals("https://www.youtube.com/embed/lavani00003",
                shadowOf((WebView) second.findViewById(R.id.video_view)).getLastLoadedUrl());
        assertEquals("लावणी गीत ३", ((TextView) second.findViewById(R.id.title)).getText().toString());
        View like = second.findViewById(R.id.like_btn);
        assertFalse(like.isSelected());
        like.performClick();

        VDO_favourite_activity favourites = open(VDO_favourite_activity.class, null);
        assertEquals(List.of("लावणी गीत ३"), titles(favourites));
        Intent again = tap(favourites, R.id.recycler_view, 0);
        // Row 2 of category row 0 comes back from favourites as pos 2 and cat_id 1: the position
        // is kept as is, while the category is again row index plus one.
        assertEquals(2, again.getIntExtra("pos", -1));
        assertEquals(1, again.getIntExtra("cat_id", -1));
        View liked = open(VDO_second_activity.class, again).findViewById(R.id.like_btn);
        assertTrue(liked.isSelected());
        liked.performClick();
        VDO_favourite_activity emptied = open(VDO_favourite_activity.class, null);
        assertEquals(List.of(), titles(emptied));
        // Back from the favourites screen is expected to start MainActivity rather than just
        // finish.
        emptied.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(emptied).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyThirdCategoryTapAsksForAnInterstitialAndStillOpensTheGrid() {
        MainActivity main = open(MainActivity.class, null);
        VDO_catagoryadaptor adaptor = (VDO_catagoryadaptor) ((RecyclerView) main.findViewById(R.id.video_category_list)).getAdapter();
        tap(main, R.id.video_category_list, 0);
        tap(main, R.id.video_category_list, 0);
        // Two taps leave no interstitial requested yet.
        assertNull(adaptor.interstitialAd);
        // On the third tap the grid intent is still started, carrying category "1" for row 0, and
        // only then is the ad field set, with counter reading 1.
        assertEquals("1", tap(main, R.id.video_category_list, 0).getStringExtra("catagoryType"));
        assertNotNull(adaptor.interstitialAd);
        assertEquals(1, adaptor.counter);
    }
}
