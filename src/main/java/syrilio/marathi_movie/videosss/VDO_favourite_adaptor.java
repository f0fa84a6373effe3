/*
 * Works like the album card list, but shows only favourites. Titles and thumbnails come from
 * albumNameList and albumList. A click sends the video code, the title, the category id, and the
 * secondary id minus 1 as "pos" to VDO_second_activity. Each click requests a new AdMob
 * interstitial load. The ad may show every third click across all rows, if it has loaded. All four
 * lists must be at least as long as secondaryIdArr, which sets the row count.
 */
package syrilio.marathi_movie.videosss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import syrilio.marathi_movie.R;
import syrilio.marathi_movie.config;

/**
 * Favourites list. Rows come from the four index-aligned lists, and the item count comes from
 * secondaryIdArr.
 */
public class VDO_favourite_adaptor extends RecyclerView.Adapter<VDO_favourite_adaptor.MyViewHolder> {
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    private ArrayList<Integer> secondaryIdArr;
    private List<String> albumList;
    private List<String> albumNameList;
    private List<Integer> catagory_id;

    /**
     * Shared across all rows; the click that finds 3 may show the ad and resets the counter to 1.
     */
    int counter = 1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView thumbnail;
        LinearLayout relativeMain;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
            relativeMain = view.findViewById(R.id.relativeMain);
            // The font is loaded from assets for each new holder; createFromAsset throws if the
            // asset is missing.
            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/wickermanital.ttf");
            title.setTypeface(myTypeface);
        }
    }


    public VDO_favourite_adaptor(Context mContext, List<String> albumList, List<String> albumNameList, ArrayList<Integer> secondaryIdArr,List<Integer> catagory_id) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.albumNameList = albumNameList;
        this.catagory_id=catagory_id;
        this.secondaryIdArr = secondaryIdArr;
        // The interstitial is created once per adapter instance, and loadAd runs asynchronously.
        mInterstitialAd = new InterstitialAd(this.mContext);
        mInterstitialAd.setAdUnitId(this.mContext.getString(R.string.admob_inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("D8C17A0D377B2B97A6B19CCD8E9B2391")
                .build();
        boolean b = adRequest.isTestDevice(this.mContext);
    }

    @Override
    public VDO_favourite_adaptor.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vdo_album_card, parent, false);

        return new VDO_favourite_adaptor.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(VDO_favourite_adaptor.MyViewHolder holder, final int position) {
        holder.title.setText(albumNameList.get(position));


        Picasso.get().load(config.getThumbnailUrl(albumList.get(position))).into(holder.thumbnail);

        holder.itemView.setOnClickListener(view -> {

            Intent b = new Intent(mContext, VDO_second_activity.class);
            b.putExtra("youtubecode", albumList.get(position));
            // The Integer is unboxed and then reduced by one, so a row with secondary_id 7 sends
            // pos 6.
            b.putExtra("pos", secondaryIdArr.get(position) - 1);
            b.putExtra("title", albumNameList.get(position));
            b.putExtra("cat_id",catagory_id.get(position));
            mContext.startActivity(b);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            if(counter==3) {
                // If no earlier load has finished, nothing is shown, but the counter still resets.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                counter=1;
            }else {
                counter++;
            }
        });
        // The entrance animation runs on the relativeMain layout, not on the whole item view.
        config.setAnimation(holder.relativeMain);
    }

    @Override
    public int getItemCount() {
        // The count comes from secondaryIdArr, so a shorter albumList, albumNameList or
        // catagory_id list would throw when binding.
        return secondaryIdArr.size();
    }
}
