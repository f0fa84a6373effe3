/*
 * Shows a card for each video, with titles from albumNameList and video codes from albumList,
 * matched by position. The item count comes from albumList, so albumNameList must be at least as
 * long. The constructor creates an AdMob interstitial and starts loading it. Each card click opens
 * VDO_second_activity with the video code, position, category id and title, then requests another
 * ad load. The shared counter lets the interstitial show on every third click across all cards,
 * but only if a load has finished.
 */
package syrilio.marathi_movie.videosss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.List;

import syrilio.marathi_movie.R;
import syrilio.marathi_movie.config;

public class VDO_AlbumsAdapter extends RecyclerView.Adapter<VDO_AlbumsAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> albumList;
    private List<String> albumNameList;
    private InterstitialAd mInterstitialAd;

    /**
     * Counts clicks across every row of this adapter. It goes 1 to 2, then 2 to 3; the click that
     * finds 3 may show the ad and resets it to 1.
     */
    int counter =1;
    private int cat_id=0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;


        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            // The font is loaded from assets for each new holder; createFromAsset throws if the
            // asset is missing.
            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/wickermanital.ttf");
            title.setTypeface(myTypeface);
        }
    }


    public VDO_AlbumsAdapter(Context mContext, List<String> albumList, List<String> albumNameList, int cat_id) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.albumNameList=albumNameList;
        this.cat_id=cat_id;
        // The interstitial is created once per adapter instance, and loadAd runs asynchronously.
        mInterstitialAd = new InterstitialAd(this.mContext);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.admob_inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("D8C17A0D377B2B97A6B19CCD8E9B2391")
                .build();
        boolean b = adRequest.isTestDevice(this.mContext);
    }

    @Override
    public VDO_AlbumsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vdo_album_card, parent, false);

        return new VDO_AlbumsAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(VDO_AlbumsAdapter.MyViewHolder holder, final int position) {
        holder.title.setText(albumNameList.get(position));


        // config.getThumbnailUrl turns the video code into an image URL, and Picasso loads it into
        // the holder's ImageView asynchronously.
        Picasso.get().load(config.getThumbnailUrl(albumList.get(position))).into(holder.thumbnail);

        // The lambda captures the position passed at bind time, so the extras describe the row as
        // it was when bound.
        holder.itemView.setOnClickListener(view -> {
            Intent b = new Intent(mContext,VDO_second_activity.class);
            b.putExtra("youtubecode",albumList.get(position));
            // Here "pos" is the 0-based adapter position, while the favourites list sends its
            // secondary id minus 1.
            b.putExtra("pos",position);
            b.putExtra("cat_id",cat_id);
            b.putExtra("title",albumNameList.get(position));
            mContext.startActivity(b);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // isLoaded reports whether an earlier load has completed. If none has, the third click
            // shows nothing, but the counter still resets.
            if(counter==3) {
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                counter=1;
            }else {
                counter++;
            }
        });
        // The animation is applied on every bind, including rebinds of recycled views.
        config.setAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
