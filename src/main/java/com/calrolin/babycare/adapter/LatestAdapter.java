/*
 * Renders logged events as rows. Each row shows an icon chosen from the event's schedulename and
 * the event time formatted as "hh:mm a,". The detail text depends on the event type. Growth rows
 * show the sub-name and unit, temperature rows show the health value, and all other rows prefix a
 * compact duration built from scheduletime in "HH:MM:SS" form. addData replaces the whole list and
 * redraws it.
 */
package com.calrolin.babycare.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.model.Event;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.ViewHolder> {
    /**
     * A field shared by all binds; it is reset only for non-temperature rows, which are also the
     * only rows that read it.
     */
    String duration = "";
    List<Event> childValue = new ArrayList<>();
    Activity activity;

    public LatestAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventlayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Event model = childValue.get(position);
        // The extra view icon is hidden on every row.
        holder.ivview.setVisibility(View.GONE);
         // getimage gives 0 for a name it does not know.
         holder.ivimage.setImageResource(getimage(model.schedulename));
        try {
            // 12-hour clock with an AM/PM marker; a formatting exception is only logged, so the
            // rest of the row still binds.
            DateFormat detailtime = new SimpleDateFormat("hh:mm a");
            String s = detailtime.format(model.scheduledateandtime);
            holder.txtdetailtime.setText(s + ",");
        } catch (Exception e) {
            Log.d("TAG", "initView: " + e.getMessage());
        }


        if (!model.schedulesubname.equals("Temperature")) {
            duration = "";
            if (model.scheduletime != null && !model.scheduletime.isEmpty()) {
                // Expects three two-digit parts. Hours and minutes drop a leading zero and seconds
                // show only when minutes are "00": "00:00:07" gives "7s, ", "00:12:40" gives "12m,
                // ", "01:05:30" gives "1h 5m, " and "02:00:09" gives "2h 9s, ".
                String[] splist = model.scheduletime.split(":");
                if (splist[0].equals("00")) {
                    if (splist[1].equals("00")) {
                        if (splist[2].substring(0, 1).equals("0"))
                            duration = duration + splist[2].substring(1, 2) + "s, ";
                        else
                            duration = duration + splist[2] + "s, ";

                    } else {
                        if (splist[1].substring(0, 1).equals("0"))
                            duration = duration + splist[1].substring(1, 2) + "m, ";
                        else
                            duration = duration + splist[1] + "m, ";

                    }
                } else {
                    if (splist[0].substring(0, 1).equals("0"))
                        duration = splist[0].substring(1, 2) + "h ";
                    else
                        duration = splist[0] + "h ";

                    if (splist[1].equals("00")) {
                        if (splist[2].substring(0, 1).equals("0"))
                            duration = duration + splist[2].substring(1, 2) + "s, ";
                        else
                            duration = duration + splist[2] + "s, ";

                    } else {
                        if (splist[1].substring(0, 1).equals("0"))
                            duration = duration + splist[1].substring(1, 2) + "m, ";
                        else
                            duration = duration + splist[1] + "m, ";

                    }


                }

            }
        }
        // Growth is tested first, so a Growth row shows its unit text even if its sub-name is
        // "Temperature".
        if (model.schedulename.equals("Growth"))
            holder.txtdetail.setText(model.schedulesubname + " " + model.scheduleunit);
        else if (model.schedulesubname.equals("Temperature"))
            holder.txtdetail.setText(model.schedulehealth + ", " + model.schedulesubname);
        else
            holder.txtdetail.setText(duration + model.schedulesubname);
    }

    @Override
    public int getItemCount() {
        return childValue.size();
    }

    /**
     * Keys are capitalised event names, unlike BabyAdapter's lowercase keys; there is no fallback
     * icon.
     */
    public int getimage(String image) {
        switch (image) {
            case "Feeding":
                return R.drawable.feeding;
            case "Diapering":
                return R.drawable.diaper;
            case "Sleep":
                return R.drawable.sleeping;
            case "Leisure":
                return R.drawable.playing;
            case "Growth":
                return R.drawable.growth;
            case "Health":
                return R.drawable.health;
            case "Pumping":
                return R.drawable.pumping;
            default:
                return 0;
        }
    }

    public void addData(List<Event> childValue) {
        // Stores the caller's list reference and redraws all rows.
        this.childValue = childValue;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cdimage;
        TextView tvtitle,txtdetail,txtdetailtime;
        ImageView ivimage,ivview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cdimage = itemView.findViewById(R.id.cd_image);
            tvtitle = itemView.findViewById(R.id.tv_title);
            txtdetail = itemView.findViewById(R.id.txt_detail);
            txtdetailtime = itemView.findViewById(R.id.txt_detailtime);
            ivview = itemView.findViewById(R.id.iv_view);
            ivimage = itemView.findViewById(R.id.iv_image);
        }
    }
}
