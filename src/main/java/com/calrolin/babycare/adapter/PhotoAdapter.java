/*
 * Shows a fixed number of month rows, each labelled "Just Born" or "N Months", and fills each
 * row's image from a list of PhotoModel entries matched by label text. The row count is set at
 * construction and does not follow the list; adddata swaps in the entries and redraws every row.
 * Binding resets each reused view to the camera placeholder before Glide loads a matching image. A
 * tap passes the row's image view, position and matched entry, or a blank one, to the hosting
 * PhotoActivity, so the adapter must be built with that activity.
 */
package com.calrolin.babycare.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.activity.PhotoActivity;
import com.calrolin.babycare.model.PhotoModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    Activity activity;
    /**
     * Starts empty, so rows bound before adddata show only placeholders; adddata replaces this
     * reference with the caller's list.
     */
    List<PhotoModel> data = new ArrayList<>();
    /**
     * Number of rows shown, independent of data.size(); 13 gives "Just Born" followed by "1
     * Months" up to "12 Months".
     */
    int itemCount ;
    public PhotoAdapter(Activity activity, int itemCount) {
        this.activity = activity;
        this.itemCount = itemCount;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photolayout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.month.setText("Just Born");
        } else {
            // Position 3 gives "3 Months"; this exact text is the key compared with
            // schedulesubname below and in the click handler.
            viewHolder.month.setText("" + position + " Months");
        }

        // A recycled view first shows the placeholder again, with the layout's padding.
        Glide.with(activity).clear(viewHolder.babyphoto);
        viewHolder.babyphoto.setImageResource(R.drawable.camera);
        viewHolder.babyphoto.setPadding(viewHolder.padding, viewHolder.padding, viewHolder.padding, viewHolder.padding);
        if (data.size() > 0) {
            // The loop has no break, so several entries with the same label each start a load into
            // the same view.
            for (int i = 0; i <data.size() ; i++) {
                PhotoModel datamodel = data.get(i);
                // An image is drawn only when some entry's schedulesubname equals this row's
                // label text, and it is that entry's image.
                if (viewHolder.month.getText().toString().equals(data.get(i).schedulesubname)){
                    // An entry with an empty babymonthimage keeps the placeholder.
                    if (!datamodel.babymonthimage.isEmpty()){
                        // Padding is dropped so the photo fills the view; the reset above restores
                        // it when the row is reused.
                        viewHolder.babyphoto.setPadding(0,0,0,0);
                        Glide.with(activity).load(Uri.parse(datamodel.babymonthimage)).into(viewHolder.babyphoto);
                    }
                }
            }
        }

        // The listener captures this bind's position, and the tap casts activity to PhotoActivity,
        // so the adapter needs that host.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry whose schedulesubname equals this row's label, or a blank PhotoModel,
                // so openimage never receives null.
                PhotoModel model = new PhotoModel("","","","","","");
                for (PhotoModel item : data) {
                    if (viewHolder.month.getText().toString().equals(item.schedulesubname)) {
                        // No break here either: with duplicate labels the last matching entry is
                        // passed on.
                        model = item;
                    }
                }

                ((PhotoActivity)activity).openimage(viewHolder.babyphoto, position,model);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
    /**
     * Redraws all rows but leaves getItemCount unchanged, so an entry whose label has no row is
     * never shown.
     */
    public void adddata(List<PhotoModel> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView month;
        private ImageView babyphoto;
        private int padding;


        public ViewHolder(View itemView) {
            super(itemView);
            babyphoto = itemView.findViewById(R.id.iv_babyphoto);
            month = itemView.findViewById(R.id.tv_month);
            // Saved from the inflated layout so onBindViewHolder can put it back after a photo set
            // the padding to zero.
            padding = babyphoto.getPaddingTop();

        }

    }

}
