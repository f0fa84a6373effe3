/*
 * Exercises the status screens end to end under Robolectric with native graphics, so drawing onto
 * bitmaps produces real pixels. Before each test, host resets the database singletons, Picasso's
 * provider and the media info. Each test then opens a quotes or favourites screen the way the app
 * does, from MainActivity's list or favourites button, and acts through clicks or synthesized
 * touches. It checks the resulting text, likes, clipboard, files, dialogs, intents and media
 * players. quotes, favourites, latestDialogView and tapRow idle the main looper themselves; touch
 * does not.
 */
package syrilio.marathi_movie.statusss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soundcloud.android.crop.Crop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

import syrilio.marathi_movie.MainActivity;
import syrilio.marathi_movie.R;
import syrilio.marathi_movie.Start;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusJobsTest {

    /**
     * The same string STS_Utils.getPlaystoreLink builds for the package syrilio.marathi_movie.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=syrilio.marathi_movie";

    /** The card screen that quotes or favourites opened last. */
    private static ActivityController<? extends Activity> shown;

    @Before
    public void host() throws ReflectiveOperationException {
        Start.host();
    }

    private static void idle() {
        // Runs only work that is due now; tests that wait on delays use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the quotes of status category i as the home screen does. */
    private static STS_quotes_activity quotes(int i) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        // Clicking row i sends cat_position i, just as a user's tap does.
        shadowOf((ListView) main.findViewById(R.id.status_category_list)).performItemClick(i);
        // Building from the started intent carries its extras; setup takes the screen through
        // create, start and resume.
        ActivityController<STS_quotes_activity> quotes = Robolectric.buildActivity(STS_quotes_activity.class, shadowOf(main).getNextStartedActivity()).setup();
        shown = quotes;
        idle();
        return quotes.get();
    }

    private static STS_favourite_activity favourites() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // openFavouriteStatus never reads its View, so null is enough.
        main.openFavouriteStatus(null);
        ActivityController<STS_favourite_activity> favourites = Robolectric.buildActivity(STS_favourite_activity.class, shadowOf(main).getNextStartedActivity()).setup();
        shown = favourites;
        idle();
        return favourites.get();
    }

    /** A finger put down at downX and lifted at upX. */
    private static void touch(View view, float downX, float upX) {
        // Both events carry time 0 and y 10, with no move in between. Different x values make a
        // swipe (300 to 100 goes left), and equal x values make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, 10, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View latestDialogView(int id) {
        idle();
        // Idling first lets a dialog shown by posted work exist before it is looked up.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps row i of a laid out list and returns the row. */
    private static View tapRow(RecyclerView list, int i) {
        idle();
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // list is scrolled to its top.
        View row = list.getChildAt(i);
        // The touch lands one pixel inside the row's top-left corner, so findChildViewUnder hits
        // this row and not a neighbour.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));
        return row;
    }

    @Test
    public void swipesMoveBothWaysWithWrapAndTheLikeFollowsTheQuote() {
        // Category index 1 holds at least three quotes. The run likes the opening quote and swipes
        // left to the next one. It then swipes right twice, back to the opening quote and then
        // wrapping to the last. One more left swipe wraps forward to the opening quote, whose like
        // is still stored.
        STS_quotes_activity q = quotes(1);
        View card = q.findViewById(R.id.main_relative);
        assertEquals("खरा मित्र संकटात साथ देतो.", text(q, R.id.status_txt));
        q.findViewById(R.id.like_linear).performClick();
        touch(card, 300, 100);
        assertEquals("मैत्री म्हणजे न बोलता समजून घेणे.", text(q, R.id.status_txt));
        assertFalse(q.findViewById(R.id.like_btn).isSelected());
        touch(card, 100, 300);
        touch(card, 100, 300);
        assertEquals("मित्रांसोबतचा प्रत्येक दिवस सण असतो.", text(q, R.id.status_txt));
        touch(card, 300, 100);
        assertEquals("खरा मित्र संकटात साथ देतो.", text(q, R.id.status_txt));
        assertTrue(q.findViewById(R.id.like_btn).isSelected());
    }

    @Test
    public void tapCyclesTheBackgroundReplaysItsSoundAndFirstClosesTheColourStrip() {
        STS_quotes_activity q = quotes(0);
        View card = q.findViewById(R.id.main_relative);
        // Equal down and up x make a tap; after the first one imgbgcount is 1.
        touch(card, 200, 200);
        assertEquals(1, q.imgbgcount);
        // The clock moves 200 ms before the second tap; the test then expects q.mp to be started
        // again at position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(card, 200, 200);
        idle();
        assertEquals(2, q.imgbgcount);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(q.mp).getState());
        assertEquals(0, q.mp.getCurrentPosition());

        q.add_text_color_picker_relative_layout.setVisibility(View.VISIBLE);
        // With the colour strip open, a tap only closes it, and imgbgcount stays 2.
        touch(card, 200, 200);
        assertEquals(View.GONE, q.add_text_color_picker_relative_layout.getVisibility());
        assertEquals(2, q.imgbgcount);
    }

    @Test
    public void likedQuoteIsListedInFavouritesUntilUnliked() {
        STS_quotes_activity q = quotes(0);
        // One left swipe in the first category moves to its second quote, which is primary_id 1
        // and secondary_id 2 in the database, as the getLike check below reads.
        touch(q.findViewById(R.id.main_relative), 300, 100);
        q.findViewById(R.id.like_linear).performClick();
        assertTrue(q.findViewById(R.id.like_btn).isSelected());
        assertNotNull(q.findViewById(R.id.like_btn).getAnimation());

        STS_favourite_activity f = favourites();
        // The favourites title carries the count of liked quotes.
        assertEquals("Favorite Status (1)", text(f, R.id.actionbar_title));
        assertEquals("प्रेम म्हणजे एकमेकांची काळजी घेणे.", text(f, R.id.status_txt));
        assertTrue(f.findViewById(R.id.like_btn).isSelected());
        f.findViewById(R.id.like_linear).performClick();
        assertEquals(0, STS_DatabaseAccess.getInstance(f).getLike(1, 2));
        // A fresh favourites screen reloads from the database, so after the unlike it shows the
        // empty view.
        assertEquals(View.VISIBLE, favourites().findViewById(R.id.no_status_view).getVisibility());
    }

    @Test
    public void favouritesWithoutLikesShowTheEmptyStateAndBackGoesHome() {
        STS_favourite_activity f = favourites();
        assertEquals(View.VISIBLE, f.findViewById(R.id.no_status_view).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.main_relative).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.share_id).getVisibility());
        f.findViewById(R.id.back_id).performClick();
        // Back is expected to start MainActivity explicitly.
        assertEquals(MainActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copyPutsTheQuoteABlankLineAndTheStoreLinkOnTheClipboard() {
        STS_quotes_activity q = quotes(0);
        q.findViewById(R.id.copy_linear).performClick();
        ClipboardManager clipboard = (ClipboardManager) q.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("तुझ्याशिवाय प्रत्येक क्षण अधुरा वाटतो.\n\n" + LINK, clipboard.getText().toString());
    }

    @Test
    public void saveWritesTheCardUnderPicturesInTheAppsFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Running AsyncTask work inline makes the save finish before the next line, so the file
        // can be checked at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        STS_quotes_activity q = quotes(0);
        q.findViewById(R.id.save_linear).performClick();
        idle();
        // The save is expected to land in a Marathi Movie folder under the public Pictures
        // directory, as exactly one non-empty .png.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Marathi Movie").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }

    @Test
    public void aSaveThatCannotWriteClosesItsDialogAndSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A file stands where the app's folder would go.
        assertTrue(new File(pictures, "Marathi Movie").createNewFile());
        STS_quotes_activity q = quotes(0);
        // Liking the opening quote gives the favourites screen a card, so both screens can try to
        // save.
        q.findViewById(R.id.like_linear).performClick();
        for (Activity screen : List.of(q, favourites())) {
            screen.findViewById(R.id.save_linear).performClick();
            idle();
            // The latest dialog, opened for the save, must be closed again, and a toast must
            // report the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Image could not be saved!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void closingACardScreenReleasesItsSounds() {
        STS_quotes_activity q = quotes(0);
        // shown holds the controller of the screen just opened, so the lifecycle runs on the right
        // activity.
        shown.pause().stop().destroy();
        STS_favourite_activity f = favourites();
        shown.pause().stop().destroy();
        for (MediaPlayer player : List.of(q.mp, q.mp2, q.mp3, f.mp, f.mp2, f.mp3)) {
            // END is the state ShadowMediaPlayer reports after release, so all six players of both
            // screens must be released on destroy.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void shareSendsTheCardImageWithTheStoreLink() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        STS_quotes_activity q = quotes(0);
        // A like gives the favourites screen a card to share.
        q.findViewById(R.id.like_linear).performClick();
        List<Activity> screens = List.of(q, favourites());
        for (int n = 1; n <= screens.size(); n++) {
            Activity screen = screens.get(n - 1);
            // Android's media store, which Robolectric lacks, takes the shared image as row n.
            Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + n);
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            // Registering a stream for that Uri captures the image bytes the screen writes there.
            shadowOf(screen.getContentResolver()).registerOutputStream(image, stored);
            screen.findViewById(R.id.share_id).performClick();
            // The started intent is a chooser; the ACTION_SEND it wraps sits in EXTRA_INTENT.
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(stored.size() > 0);
        }
    }

    @Test
    public void moreMenuSetsTheFontAndTheColourOfQuoteAndMarks() {
        STS_quotes_activity q = quotes(0);
        q.findViewById(R.id.more_id).performClick();
        latestDialogView(R.id.text_linear).performClick();
        // text_linear opens the font list; tapping row 2 must give the quote the very same
        // Typeface object that the row shows.
        TextView fontRow = (TextView) tapRow((RecyclerView) latestDialogView(R.id.fontrecycle), 2);
        TextView status = q.findViewById(R.id.status_txt);
        assertSame(fontRow.getTypeface(), status.getTypeface());

        q.findViewById(R.id.more_id).performClick();
        // font_linear opens the colour strip, and its row 3 maps to font_color_4; the left quote
        // mark's colour filter must be set as well.
        latestDialogView(R.id.font_linear).performClick();
        assertEquals(View.VISIBLE, q.add_text_color_picker_relative_layout.getVisibility());
        tapRow(q.findViewById(R.id.add_text_color_picker_recycler_view), 3);
        assertEquals(q.getResources().getColor(R.color.font_color_4), status.getCurrentTextColor());
        assertNotNull(q.leftquote.getColorFilter());
    }

    @Test
    public void backgroundIsPickedCroppedAndShownDimmed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        STS_quotes_activity q = quotes(0);
        q.findViewById(R.id.more_id).performClick();
        latestDialogView(R.id.bg_linear).performClick();
        Intent chooser = shadowOf(q).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Returning a picked image makes the screen start the crop with that Uri as its data.
        shadowOf(q).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        Intent crop = shadowOf(q).getNextStartedActivity();
        assertEquals(Uri.parse("content://media/picked/1"), crop.getData());
        // The crop result hands back the output Uri the crop was started with; the background then
        // shows at 0.4 alpha.
        shadowOf(q).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, (Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        assertEquals(0.4f, q.background_img.getAlpha(), 0.001);
    }

    @Test
    public void tutorialShowsItsTwoStepsOnlyOnTheFirstOpen() {
        STS_quotes_activity q = quotes(0);
        ViewGroup decor = (ViewGroup) q.getWindow().getDecorView();
        // Each of the two steps appears within a second as a second child of the decor view while
        // dummyview is visible; clicking that child moves to the next step.
        for (int step = 0; step < 2; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, decor.getChildCount());
            assertEquals(View.VISIBLE, q.dummyview.getVisibility());
            decor.getChildAt(1).performClick();
        }
        assertEquals(View.GONE, q.dummyview.getVisibility());
        STS_quotes_activity again = quotes(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A second quotes screen in the same test shows no overlay even after two seconds, so the
        // tutorial's shown state outlives the first screen.
        assertEquals(1, ((ViewGroup) again.getWindow().getDecorView()).getChildCount());
    }
}
