/*
 * Shows the statuses the user has liked, one at a time, and lets them restyle the card and save or
 * share it as an image. onCreate loads three parallel lists from STS_DatabaseAccess: the text, the
 * primary ids and the secondary ids. statusCount is the shared index into all three. onTouch moves
 * that index with wraparound on a horizontal swipe, and a short tap cycles the built-in
 * backgrounds. Saving and sharing first ask for storage permission, then capture main_relative
 * with a watermark through getfinalBitmap. A gallery background goes through three steps: pick,
 * then crop, then a Picasso load in onActivityResult.
 */
package syrilio.marathi_movie.statusss;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import syrilio.marathi_movie.MainActivity;
import syrilio.marathi_movie.R;

public class STS_favourite_activity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Horizontal travel, in pixels as reported by MotionEvent.getX, that a touch must exceed to
     * count as a swipe rather than a tap.
     */
    float MIN_DISTANCE = 150;
    /**
     * X positions of the last ACTION_DOWN and ACTION_UP, compared in onTouch to find the swipe
     * direction.
     */
    float x1 = 0, x2 = 0;


    /**
     * Request code for the gallery chooser; onActivityResult sends a result with this code to
     * cropping.
     */
    private static final int SELECT_PICTURE = 1;

    /**
     * Index of the visible status in statusLikeArr, statusPrimaryIdArr and statusSecondaryIdArr;
     * the three lists are read at the same position, so they must stay the same length and order.
     */
    int statusCount;
    TextView status_txt;
    Button like_btn;
    RelativeLayout main_relative, no_status_view;
    LinearLayout bottom_linear;
    ImageView background_img;
    STS_DatabaseAccess databaseAccess;
    RelativeLayout add_text_color_picker_relative_layout;
    private ArrayList<Integer> colorPickerColors;
    private ArrayList<Typeface> fontStyleArr;
    ImageView leftquote, rightquotes;
    private AdView adView;
    List<Integer> statusPrimaryIdArr;
    List<Integer> statusSecondaryIdArr;
    List<String> statusLikeArr;
    String pagetitle;

    MediaPlayer mp, mp2,mp3;

    /**
     * Built-in backgrounds that a tap on the card steps through in array order, 21 entries,
     * indexed by imgbgcount.
     */
    private static final int[] IMAGES = {
            R.drawable.b12,
            R.drawable.grad_1,
            R.drawable.b1,
            R.drawable.grad_3,
            R.drawable.b2,
            R.drawable.grad_5,
            R.drawable.b3,
            R.drawable.grad_7,
            R.drawable.b4,
            R.drawable.grad_9,
            R.drawable.b5,
            R.drawable.grad_2,
            R.drawable.b7,
            R.drawable.grad_4,
            R.drawable.b8,
            R.drawable.grad_6,
            R.drawable.b9,
            R.drawable.grad_8,
            R.drawable.b10,
            R.drawable.grad_10,
            R.drawable.b11
    };

    /**
     * Index into IMAGES; it is incremented before loading, so the first tap shows entry 1, not
     * entry 0.
     */
    int imgbgcount;

    public  AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_favourite_layout);

        imgbgcount = 0;
        statusCount = 0;
        // Initial title from the "cat_title" extra; it is replaced by the favourite count when
        // there is at least one status.
        pagetitle = getIntent().getStringExtra("cat_title");
        TextView pagetitle_txt = findViewById(R.id.actionbar_title);

        main_relative = findViewById(R.id.main_relative);
        no_status_view = findViewById(R.id.no_status_view);
        bottom_linear = findViewById(R.id.bottom_linear);
        status_txt = findViewById(R.id.status_txt);
        like_btn = findViewById(R.id.like_btn);
        background_img = findViewById(R.id.background_img);
        add_text_color_picker_relative_layout = findViewById(R.id.add_text_color_picker_relative_layout);

        TextView like_txt = findViewById(R.id.like_txt);
        TextView copy_txt = findViewById(R.id.copy_txt);
        TextView save_txt = findViewById(R.id.save_txt);
        TextView no_status = findViewById(R.id.no_status);

        ImageView back_id = findViewById(R.id.back_id);
        ImageView share_id = findViewById(R.id.share_id);
        ImageView more_id = findViewById(R.id.more_id);
        leftquote = findViewById(R.id.leftquote);
        rightquotes = findViewById(R.id.rightquotes);

        // The card itself receives the raw touch events, so swipes and taps are both decoded in
        // onTouch.
        main_relative.setOnTouchListener(this);

        mp = MediaPlayer.create(this, R.raw.sound1);
        mp2 = MediaPlayer.create(this, R.raw.sound2);
        mp3 = MediaPlayer.create(this, R.raw.likesound);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/aakar-medium.ttf");
        pagetitle_txt.setText(pagetitle);
        status_txt.setTypeface(font);
        no_status.setTypeface(font);

        databaseAccess = STS_DatabaseAccess.getInstance(this);
        databaseAccess.open();

        statusLikeArr = databaseAccess.getLikeQuotes();
        statusPrimaryIdArr = databaseAccess.getLikePrimaryId();
        statusSecondaryIdArr = databaseAccess.getLikeSecondaryId();

        adView = new AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // With no favourites the card and actions are hidden, so no touch can reach onTouch and
        // index an empty list.
        if (statusLikeArr.size() > 0) {

            share_id.setVisibility(View.VISIBLE);
            more_id.setVisibility(View.VISIBLE);
            main_relative.setVisibility(View.VISIBLE);
            bottom_linear.setVisibility(View.VISIBLE);
            no_status_view.setVisibility(View.GONE);

            pagetitle_txt.setText("Favorite Status (" + statusLikeArr.size() + ")");
            status_txt.setText(statusLikeArr.get(statusCount));

            // The button state comes from the stored like value for this id pair, not from the
            // fact that the row appeared in the like query.
            if (databaseAccess.getLike(statusPrimaryIdArr.get(statusCount), statusSecondaryIdArr.get(statusCount)) == 1) {
                like_btn.setSelected(true);
            } else {
                like_btn.setSelected(false);
            }


        } else {

            share_id.setVisibility(View.GONE);
            more_id.setVisibility(View.GONE);
            main_relative.setVisibility(View.GONE);
            bottom_linear.setVisibility(View.GONE);
            no_status_view.setVisibility(View.VISIBLE);

        }

        // Palette for the inline colour picker; a clicked position indexes this list, so it must
        // match the adapter's order.
        colorPickerColors = new ArrayList<>();
        colorPickerColors.add(getResources().getColor(R.color.font_color_1));
        colorPickerColors.add(getResources().getColor(R.color.font_color_2));
        colorPickerColors.add(getResources().getColor(R.color.font_color_3));
        colorPickerColors.add(getResources().getColor(R.color.font_color_4));
        colorPickerColors.add(getResources().getColor(R.color.font_color_5));
        colorPickerColors.add(getResources().getColor(R.color.font_color_6));
        colorPickerColors.add(getResources().getColor(R.color.font_color_7));
        colorPickerColors.add(getResources().getColor(R.color.font_color_8));
        colorPickerColors.add(getResources().getColor(R.color.font_color_9));
        colorPickerColors.add(getResources().getColor(R.color.font_color_10));
        colorPickerColors.add(getResources().getColor(R.color.font_color_11));
        colorPickerColors.add(getResources().getColor(R.color.font_color_12));
        colorPickerColors.add(getResources().getColor(R.color.font_color_13));
        colorPickerColors.add(getResources().getColor(R.color.font_color_14));
        colorPickerColors.add(getResources().getColor(R.color.font_color_15));
        colorPickerColors.add(getResources().getColor(R.color.font_color_16));
        colorPickerColors.add(getResources().getColor(R.color.font_color_17));
        colorPickerColors.add(getResources().getColor(R.color.font_color_18));
        colorPickerColors.add(getResources().getColor(R.color.font_color_19));
        colorPickerColors.add(getResources().getColor(R.color.font_color_20));

        // Fonts offered by the style dialog, with the default card font first; positions map one
        // to one to the rows of STS_fontstyleadaptor.
        fontStyleArr = new ArrayList<>();
        fontStyleArr.add(font);
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/padmaa.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/TERAFONT-CHANDAN.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/gujarsb_.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/gujars__.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/BalooBhai-Regular.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/Farsan-Regular.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/HindVadodara-Bold.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/HindVadodara-Light.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/HindVadodara-Medium.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/HindVadodara-Regular.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/HindVadodara-SemiBold.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/Krishna_Italic.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/Samyak-Gujarati.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/Mogra-Regular.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/MuktaVaani-Bold.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/MuktaVaani-ExtraBold.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/MuktaVaani-ExtraLight.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/MuktaVaani-Light.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/MuktaVaani-Medium.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/MuktaVaani-Regular.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/MuktaVaani-SemiBold.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/Shrikhand-Regular.ttf"));

        LinearLayout copyLinear = findViewById(R.id.copy_linear);
        LinearLayout likeLinear = findViewById(R.id.like_linear);
        LinearLayout saveLinear = findViewById(R.id.save_linear);

        // Argument 0 selects saving in requestStoragePermission, and the share icon below passes
        // 1.
        saveLinear.setOnClickListener(view -> requestStoragePermission(0));

        copyLinear.setOnClickListener(view -> {

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the visible text followed by a blank line and the store link from STS_Utils.
            clipboard.setText(status_txt.getText().toString() + "\n\n" + STS_Utils.getPlaystoreLink(STS_favourite_activity.this));
            Toast.makeText(STS_favourite_activity.this, "Status Copied!", Toast.LENGTH_LONG).show();
        });

        likeLinear.setOnClickListener(view -> like_toggle());

        share_id.setOnClickListener(v -> requestStoragePermission(1));

        more_id.setOnClickListener(v -> moreClick());

        // Same exit as onBackPressed: close the database, reopen MainActivity and finish this
        // screen.
        back_id.setOnClickListener(v -> {
            databaseAccess.close();
            Intent i = new Intent(STS_favourite_activity.this, MainActivity.class);
            startActivity(i);
            finish();
        });


    }

    /**
     * Small menu dialog with three entries, each of which dismisses the menu before opening its
     * own tool.
     */
    private void moreClick(){


        Dialog dialog = new Dialog(this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Set on the live attribute object, so the menu sits at the top right once the window is
        // laid out.
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sts_fontsettingdialoge);
        dialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int widthLcl = STS_Utils.getscreenwidth(this);
        // Width is half the screen plus 20 pixels; for a 1080-pixel screen that gives 1080 / 2 +
        // 20 = 560.
        window.setLayout(widthLcl / 2 + 20, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView font_color_txt, editbackground_txt;


        font_color_txt = window.findViewById(R.id.fontcolor_txt);
        editbackground_txt = window.findViewById(R.id.editbg_txt);
        LinearLayout text_linear = window.findViewById(R.id.text_linear);
        LinearLayout font_linear = window.findViewById(R.id.font_linear);
        LinearLayout bg_linear = window.findViewById(R.id.bg_linear);

        TextView fontstyle_txt = window.findViewById(R.id.fontstyle_txt);

        Typeface Montserrat_Regular = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Regular.ttf");

        fontstyle_txt.setTypeface(Montserrat_Regular);
        font_color_txt.setTypeface(Montserrat_Regular);
        editbackground_txt.setTypeface(Montserrat_Regular);


        text_linear.setOnClickListener(v -> {
            dialog.dismiss();
            openFontStyleDialoge();
        });

        bg_linear.setOnClickListener(v -> {
            dialog.dismiss();
            // Background change needs read access first; the gallery pick that follows returns
            // through onActivityResult.
            requestReadStoragePermission(0);
        });

        font_linear.setOnClickListener(v -> {
            dialog.dismiss();
            // Passes the current colorCodeTextView back in, so the field keeps its value, which
            // stays Color.WHITE as nothing else assigns it.
            openfontcolorDialoge(colorCodeTextView);
        });

        dialog.show();

    }

    /**
     * Lists fontStyleArr in a vertical RecyclerView; a click applies that typeface to the status
     * text only and closes the dialog.
     */
    private void openFontStyleDialoge() {

        Dialog set_fontdialog = new Dialog(this);
        set_fontdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = set_fontdialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        set_fontdialog.setContentView(R.layout.sts_fontstyledialoge);
        set_fontdialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RecyclerView mRecyclerView = window.findViewById(R.id.fontrecycle);

        RecyclerView.Adapter mAdapter = new STS_fontstyleadaptor(this, fontStyleArr);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));

        mRecyclerView.addOnItemTouchListener(new STS_RecyclerItemClickListener(this, mRecyclerView, new STS_RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                set_fontdialog.dismiss();
                // The click position indexes fontStyleArr directly, so the adapter must show every
                // font in list order.
                status_txt.setTypeface(fontStyleArr.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        set_fontdialog.show();
    }

    private int colorCodeTextView = Color.WHITE;

    /**
     * Opens the inline colour strip inside the activity layout rather than a dialog; it stays open
     * until a tap on the card hides it or a save or share starts.
     */
    private void openfontcolorDialoge(int colorCode) {

        add_text_color_picker_relative_layout.setVisibility(View.VISIBLE);
        colorCodeTextView = colorCode;
        RecyclerView recyclerAddTextColorPicker = findViewById(R.id.add_text_color_picker_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerAddTextColorPicker.setLayoutManager(layoutManager);
        recyclerAddTextColorPicker.setHasFixedSize(true);

        STS_newcolorpickeradaptor colorPickerAdapter = new STS_newcolorpickeradaptor(this, colorPickerColors);
        recyclerAddTextColorPicker.setAdapter(colorPickerAdapter);

        recyclerAddTextColorPicker.addOnItemTouchListener(new STS_RecyclerItemClickListener(this, recyclerAddTextColorPicker, new STS_RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                status_txt.setTextColor(colorPickerColors.get(position));
                // SRC_IN keeps each quote image's shape from its alpha and fills it with the
                // chosen colour, so the quotes match the text.
                leftquote.setColorFilter(colorPickerColors.get(position), PorterDuff.Mode.SRC_IN);
                rightquotes.setColorFilter(colorPickerColors.get(position), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Renders the card on the UI thread and writes it in the background as a PNG under
     * Pictures/<folderName>/<fileName>. The progress dialog shown in onPreExecute is dismissed
     * from the media scan callback, or when the file cannot be written.
     */
    private class SaveTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Folder under the public Pictures directory; the save path passes the app name.
         */
        private final String mFolderName;
        private final String mFileName;
        /**
         * Card bitmap captured in onPreExecute and written in doInBackground.
         */
        private Bitmap finalbm;
        /**
         * Bound to the looper of the thread that builds the task, so the toasts and dismissDialog
         * posted from the scan callback or the error path run there.
         */
        private final Handler mHandler;


        public SaveTask(STS_favourite_activity context, @NonNull final String folderName,
                        @NonNull final String fileName, final Bitmap bitmap) {
            // Delegates with width and height 0; the delegate stores neither those nor the bitmap.
            this(folderName, fileName, 0, 0,bitmap);
        }

        public SaveTask(@NonNull final String folderName, @NonNull final String fileName,
                        final int width, final int height, final Bitmap bitmap) {
            mFolderName = folderName;
            mFileName = fileName;

            mHandler = new Handler();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, which is where the view can be drawn, so the capture happens
            // here and only compressing and writing run in the background.
            finalbm = getfinalBitmap();
            showDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Does not dismiss the progress dialog; that waits for the media scan callback or the
            // error path in saveImage.
            super.onPostExecute(integer);
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            saveImage(mFolderName, mFileName, finalbm);

            // The returned value is not read anywhere.
            return 0;
        }

        private void saveImage(@NonNull final String folderName, @NonNull final String fileName,
                               @NonNull final Bitmap bitmap) {

            // Resolves to Pictures/<folderName>/<fileName>; with the app name and a millisecond
            // timestamp each save gets a new file name.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    folderName + "/" + fileName);

            try {

                // The mkdirs result is ignored; if the folder cannot be made, opening the stream
                // throws and the failure branch runs.
                file.getParentFile().mkdirs();
                FileOutputStream outputStream = new FileOutputStream(file);

                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();

                // Registers the file so gallery apps can list it; the callback arrives off the UI
                // thread, so the toast and dismissal are posted through mHandler.
                MediaScannerConnection.scanFile(STS_favourite_activity.this, new String[]{file.toString()},
                        null, (path, uri) -> mHandler.post(() ->
                {
                    Toast.makeText(getBaseContext(), "Image saved successfully!", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }));
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.post(() -> {
                    Toast.makeText(getBaseContext(), "Image could not be saved!", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                });
            }
        }
    }


    private void shareApp() {
        // The colour strip is hidden before the card is captured, as on the save path.
        if (add_text_color_picker_relative_layout.getVisibility() == View.VISIBLE) {
            add_text_color_picker_relative_layout.setVisibility(View.GONE);
        }

        String playstoreLink = STS_Utils.getPlaystoreLink(this);
        Intent msgShare = new Intent();
        msgShare.setAction(Intent.ACTION_SEND);
        msgShare.setType("image/jpeg");
        msgShare.putExtra(Intent.EXTRA_TEXT, playstoreLink);
        // The image comes from the same watermarked capture used for saving, turned into a Uri by
        // STS_Utils; the store link goes along as text.
        msgShare.putExtra(Intent.EXTRA_STREAM, STS_Utils.convertbitmaptoUri(this, getfinalBitmap()));
        startActivity(Intent.createChooser(msgShare, "Share via"));

    }

    /**
     * Only the background picker uses this; the savetype argument is not read.
     */
    private void requestReadStoragePermission(int savetype) {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        // The chooser result comes back with SELECT_PICTURE, and onActivityResult
                        // passes it on to cropping.
                        startActivityForResult(Intent.createChooser(i,
                                "Select Picture"), SELECT_PICTURE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                        // A denial that is not permanent does nothing, so the user can tap again
                        // and get the system prompt again.
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            showSettingsDialog();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * After write access is granted, 0 saves the card to storage and any other value shares it.
     */
    private void requestStoragePermission(int savetype) {

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (savetype == 0) {
                            if (add_text_color_picker_relative_layout.getVisibility() == View.VISIBLE) {
                                add_text_color_picker_relative_layout.setVisibility(View.GONE);
                            }
                            String appName = getResources().getString(R.string.app_name);
                            // A millisecond timestamp name keeps repeated saves from overwriting
                            // earlier files.
                            String fileName = System.currentTimeMillis() + ".png";
                            // The bitmap passed here is unused; the task captures the card itself
                            // in onPreExecute.
                            new SaveTask(STS_favourite_activity.this, appName, fileName,null).execute();

                        } else {

                            shareApp();
                        }

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            showSettingsDialog();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    /**
     * Captures the card exactly as it looks on screen, including font, colour and background, then
     * passes it to STS_Utils.addWatermark.
     */
    private Bitmap getfinalBitmap() {
        main_relative.setDrawingCacheEnabled(true);
        main_relative.buildDrawingCache();
        // Copies the drawing cache into a separate bitmap, so the result survives
        // destroyDrawingCache on the next line.
        Bitmap bmp = Bitmap.createBitmap(main_relative.getDrawingCache());
        main_relative.destroyDrawingCache();
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bmp, 0, 0, null);
        canvas.save();
        canvas.restore();

        return STS_Utils.addWatermark(getResources(), bmp);
    }


    /**
     * Shown only after a permanent denial, since the system prompt can no longer appear; the
     * positive button leads to this app's settings page.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 matches neither branch in onActivityResult, so coming back from
        // settings changes nothing on this screen.
        startActivityForResult(intent, 101);
    }

    /**
     * Flips the like for the status at statusCount by writing 1 or 0 through insertLike for its id
     * pair. The in-memory lists are not changed, so an unliked status stays in the swipe cycle
     * until the screen is rebuilt.
     */
    private void like_toggle() {
        if (like_btn.isSelected()) {

            databaseAccess.insertLike(statusPrimaryIdArr.get(statusCount), statusSecondaryIdArr.get(statusCount), 0);
            Toast.makeText(this, "Remove from favorite list!", Toast.LENGTH_SHORT).show();
            like_btn.setSelected(false);
        } else {

            if (STS_Utils.isSoundOn(STS_favourite_activity.this)) {
                if (mp3 != null) {
                    // A sound that is still playing is rewound, so quick repeated likes restart it
                    // instead of being ignored.
                    if (mp3.isPlaying()) {
                        mp3.seekTo(0);
                    }
                    mp3.start();
                }
            }

            databaseAccess.insertLike(statusPrimaryIdArr.get(statusCount), statusSecondaryIdArr.get(statusCount), 1);
            Toast.makeText(this, "Added to favorite list!", Toast.LENGTH_SHORT).show();
            like_btn.setSelected(true);
            STS_Utils.btnClkAnim(this, like_btn);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or crop leaves the background as it is.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == SELECT_PICTURE) {
            // A gallery image goes to cropping first; the cropped result comes back with
            // Crop.REQUEST_CROP.
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            Uri fileUri = Crop.getOutput(data);
            // The cropped file replaces the background, dimmed to 40% opacity so the text stays
            // readable over it.
            Picasso.get().load(fileUri).into(background_img);

            if (background_img.getAlpha() != 0.40) {
                background_img.setAlpha(0.40f);
            }
        }

    }

    private void beginCrop(Uri source) {

        // Each crop writes a new cache file named with the current milliseconds, so an older crop
        // is not overwritten.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped" + System.currentTimeMillis()));
        // Aspect 960 by 1280 is 3:4, the portrait shape of the card.
        Crop.of(source, destination).withAspect(960, 1280).start(this);
    }


    /**
     * Tells swipes from taps by horizontal travel alone. Example: down at x 100 and up at 300
     * gives deltaX 200, which is more than 150, so it is a left-to-right swipe that goes back one
     * status. Up at 180 gives 80, which counts as a tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                float deltaX = x2 - x1;

                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // Left to Right swipe action
                    if (x2 > x1) {
                        statusCount--;
                        // Going back from the first status wraps to the last; with 5 favourites
                        // index 0 becomes 4.
                        if (statusCount < 0) {
                            statusCount = statusLikeArr.size() - 1;
                        }
                        status_txt.setText(statusLikeArr.get(statusCount));

                    } else {
                        // Right to left swipe action
                        statusCount++;
                        // Going forward from the last status wraps to index 0.
                        if (statusCount >= statusLikeArr.size()) {
                            statusCount = 0;
                        }

                        status_txt.setText(statusLikeArr.get(statusCount));
                    }

                    if (STS_Utils.isSoundOn(STS_favourite_activity.this)) {
                        if (mp2 != null) {
                            if (mp2.isPlaying()) {
                                mp2.seekTo(0);
                            }
                            mp2.start();
                        }
                    }

                    // The like button is refreshed from the database after every move, so it
                    // reflects any toggle made on an earlier visit.
                    if (databaseAccess.getLike(statusPrimaryIdArr.get(statusCount), statusSecondaryIdArr.get(statusCount)) == 1) {
                        like_btn.setSelected(true);
                    } else {
                        like_btn.setSelected(false);
                    }

                } else {
                    // A tap while the colour strip is open only closes the strip, and the
                    // background does not change.
                    if (add_text_color_picker_relative_layout.getVisibility() == View.VISIBLE) {
                        add_text_color_picker_relative_layout.setVisibility(View.GONE);
                        return false;
                    }

                    if (STS_Utils.isSoundOn(STS_favourite_activity.this)) {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.seekTo(0);
                            }
                            mp.start();
                        }
                    }

                    imgbgcount++;

                    // Wraps after the last image: index 20 plus 1 is 21, which equals
                    // IMAGES.length, so it resets to 0.
                    if (imgbgcount >= IMAGES.length) {
                        imgbgcount = 0;
                    }

                    Glide
                            .with(STS_favourite_activity.this)
                            .load(IMAGES[imgbgcount])
                            .into(background_img);

                    // If the background is already fully opaque, nothing more is needed; otherwise
                    // the 40% dimming from a cropped gallery image is undone below, since built-in
                    // images show at full strength.
                    if (background_img.getAlpha() == 1.0) {
                        add_text_color_picker_relative_layout.setVisibility(View.GONE);
                        return false;
                    }

                    background_img.setAlpha(1.0f);
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Releases the three players and the banner ad; clearing the image first lets go of the loaded
     * background bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        background_img.setImageDrawable(null);
        if (mp != null) mp.release();
        if (mp2 != null) mp2.release();
        if (mp3 != null) mp3.release();
        adView.destroy();
    }

    /**
     * Non-cancellable progress dialog kept in the dialog field, so only dismissDialog closes it;
     * SaveTask calls it before writing.
     */
    public void showDialog() {

        View vi = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sts_progress_dialog, null);

        TextView txt = vi.findViewById(R.id.loadtext);

        Typeface Montserrat_Regular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        txt.setTypeface(Montserrat_Regular);

        dialog = new AlertDialog.Builder(this)
                .setView(vi)
                .create();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();

    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Back returns to MainActivity by starting it and finishing this screen, closing the database
     * first.
     */
    @Override
    public void onBackPressed() {
        databaseAccess.close();
        Intent i = new Intent(STS_favourite_activity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
