/*
 * Shows the category tiles as a RecyclerView grid fed through loaddata. Each tile takes its
 * background colour from a resource array by position, an icon from the item's image key and its
 * label from the name. A tap opens PhotoActivity for "Monthly Baby Photo" and BabyscheduleActivity
 * for any other name. The name and the position travel as extras, and ShoterUtils.showInterAds
 * starts the activity.
 */
package com.calrolin.babycare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.activity.BabyscheduleActivity;
import com.calrolin.babycare.activity.PhotoActivity;
import com.calrolin.babycare.model.Datum;
import com.calrolin.babycare.utils.ShoterUtils;

import java.util.ArrayList;
import java.util.List;

public class BabyAdapter extends RecyclerView.Adapter<BabyAdapter.ViewHolder> {
    Activity activity;
    List<Datum> data = new ArrayList<>();
    /**
     * Indexed by adapter position, so the colors array needs at least as many entries as there are
     * items.
     */
    int[] colors;

    public BabyAdapter(Activity activity) {
        this.activity = activity;
        colors = activity.getResources().getIntArray(R.array.colors);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.babyicon, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.fl.setBackgroundColor(colors[position]);
        holder.icon.setImageResource(getimage(data.get(position).getImage()));
        holder.back.setText(data.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exact, case-sensitive title match picks the photo screen.
                if (data.get(position).getName().equals("Monthly Baby Photo")) {
                    Intent ii = new Intent(activity, PhotoActivity.class);
                    ii.putExtra("name", data.get(position).getName());
                    // The position is sent as a String, e.g. 3 becomes "3".
                    ii.putExtra("posi", "" + position);
                    ShoterUtils.showInterAds(activity, ii);

                } else {
                    Intent ii = new Intent(activity, BabyscheduleActivity.class);
                    ii.putExtra("name", data.get(position).getName());
                    ii.putExtra("posi", "" + position);
                    ShoterUtils.showInterAds(activity, ii);

                }
            }
        });
    }

    /**
     * Maps lowercase image keys to drawables; any unknown key, including differently cased ones,
     * falls back to the feeding icon.
     */
    public int getimage(String image) {
        switch (image) {
            case "feeding":
                return R.drawable.feeding;
            case "diaper":
                return R.drawable.diaper;
            case "sleeping":
                return R.drawable.sleeping;
            case "playing":
                return R.drawable.playing;
            case "growth":
                return R.drawable.growth;
            case "health":
                return R.drawable.health;
            case "pumping":
                return R.drawable.pumping;
            case "camera":
                return R.drawable.camera;
            default:
                return R.drawable.feeding;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout fl;
        private TextView back;
        private ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fl = itemView.findViewById(R.id.fl);
            back = itemView.findViewById(R.id.tv_back);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }

    public void loaddata(List<Datum> data) {
        // Keeps the caller's list reference rather than a copy, then rebinds every tile.
        this.data = data;
        notifyDataSetChanged();
    }
}
