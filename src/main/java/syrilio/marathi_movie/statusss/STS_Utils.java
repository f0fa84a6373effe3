package syrilio.marathi_movie.statusss;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import syrilio.marathi_movie.R;

/**
 * Settings, links and image helpers shared by the status screens.
 */
public class STS_Utils {

    /**
     * All settings are stored as strings in the private "sts_settings" file.
     */
    public static String read(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("sts_settings", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences("sts_settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getDefaults(String key, Context context) {
        // Returns null when the key was never saved.
        return read(context, key, null);
    }

    /**
     * The app's page on the Play Store.
     */
    public static String getPlaystoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Sounds are on unless the "sound" setting is "0".
     */
    public static boolean isSoundOn(Context context) {
        // Any other value, including a key never saved, counts as on.
        return !read(context, "sound", "1").equals("0");
    }

    /**
     * A short pop of the pressed button.
     */
    public static void btnClkAnim(Context context, View view) {
        // The view starts 30% larger and shrinks back to normal size around its centre over 300
        // ms.
        Animation pop = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(300);
        view.startAnimation(pop);
    }

    public static int getscreenwidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A copy of the card with the app's name written in its bottom right corner.
     */
    public static Bitmap addWatermark(Resources res, Bitmap bitmap) {
        // The copy is mutable so a Canvas can draw on it; the bitmap passed in is left as it was.
        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size follows the width: a 1000 px wide card gets 40 px text.
        paint.setTextSize(marked.getWidth() / 25f);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right alignment puts the end of the text 10 px from the right edge. y is the baseline,
        // 10 px above the bottom.
        new Canvas(marked).drawText(res.getString(R.string.app_name), marked.getWidth() - 10, marked.getHeight() - 10, paint);
        return marked;
    }

    /**
     * Stores the image in the shared pictures and returns its content Uri, which other apps can read.
     */
    public static Uri convertbitmaptoUri(Context context, Bitmap bitmap) {
        // Each call adds a new picture titled "status".
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "status", null));
    }
}
