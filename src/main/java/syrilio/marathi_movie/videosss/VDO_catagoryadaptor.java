/*
 * Lists category names. Clicking a row opens VDO_first_activity with a 1-based category number as
 * a string. The constructor initialises Audience Network. The click counter and the current
 * interstitial are fields shared by every row. On every third click across all rows, the previous
 * interstitial is destroyed, a new one is built, and it loads. Its listener shows the ad as soon
 * as loading succeeds.
 */
package syrilio.marathi_movie.videosss;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import syrilio.marathi_movie.R;

public class VDO_catagoryadaptor extends RecyclerView.Adapter<VDO_catagoryadaptor.MyViewHolder> {
    FragmentActivity activity;
    private String[] categoryNames;
    /**
     * Counts clicks across all rows; it goes 1, 2, 3 and then resets to 1 on the click that loads
     * an ad.
     */
    int counter=1;
    /**
     * This holds the most recent interstitial so it can be destroyed before being replaced. It
     * stays null until the first ad-loading click.
     */
    InterstitialAd interstitialAd;
    String TAG="tag";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }


    public VDO_catagoryadaptor(FragmentActivity activity, String[] categoryNames) {
        this.activity = activity;
        this.categoryNames = categoryNames;
        // Audience Network is initialised each time an adapter is constructed.
        AudienceNetworkAds.initialize(this.activity);
    }

    @Override
    public VDO_catagoryadaptor.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vdo_catagory_row, parent, false);

        return new VDO_catagoryadaptor.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(VDO_catagoryadaptor.MyViewHolder holder, final int position) {
        holder.title.setText(categoryNames[position]);

        holder.itemView.setOnClickListener(view -> {
            Intent b = new Intent(activity,VDO_first_activity.class);
            // The category number is 1-based: position 0 sends "1" and position 4 sends "5". It is
            // sent as a String extra, not an int.
            String catagoryType = String.valueOf(position+1);
            Log.d("stringbuilder",catagoryType );
            Log.d("cattype",""+(position+1));
            b.putExtra("catagoryType",catagoryType);
            this.activity.startActivity(b);
            if(counter==3) {
                if (interstitialAd != null) {
                    // The previous ad is destroyed before the field is overwritten, so its
                    // resources are released.
                    interstitialAd.destroy();
                }
                interstitialAd = new InterstitialAd(activity, activity.getString(R.string.facebook_inter));
                interstitialAd.setAdListener(new InterstitialAdListener() {


                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(TAG, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());

                    }

                    // Because the ad is shown from this callback, it appears only after loading
                    // finishes, which is after startActivity has already run.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                        // Show the ad
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(TAG, "Interstitial ad impression logged!");
                    }
                });
                // The listener is set before loadAd, so no callback from this load is missed.
                interstitialAd.loadAd();

                counter=1;
            }else {
                counter++;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the array length, and each position indexes categoryNames directly.
        return categoryNames.length;
    }
}
