/*
 * Shows one category's quotes from a local database one at a time over a background image, and
 * lets the user swipe between quotes, tap to cycle backgrounds, change font and colour, mark
 * favourites, copy, save or share. onCreate reads the category index from the launching Intent,
 * loads that category's quotes through STS_DatabaseAccess and wires the buttons, after which
 * onTouch drives navigation by comparing press and release X positions. The current quote index
 * statusCount and the category index position together form the 1-based keys passed to getLike and
 * insertLike. Saving and sharing both ask for storage permission through Dexter and then use the
 * snapshot from getfinalBitmap. The database opened in onCreate is closed in onBackPressed, and
 * the media players and the ad view are released in onDestroy.
 */
package syrilio.marathi_movie.statusss;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.florent37.tutoshowcase.TutoShowcase;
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

import syrilio.marathi_movie.R;

/**
 * Registered as the touch listener of main_relative in onCreate, so taps and horizontal swipes on
 * the quote area arrive in onTouch.
 */
public class STS_quotes_activity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Horizontal distance in touch pixels that separates a swipe from a tap: pressing at x=400 and
     * releasing at x=200 gives |−200| > 150, a swipe, while a 100-pixel drift still counts as a
     * tap.
     */
    float MIN_DISTANCE = 150;
    /**
     * x1 holds the X coordinate of the last ACTION_DOWN and x2 the X coordinate at ACTION_UP;
     * their difference picks the branch in onTouch.
     */
    float x1 = 0;
    float x2 = 0;
    /**
     * mp sounds on a background change, mp2 on a quote swipe and mp3 when a favourite is added,
     * each only while STS_Utils.isSoundOn is true.
     */
    MediaPlayer mp,mp2,mp3;
    ImageView background_img,rightquotes,leftquote;
    TextView status_txt;
    Button like_btn;
    public AlertDialog dialog;
    /**
     * position is the zero-based category index from the Intent, imgbgcount indexes IMAGES,
     * statusCount indexes statusArr, and adCount is incremented on every touch release.
     */
    int position,adCount,imgbgcount,statusCount;
    String pagetitle;
    STS_DatabaseAccess databaseAccess;
    List<String> statusArr;
    private AdView adView;
    /**
     * Starts as white and is reassigned each time openfontcolorDialoge is called with it from the
     * more menu.
     */
    private int colorCodeTextView = Color.WHITE;
    RelativeLayout add_text_color_picker_relative_layout,main_relative,dummyview;
    private ArrayList<Integer> colorPickerColors;
    private ArrayList<Typeface> fontStyleArr;
    /**
     * Built-in backgrounds, 21 entries, stepped through in array order by taps and wrapping from
     * the last back to index 0.
     */
    private static final int[] IMAGES = {
            R.drawable.b12,R.drawable.grad_1,R.drawable.b1,R.drawable.grad_3,R.drawable.b2,R.drawable.grad_5,R.drawable.b3,R.drawable.grad_7,
            R.drawable.b4,R.drawable.grad_9,R.drawable.b5,R.drawable.grad_2,R.drawable.b7,R.drawable.grad_4,R.drawable.b8,R.drawable.grad_6,R.drawable.b9,
            R.drawable.grad_8,R.drawable.b10,R.drawable.grad_10,R.drawable.b11
    };


    /**
     * Builds the screen and loads the first quote; the database must be open before getQuotes and
     * getLike are called further down.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_status_layout);
        // Counters restart so the first quote (index 0) is shown and the first tap moves the
        // background to IMAGES[1].
        adCount=0;
        imgbgcount=0;
        statusCount=0;
        Intent i = getIntent();
        // A missing extra falls back to category index 0, which the database calls category 1.
        position = i.getIntExtra("cat_position", 0);
        pagetitle = i.getStringExtra("cat_title");
        TextView title_text = (TextView)findViewById(R.id.actionbar_title);
        main_relative=(RelativeLayout)findViewById(R.id.main_relative);
        dummyview =(RelativeLayout)findViewById(R.id.dummyview);
        status_txt =(TextView) findViewById(R.id.status_txt);

        like_btn=(Button)findViewById(R.id.like_btn);
        background_img =(ImageView)findViewById(R.id.background_img);
        add_text_color_picker_relative_layout =(RelativeLayout) findViewById(R.id.add_text_color_picker_relative_layout);
        // The tutorial runs only while the stored flag is still "0"; displayTapTuto writes "1"
        // once both steps are dismissed, so leaving earlier shows it again next time.
        if (STS_Utils.read(this,"is_firsttime","0").equals("0")){
            displayTuto(status_txt);
        }
        ImageView back_id = (ImageView)findViewById(R.id.back_id);
        ImageView share_id = (ImageView)findViewById(R.id.share_id);
        ImageView more_id = (ImageView)findViewById(R.id.more_id);
        leftquote = (ImageView)findViewById(R.id.leftquote);
        rightquotes = (ImageView)findViewById(R.id.rightquotes);
        // Taps and swipes are detected on the whole main area rather than on the text view alone.
        main_relative.setOnTouchListener(this);
        mp= MediaPlayer.create(this, R.raw.sound1);
        mp2= MediaPlayer.create(this, R.raw.sound2);
        mp3= MediaPlayer.create(this, R.raw.likesound);


        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/aakar-medium.ttf");


        title_text.setText(pagetitle);
        status_txt.setTypeface(font);

        // Banner ad with the placement id from string resources, placed in banner_container and
        // loaded immediately.
        adView = new AdView(this, this.getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        databaseAccess = STS_DatabaseAccess.getInstance(this);
        databaseAccess.open();
        Log.d("possss",position+"1");
        // Database categories are 1-based, so category index 0 from the Intent loads category 1.
        statusArr=databaseAccess.getQuotes(position+1);

        // List.get(0) needs at least one quote; an empty category ends in
        // IndexOutOfBoundsException here.
        status_txt.setText(statusArr.get(0));
        Log.d("status_txt", String.valueOf(status_txt));
        // A stored value of 1 marks the first quote (key statusCount+1 = 1) as a favourite; any
        // other value leaves the button unselected.
        if (databaseAccess.getLike(position+1,statusCount+1)==1){
            like_btn.setSelected(true);
        }else {
            like_btn.setSelected(false);
        }
        // Twenty colours whose list order matches the positions reported by the colour strip's
        // click listener.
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

        // Index 0 is the default font already applied above, so picking the first row in the font
        // dialog restores it; each row position maps straight to this list.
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

        LinearLayout downLinear = (LinearLayout) findViewById(R.id.copy_linear);
        LinearLayout likeLinear = (LinearLayout) findViewById(R.id.like_linear);
        LinearLayout download_linear = (LinearLayout) findViewById(R.id.save_linear);

        // Argument 0 means save to the Pictures folder; share_id below passes 1 to share instead,
        // both behind the write-storage permission.
        download_linear.setOnClickListener(v -> requestStoragePermission(0));

        downLinear.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Clipboard text is the quote, a blank line, then the store link from STS_Utils.
            clipboard.setText(status_txt.getText().toString() + "\n" + "\n" + STS_Utils.getPlaystoreLink(this));
            Toast.makeText(STS_quotes_activity.this, "Status Copied!", Toast.LENGTH_SHORT).show();
        });


        likeLinear.setOnClickListener(v -> like_toggle());

        share_id.setOnClickListener(v -> requestStoragePermission(1));

        more_id.setOnClickListener(v -> moreClick());

        back_id.setOnClickListener(v -> onBackPressed());

        STS_Utils.getDefaults("adtime", this);

    }

    /**
     * First tutorial step: dummyview is made visible only so the showcase can highlight it beside
     * the quote, and dismissing this swipe hint chains straight into displayTapTuto.
     */
    protected void displayTuto(View viewsample) {
        dummyview.setVisibility(View.VISIBLE);
        TutoShowcase.from(this)
                .setListener(() -> displayTapTuto(viewsample))
                .setBackgroundColor(getResources().getColor(R.color.light_black))
                .setContentView(R.layout.sts_tuto_showcase_tuto_sample)
                .setFitsSystemWindows(true)
                .on(viewsample)
                .on(dummyview)
                .displaySwipableLeft()
                .delayed(800)
                .animated(true)
                .show();
    }

    /**
     * Second tutorial step; on dismissal it hides dummyview again and stores "1" so onCreate skips
     * the tutorial from then on.
     */
    protected void displayTapTuto(View viewsample) {
        TutoShowcase.from(this)
                .setListener(() -> {
                    dummyview.setVisibility(View.GONE);
                    STS_Utils.save(STS_quotes_activity.this,"is_firsttime","1");
                })
                .setBackgroundColor(getResources().getColor(R.color.light_black))
                .setContentView(R.layout.sts_tuto_showcase_tap_tuto_sample)
                .setFitsSystemWindows(true)
                .on(viewsample)
                .on(dummyview)
                .displayScrollable()
                .delayed(1000)
                .animated(false)
                .show();
    }

    /**
     * Popup menu pinned to the top right with three options, each of which closes the popup before
     * opening its tool: font style dialog, gallery pick for the background, or the colour strip.
     */
    private void moreClick() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sts_fontsettingdialoge);
        dialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Width is half the screen plus 100 pixels, e.g. a 1080-pixel screen gives 640.
        int width = STS_Utils.getscreenwidth(this) / 2 + 100;
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        TextView font_txt = (TextView) window.findViewById(R.id.fontstyle_txt);
        TextView color_txt = (TextView) window.findViewById(R.id.fontcolor_txt);
        TextView bgtxt = (TextView) window.findViewById(R.id.editbg_txt);
        LinearLayout text_linear = (LinearLayout) window.findViewById(R.id.text_linear);
        LinearLayout bgtxtview = (LinearLayout) window.findViewById(R.id.bg_linear);
        LinearLayout font_linear = (LinearLayout) window.findViewById(R.id.font_linear);
        font_txt.setTypeface(font);
        color_txt.setTypeface(font);
        bgtxt.setTypeface(font);
        text_linear.setOnClickListener(v -> {
            dialog.dismiss();
            openFontStyleDialoge();

        });
        bgtxtview.setOnClickListener(v -> {
            dialog.dismiss();
            requestReadStoragePermission(0);
        });
        font_linear.setOnClickListener(v -> {
            dialog.dismiss();
            openfontcolorDialoge(colorCodeTextView);
        });
        dialog.show();
    }

    /**
     * Centred dialog listing every Typeface in fontStyleArr; tapping a row closes it and applies
     * that font to status_txt only, and the choice is not stored, so a new visit starts with the
     * default font.
     */
    private void openFontStyleDialoge() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sts_fontstyledialoge);
        dialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RecyclerView fontrecycle = (RecyclerView) window.findViewById(R.id.fontrecycle);
        STS_fontstyleadaptor myadaptor = new STS_fontstyleadaptor(this, fontStyleArr);
        fontrecycle.setAdapter(myadaptor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fontrecycle.setLayoutManager(layoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        fontrecycle.addItemDecoration(mDividerItemDecoration);
        fontrecycle.addOnItemTouchListener(
                new STS_RecyclerItemClickListener(this, fontrecycle, new STS_RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position1) {
                        dialog.dismiss();
                        status_txt.setTypeface(fontStyleArr.get(position1));
                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        dialog.show();
    }

    /**
     * Despite the name this opens no dialog: it shows the inline colour strip and builds a new
     * layout manager and adapter on each call; the strip stays up until a tap on the main area, a
     * save or a share hides it.
     */
    private void openfontcolorDialoge(int colorCode) {
        add_text_color_picker_relative_layout.setVisibility(View.VISIBLE);
        colorCodeTextView = colorCode;
        RecyclerView rv = (RecyclerView) findViewById(R.id.add_text_color_picker_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        STS_newcolorpickeradaptor colorPickerAdapter = new STS_newcolorpickeradaptor(this, colorPickerColors);
        rv.setAdapter(colorPickerAdapter);
        rv.addOnItemTouchListener(
                new STS_RecyclerItemClickListener(this, rv, new STS_RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        status_txt.setTextColor(colorPickerColors.get(position));
                        // SRC_IN keeps the quote-mark images' shapes but paints them fully in the
                        // chosen colour, so they match the text.
                        leftquote.setColorFilter(colorPickerColors.get(position), android.graphics.PorterDuff.Mode.SRC_IN);
                        rightquotes.setColorFilter(colorPickerColors.get(position), android.graphics.PorterDuff.Mode.SRC_IN);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Each crop writes to a new timestamped file in the cache directory; the 960:1280 aspect is
     * 3:4, and the result comes back to onActivityResult under Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped" + System.currentTimeMillis()));
        Crop.of(source, outputUri).withAspect(960, 1280).start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Hides the colour strip, then sends the watermarked snapshot as the stream and the store link
     * as text through the system share chooser.
     */
    private void shareApp() {
        if (add_text_color_picker_relative_layout.getVisibility() == View.VISIBLE)
            add_text_color_picker_relative_layout.setVisibility(View.GONE);
        String body = STS_Utils.getPlaystoreLink(this);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_TEXT, body);
        // STS_Utils.convertbitmaptoUri turns the snapshot into the URI the receiving app reads.
        share.putExtra(Intent.EXTRA_STREAM,STS_Utils.convertbitmaptoUri(this,getfinalBitmap()));
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Asks for read access before opening the gallery; the perid argument does not affect what
     * happens.
     */
    private void requestReadStoragePermission(final int perid) {

        Dexter.withActivity(STS_quotes_activity.this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // permission is granted, let the user pick an image

                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 1 is what onActivityResult routes to beginCrop.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            // Only a permanent denial leads to the settings dialog; an ordinary
                            // denial ends silently and the user can tap again.
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing any explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Grants lead to a save when savetype is 0 and to shareApp for any other value; denial is
     * handled as in requestReadStoragePermission.
     */
    private void requestStoragePermission(final int savetype) {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (savetype == 0) {
                            if (add_text_color_picker_relative_layout.getVisibility() == View.VISIBLE)
                                add_text_color_picker_relative_layout.setVisibility(View.GONE);
                            String folder_main = getResources().getString(R.string.app_name);
                            // Millisecond timestamps make each saved file name distinct, e.g.
                            // 1700000000000.png.
                            String imagename = System.currentTimeMillis() + ".png";
                            // The bitmap argument is ignored; the snapshot is taken inside
                            // onPreExecute.
                            SaveTask mSaveTask = new SaveTask(folder_main, imagename, null);
                            mSaveTask.execute();
                        } else {
                            shareApp();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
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
     * This task saves the screen snapshot to Pictures/<app name>/. The progress dialog shown in
     * onPreExecute is dismissed from the media-scan callback, or when the file cannot be written.
     */
    private class SaveTask extends AsyncTask<Void, Void, Integer> {

        private final String mFolderName;
        private final String mFileName;
        /**
         * new Handler() binds to the Looper of the thread that constructs the task; the toasts and
         * dismissDialog calls are posted through it.
         */
        private final Handler mHandler;
        /**
         * Set on the UI thread in onPreExecute and read on the worker thread in doInBackground.
         */
        Bitmap finalbm;

        /**
         * Delegates with zero sizes, keeping only the folder and file names.
         */
        public SaveTask(String folderName, String fileName, Bitmap bitmap) {
            this(folderName, fileName, 0, 0, bitmap);
        }

        public SaveTask(String folderName, String fileName, int width, int height, Bitmap finalbm) {
            mFolderName = folderName;
            mFileName = fileName;
            mHandler = new Handler();

        }

        @Override
        protected void onPreExecute() {
            finalbm = getfinalBitmap();
            // The progress dialog is not cancelable, so it stays until saveImage posts
            // dismissDialog on success or failure.
            showDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The snapshot was taken on the UI thread in onPreExecute; only the file is written here.
            saveImage(mFolderName, mFileName, finalbm);
            return 0;
        }

        private void saveImage(String folderName, String fileName, Bitmap finalBitmap) {

            // The folder name is the app name string, so images land under Pictures/<app
            // name>/<timestamp>.png.
            File filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName + "/" + fileName);

            try {
                // The boolean result is ignored; if the folder cannot be created, opening the
                // FileOutputStream throws FileNotFoundException, an IOException handled below.
                filepath.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(filepath);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();

                // Scanning adds the new file to the media store so gallery apps list it; the toast
                // and dismissal wait for the scan to finish and are posted back through mHandler.
                MediaScannerConnection.scanFile(STS_quotes_activity.this,
                        new String[]{filepath.toString()},
                        null,
                        (path, uri) -> mHandler.post(() -> {
                            Toast.makeText(getBaseContext(), "Image saved successfully!", Toast.LENGTH_LONG).show();
                            dismissDialog();
                        }));
            } catch (IOException e) {
                e.printStackTrace();
                // The failure path must also dismiss, or the non-cancelable progress dialog would
                // stay on screen.
                mHandler.post(() -> {
                    Toast.makeText(getBaseContext(), "Image could not be saved!", Toast.LENGTH_LONG).show();
                    dismissDialog();
                });
            }
        }

    }

    /**
     * Captures main_relative as drawn on screen, including the quote, quote marks and background,
     * and returns it with a watermark added by STS_Utils.addWatermark.
     */
    private Bitmap getfinalBitmap() {
        //Hide Color Band Layout
        STS_quotes_activity.this.runOnUiThread(new Runnable() {
            public void run() {
                // Callers run on the UI thread, so the hide is done before the snapshot below.
                if (add_text_color_picker_relative_layout.getVisibility() == View.VISIBLE)
                    add_text_color_picker_relative_layout.setVisibility(View.GONE);
            }
        });

        // The drawing cache is enabled, rebuilt and read, and bmpMaster is created from it before
        // destroyDrawingCache frees the cache.
        main_relative.setDrawingCacheEnabled(true);
        main_relative.buildDrawingCache();
        Bitmap bitmap = main_relative.getDrawingCache();
        Bitmap bmpMaster = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        main_relative.destroyDrawingCache();
        Canvas canvas = new Canvas(bmpMaster);

        canvas.drawBitmap(bmpMaster, 0f, 0f, null);
        canvas.save();
        canvas.restore();
        return STS_Utils.addWatermark(getResources(), bmpMaster);
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The positive button closes the dialog and opens this app's system settings page; the
        // negative button only closes it.
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    //Open App Settings
    private void openSettings() {
        // The package URI points the settings screen at this app; request code 101 matches neither
        // branch in onActivityResult, so returning from settings changes nothing until the user
        // taps the feature again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    //Favorite List Add Remove
    private void like_toggle(){
        if (like_btn.isSelected()){
            databaseAccess.insertLike(position+1,statusCount+1,0);
            Toast.makeText(STS_quotes_activity.this,"Remove from favorite list!",Toast.LENGTH_SHORT).show();
            like_btn.setSelected(false);
        }
        else {
            if (STS_Utils.isSoundOn(this)) {
                // A sound that still plays is rewound, so start plays it again from the beginning.
                if(mp3.isPlaying()) {
                    mp3.seekTo(0);
                }
                // Only adding a favourite plays a sound and runs the button animation; removing
                // just shows a toast.
                mp3.start();
            }
            databaseAccess.insertLike(position+1,statusCount+1,1);
            Toast.makeText(STS_quotes_activity.this,"Added to favorite list!",Toast.LENGTH_SHORT).show();
            like_btn.setSelected(true);
            STS_Utils.btnClkAnim(this, like_btn);
        }
    }

    /**
     * Handles the two-step background change: the gallery pick (request code 1) starts a crop, and
     * the crop result is loaded as the background; cancelled or failed results return at the first
     * check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            Picasso.get().load(Crop.getOutput(result)).into(background_img);
            // A custom photo is dimmed to 40% opacity behind the text; the next tap in onTouch
            // switches back to a built-in image and restores full opacity.
            if(background_img.getAlpha() != 0.4){
                background_img.setAlpha(0.4f);
            }

        }
    }

    /**
     * ACTION_DOWN only records x1; ACTION_UP compares it with the release point and runs either
     * the tap branch or the swipe branch, and every other action goes straight to
     * super.onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:

                x2 = event.getX();

                float deltaX = x2-x1;
                adCount++;

                // A tap first closes an open colour strip and does nothing else; only a tap with
                // the strip closed changes the background.
                if (Math.abs(deltaX) <= MIN_DISTANCE) {

                    //Touch Event
                    if (add_text_color_picker_relative_layout.getVisibility() == View.VISIBLE) {
                        add_text_color_picker_relative_layout.setVisibility(View.GONE);
                        return false;
                    } else {
                        if (STS_Utils.isSoundOn(this)) {
                            if (mp.isPlaying()) {
                                mp.seekTo(0);
                            }
                            mp.start();
                        }
                        // Wraps at the end of IMAGES: from index 20 the next tap gives 21, which
                        // resets to 0.
                        imgbgcount++;
                        if (imgbgcount >= IMAGES.length) {
                            imgbgcount = 0;
                        }
                        Glide.with(STS_quotes_activity.this)
                                .load(IMAGES[imgbgcount])
                                .thumbnail(0.5f)
                                .into(background_img);
                        // Full opacity means a built-in image was already showing, so the method
                        // returns here; otherwise a dimmed custom photo was showing and opacity
                        // goes back to 1.
                        if(background_img.getAlpha() == 1.0f){
                            add_text_color_picker_relative_layout.setVisibility(View.GONE);
                            return false;
                        }else {
                            background_img.setAlpha(1.0f);
                        }
                    }
                }
                else
                {
                    // left or right
                    if (x2 > x1)
                    {
                        int raw_pos = statusCount - 1;

                        if (raw_pos < 0) {
                            statusCount=statusArr.size() -1;
                        }else {
                            statusCount--;
                        }
                        status_txt.setText(statusArr.get(statusCount));

                    }
                    else
                    {
                        int raw_pos = statusCount + 1;
                        if (raw_pos >= statusArr.size()) {
                            statusCount = 0;
                        }else {
                            statusCount++;
                        }
                        status_txt.setText(statusArr.get(statusCount));
                    }

                    if (STS_Utils.isSoundOn(this)) {
                        if (mp2.isPlaying()) {
                            mp2.seekTo(0);
                        }
                        mp2.start();
                    }
                    // The like button is refreshed from the database for the new quote so it never
                    // shows the previous quote's state.
                    if (databaseAccess.getLike(position+1,statusCount+1)!=1){
                        like_btn.setSelected(false);
                    }else {
                        like_btn.setSelected(true);
                    }

                    break;
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The three players cannot be used after release, and the ad view is destroyed together with
     * the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        background_img.setImageDrawable(null);
        mp.release();
        mp2.release();
        mp3.release();
        adView.destroy();
    }

    /**
     * Inflates the progress layout into a non-cancelable dialog kept in the dialog field, so that
     * dismissDialog can close it later.
     */
    public void showDialog() {
        LayoutInflater dialog_inflater = LayoutInflater.from(getApplicationContext());
        final View dialogView = dialog_inflater.inflate(R.layout.sts_progress_dialog, null);
        TextView text = (TextView) dialogView.findViewById(R.id.loadtext);
        Typeface font_txt = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        text.setTypeface(font_txt);
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this).setView(dialogView);
        dialog = dialog_builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Needs showDialog to have run first; before that the field is null and this call throws
     * NullPointerException.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * The toolbar back icon also routes here, so both it and the system back key close the
     * database after the activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        databaseAccess.close();
    }
}
