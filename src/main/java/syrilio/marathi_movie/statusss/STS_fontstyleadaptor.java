/*
 * Shows each Typeface of the given list on one inflated sts_fontstyle_item row. The list is kept
 * as passed and its size is the row count, so position n always shows fontStyleArr.get(n). That is
 * how a tapped row maps back to its font.
 */
package syrilio.marathi_movie.statusss;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syrilio.marathi_movie.R;

/**
 * One sample line per font, in the order of the list, so a row's position is the font's index.
 */
public class STS_fontstyleadaptor extends RecyclerView.Adapter<STS_fontstyleadaptor.ViewHolder> {
    private Context mcontext;
    private ArrayList<Typeface> fontStyleArr;

    public STS_fontstyleadaptor(Context context, ArrayList<Typeface> fontStyleArr) {
        this.mcontext = context;
        this.fontStyleArr = fontStyleArr;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.sts_fontstyle_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the typeface is set per row; the text itself is not set here.
        holder.font_txt.setTypeface(fontStyleArr.get(position));
    }

    @Override
    public int getItemCount() {
        return fontStyleArr.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView font_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            font_txt = itemView.findViewById(R.id.font_txt);
        }
    }
}
