/*
 * Shows one round colour swatch for each colour integer in the list, and each row's item count
 * comes from the list size. onCreateViewHolder inflates the row layout with the stored context.
 * onBindViewHolder looks up the colour at the row's position and passes it to
 * buildColorPickerView, which replaces the swatch view's background. The list is stored by
 * reference, so whoever built it shares it with this adapter.
 */
package syrilio.marathi_movie.statusss;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import syrilio.marathi_movie.R;

public class STS_newcolorpickeradaptor extends
        RecyclerView.Adapter<STS_newcolorpickeradaptor.ViewHolder> {
    private List<Integer> colorPickerColors;
    Context mcontext;
    public STS_newcolorpickeradaptor(Context context, ArrayList<Integer> colorPickerColors) {
        this.colorPickerColors = colorPickerColors;
        this.mcontext = context;
    }

    /**
     * Builds a two-layer LayerDrawable. Index 0 is a white oval with 10 pixels of padding on each
     * side, drawn first. Index 1 is an oval in the given colour, drawn on top of it. In
     * LayerDrawable's default nesting mode, the white layer's padding insets the coloured layer by
     * 10 on each side, which leaves a white ring around the coloured dot. The view is set visible
     * on every bind, so a recycled row always shows its swatch.
     */
    private void buildColorPickerView(View imageView, int color) {
        imageView.setVisibility(View.VISIBLE);
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicHeight(20);
        oval.setIntrinsicWidth(20);
        oval.setBounds(new Rect(0, 0, 20, 20));
        oval.getPaint().setColor(color);

        ShapeDrawable oval1 = new ShapeDrawable(new OvalShape());
        oval1.setIntrinsicHeight(5);
        oval1.setIntrinsicWidth(5);
        oval1.setBounds(new Rect(0, 0, 5, 5));
        oval1.getPaint().setColor(Color.WHITE);
        oval1.setPadding(10, 10, 10, 10);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = oval1;
        drawables[1] = oval;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        imageView.setBackgroundDrawable(layerDrawable);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mcontext);
        View listItem = layoutInflater.inflate(R.layout.sts_color_picker_item_list, viewGroup, false);
        return new ViewHolder(listItem);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list element is unboxed to int, so a null entry would throw here.
        buildColorPickerView(holder.imageView, colorPickerColors.get(position));
    }

    @Override
    public int getItemCount() {
        return colorPickerColors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated row layout must contain color_picker_view; otherwise imageView is null
            // and binding fails.
            this.imageView = itemView.findViewById(R.id.color_picker_view);
        }
    }
    public interface ItemListener {
        void onItemClick(STS_DataModel item);
    }
}
