package syrilio.marathi_movie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import syrilio.marathi_movie.statusss.STS_DatabaseAccess;
import syrilio.marathi_movie.videosss.VDO_DatabaseAccess;

/**
 * The app's start here: Robolectric stands in for Android, launches MainActivity and prints the
 * texts its screen shows. Run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The host's part, which Android does and Robolectric does not: the manifest's Picasso
     * provider, media info for the raw sounds, and a new process's empty database singletons.
     */
    public static void host() throws ReflectiveOperationException {
        // A singleton from an earlier test would still point at that test's database, so each one
        // is closed and cleared.
        for (Class<?> access : new Class<?>[]{VDO_DatabaseAccess.class, STS_DatabaseAccess.class}) {
            Field instance = access.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                // close is public and takes no arguments, so both classes are handled the same way
                // through reflection.
                access.getMethod("close").invoke(instance.get(null));
            }
            instance.set(null, null);
        }
        // Picasso takes its context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every sound source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void start() throws ReflectiveOperationException {
        host();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        print(main.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Views that are not visible are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons extend TextView, so their labels print too.
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
