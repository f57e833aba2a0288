/*
 * Feeds a grid of filter previews: getView decodes the model's bitmap resource for the row, runs
 * the Effects method tied to that position on the ImageView, and sets the label from name at the
 * same index. Three things line up by index: name, the if chain and the list passed in. The
 * highlight reads selectedPosition while a row is bound, so a new selection shows only when the
 * grid redraws its rows.
 */
package com.dorvefen.portraitcamera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.View.Effects;
import com.dorvefen.portraitcamera.View.FilterModel;

import java.util.ArrayList;

/**
 * Grid adapter for filter thumbnails. Each row shows its model's image with the effect for its
 * position applied, and the matching label from name. The row at selectedPosition is highlighted.
 */
public class FilterAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    ArrayList<FilterModel> filterModels;
    /**
     * Labels are indexed by position, so name[3] "Bloom" labels the row that gets applyEffect4. A
     * new filter needs a label here and a branch below at the same index.
     */
    public String[] name = {"Original", "Greyscale", "Sepia", "Bloom", "Kakao", "Old", "Moon", "Night", "Gold", "Blue", "Charm", "Happy", "Candy", "Smoky", "Green", "Toon", "Moonrise", "Midnight", "Punch"};
    Context context;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public FilterAdapter(Context context, ArrayList<FilterModel> filterModels) {
        this.context = context;
        this.filterModels = filterModels;
        // The inflater is taken once from the Context and reused for every newly inflated row.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return filterModels.size();
    }

    @Override
    public Object getItem(int position) {
        return filterModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A recycled row arrives showing the image, label and background of the position it held
        // before. The image and background are overwritten below for every position, and the label
        // for positions 0 through 18.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_filter, null);

        }
        ImageView imgTheme = convertView.findViewById(R.id.img_theme);
        TextView txtName = convertView.findViewById(R.id.txt_name);
        FrameLayout layout = convertView.findViewById(R.id.layLinear);
        // The model supplies a drawable resource id, and the full bitmap is decoded on every bind.
        // The effect below is applied to the ImageView after this bitmap is set.
        imgTheme.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), filterModels.get(position).FilterId()));

        // Each branch pairs one position with one Effects method and the label at the same index.
        // The Effects numbers do not follow the position: position 7 uses applyEffect9 and
        // position 8 uses applyEffect11. Only positions 0 to 18 match a branch.
        if (position == 0) {
            Effects.applyEffectNone(imgTheme);
            txtName.setText(name[0]);
        }
        if (position == 1) {
            Effects.applyEffect1(imgTheme);
            txtName.setText(name[1]);
        }
        if (position == 2) {
            Effects.applyEffect2(imgTheme);
            txtName.setText(name[2]);
        }
        if (position == 3) {
            Effects.applyEffect4(imgTheme);
            txtName.setText(name[3]);
        }

        if (position == 4) {
            Effects.applyEffect5(imgTheme);
            txtName.setText(name[4]);
        }
        if (position == 5) {
            Effects.applyEffect6(imgTheme);
            txtName.setText(name[5]);
        }
        if (position == 6) {
            Effects.applyEffect7(imgTheme);
            txtName.setText(name[6]);
        }
        if (position == 7) {
            Effects.applyEffect9(imgTheme);
            txtName.setText(name[7]);
        }
        if (position == 8) {
            Effects.applyEffect11(imgTheme);
            txtName.setText(name[8]);
        }

        if (position == 9) {
            Effects.applyEffect12(imgTheme);
            txtName.setText(name[9]);
        }
        if (position == 10) {
            Effects.applyEffect14(imgTheme);
            txtName.setText(name[10]);
        }
        if (position == 11) {
            Effects.applyEffect15(imgTheme);
            txtName.setText(name[11]);
        }
        if (position == 12) {
            Effects.applyEffect16(imgTheme);
            txtName.setText(name[12]);
        }
        if (position == 13) {
            Effects.applyEffect17(imgTheme);
            txtName.setText(name[13]);
        }

        if (position == 14) {
            Effects.applyEffect18(imgTheme);
            txtName.setText(name[14]);
        }
        if (position == 15) {
            Effects.applyEffect19(imgTheme);
            txtName.setText(name[15]);
        }
        if (position == 16) {
            Effects.applyEffect20(imgTheme);
            txtName.setText(name[16]);
        }
        if (position == 17) {
            Effects.applyEffect21(imgTheme);
            txtName.setText(name[17]);
        }
        if (position == 18) {
            Effects.applyEffect22(imgTheme);
            txtName.setText(name[18]);
        }



 // Both branches set a color, so a recycled row that was once selected loses its highlight. With
 // selectedPosition 2, row 2 gets custom_main and every other row gets black.
 if(position==selectedPosition) {
     layout.setBackgroundColor(this.context.getResources().getColor(R.color.custom_main));
 }

 else{ layout.setBackgroundColor(this.context.getResources().getColor(R.color.black));}

        return convertView;

    }

    /**
     * Only stores the index and does not notify the adapter, so the caller must trigger a redraw,
     * such as notifyDataSetChanged, before the highlight moves. A value matching no row highlights
     * none.
     */
    public void setSelectedPosition(int pos) {

        this.selectedPosition = pos;
    }
}
