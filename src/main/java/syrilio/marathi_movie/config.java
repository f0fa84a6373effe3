package syrilio.marathi_movie;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

/**
 * Helpers shared by the video screens.
 */
public class config {

    /**
     * YouTube's still image for a video code.
     */
    public static String getThumbnailUrl(String youtubecode) {
        // The code is not checked; a null one gives a URL containing the text "null".
        return "https://img.youtube.com/vi/" + youtubecode + "/hqdefault.jpg";
    }

    /**
     * Fades a list item in as it is bound.
     */
    public static void setAnimation(View view) {
        // A new animation is loaded on each call, so every bound view runs its own.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
    }

    /**
     * Runs before setContentView, so the screen is laid out without the status bar.
     */
    public static void hidestatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
