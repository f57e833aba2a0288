/*
 * Binds overlay thumbnails into a grid. Each bind decodes the model's thumbnail resource, and the
 * row at selectedPosition is marked with the overlayboader color.
 */
package com.dorvefen.portraitcamera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvefen.portraitcamera.OverLayActivity;
import com.dorvefen.portraitcamera.R;
import com.dorvefen.portraitcamera.View.overlayModel;

import java.util.ArrayList;

public class OverlayAdapter extends BaseAdapter {
    Context context;

    /**
     * Static, so all OverlayAdapter instances share it and each constructor overwrites it; getView
     * inflates through LayoutInflater.from instead.
     */
    private static LayoutInflater inflater = null;
    ArrayList<overlayModel> arrayList;

    public OverlayAdapter(OverLayActivity context, ArrayList<overlayModel> arrayList) {
        this.context = context;
        this.arrayList=arrayList;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Stores the index only; rows show the new highlight once the caller notifies the adapter and
     * they are redrawn.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }
    @Override
    public int getCount() {

        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
  /**
   * Defaults to 0, so the first row is marked before any selection is set.
   */
  private int selectedPosition;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_overlay, parent, false);
            holder = new ViewHolder();
            holder.img_editing = convertView.findViewById(R.id.overlay_img);
            holder.fl_Main = convertView.findViewById(R.id.ll_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img_editing.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), arrayList.get(position).thum()));

        // Resource 0 clears the background, so a recycled row that was selected loses its border
        // color.
        if (selectedPosition == position) {
            holder.fl_Main.setBackgroundResource(R.color.overlayboader);
        } else {
            holder.fl_Main.setBackgroundResource(0);
        }

        return convertView;
    }


    /**
     * Caches the thumbnail and its container, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView img_editing;
        LinearLayout fl_Main;

    }
}
