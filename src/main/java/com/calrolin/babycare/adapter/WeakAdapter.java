/*
 * Renders a list of EventItem rows, each with an icon chosen from the event's schedulename, a time
 * line such as "02:05 PM Tue," and a detail line. The detail line depends on the event. Growth
 * rows show the subname and unit, Temperature rows show the health value and subname, and the rest
 * prefix a short duration built from the "HH:mm:ss" scheduletime text. addData swaps in the list
 * and redraws. Every item must be an EventItem, since binding casts without checking.
 */
package com.calrolin.babycare.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.model.EventItem;
import com.calrolin.babycare.model.ListItem;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class WeakAdapter extends RecyclerView.Adapter<WeakAdapter.ViewHolder> {
    /**
     * Empty until addData, so getItemCount returns 0 before then.
     */
    private List<ListItem> items = Collections.emptyList();
    Activity activity;
    /**
     * One value shared by all rows; it holds the duration text of the most recently bound
     * non-Temperature row.
     */
    String duration = "";
    public WeakAdapter(FragmentActivity activity) {
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventlayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A ListItem of any other type makes this cast throw ClassCastException.
        final EventItem item = (EventItem) items.get(position);
        holder.ivview.setVisibility(View.GONE);
        // getimage returns 0 for names outside its switch.
        holder.ivimage.setImageResource(getimage(item.getEvent().schedulename));
        try {
            // The pattern gives 12-hour time, AM/PM marker and short weekday in the default
            // locale, so 14:05 on a Tuesday shows as "02:05 PM Tue" with English settings.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a E");
            String date = sdf.format(item.getEvent().scheduledateandtime);
            holder.txtdetailtime.setText(date + ",");
        } catch (Exception ex) {
            // Formatting errors, such as a scheduledateandtime that is neither a Date nor a
            // Number, are only logged, and a reused view keeps its previous time text.
            Log.d("TAG", "initView: " + ex.getMessage());
        }
        // duration is an adapter field. It is reset here, and Temperature rows never read it.
        if (!item.getEvent().schedulesubname.equals("Temperature")) {
            duration = "";
            if (item.getEvent().scheduletime != null && !item.getEvent().scheduletime.isEmpty()) {
                // Expects three colon-separated parts of two digits each; a shorter string throws
                // an index exception that is not caught here.
                String[] stringTime = item.getEvent().scheduletime.split(":");
                //00:00:00
                if (stringTime[0].equals("00")) {
                    // Zero hours and zero minutes show seconds only with the leading zero dropped,
                    // so "00:00:07" gives "7s, ".
                    if (stringTime[1].equals("00")) {
                        if (stringTime[2].substring(0, 1).equals("0")) {
                            duration = duration + stringTime[2].substring(1, 2) + "s, ";
                        } else {
                            duration = duration + stringTime[2] + "s, ";
                        }
                    } else if (stringTime[1].substring(0, 1).equals("0")) {
                        // Zero hours but some minutes show minutes only and ignore seconds, so
                        // "00:05:30" gives "5m, ".
                        duration = duration + stringTime[1].substring(1, 2) + "m, ";
                    } else {
                        duration = duration + stringTime[1] + "m, ";
                    }
                } else {
                    if (stringTime[0].substring(0, 1).equals("0")) {
                        // With hours, the hour starts the text, so "01:20:00" gives "1h " and then
                        // "20m, ", making "1h 20m, ".
                        duration = stringTime[0].substring(1, 2) + "h ";
                    } else {
                        duration = stringTime[0] + "h ";
                    }
                    if (stringTime[1].equals("00")) {
                        // Zero minutes fall back to seconds, so "02:00:45" gives "2h 45s, ".
                        if (stringTime[2].substring(0, 1).equals("0")) {
                            duration = duration + stringTime[2].substring(1, 2) + "s, ";
                        } else {
                            duration = duration + stringTime[2] + "s, ";
                        }
                    } else if (stringTime[1].substring(0, 1).equals("0")) {
                        duration = duration + stringTime[1].substring(1, 2) + "m, ";
                    } else {
                        duration = duration + stringTime[1] + "m, ";
                    }

                }
            }
        }

        // Growth is tested before Temperature, so a Growth event with a Temperature subname still
        // shows subname and unit.
        if (item.getEvent().schedulename.equals("Growth")) {
            holder.txtdetail.setText(item.getEvent().schedulesubname + " " + item.getEvent().scheduleunit);
        } else if (item.getEvent().schedulesubname.equals("Temperature")) {
            holder.txtdetail.setText(item.getEvent().schedulehealth + ", " + item.getEvent().schedulesubname);
        } else {
            // A row without scheduletime shows only the subname, because duration was reset to
            // empty above.
            holder.txtdetail.setText(duration + item.getEvent().schedulesubname);
        }
    }

    /**
     * Maps a category to its drawable; matching is case-sensitive and a null name throws
     * NullPointerException from the switch.
     */
    public int getimage(String name) {

        switch (name) {
            case "Feeding":

                return R.drawable.feeding;
            case "Sleep":

                return R.drawable.sleeping;
            case "Health":

                return R.drawable.health;
            case "Diapering":

                return R.drawable.diaper;
            case "Growth":

                return R.drawable.growth;
            case "Leisure":

                return R.drawable.playing;
            case "Pumping":

                return R.drawable.pumping;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void addData(List<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cdimage;
        ImageView ivimage;
        ImageView ivview;
        TextView txtdetail;
        TextView txtdetailtime;
        TextView tvtitle;

        public ViewHolder(View view) {
            super(view);
            cdimage = view.findViewById(R.id.cd_image);
            ivimage = view.findViewById(R.id.iv_image);
            tvtitle = view.findViewById(R.id.tv_title);
            txtdetail = view.findViewById(R.id.txt_detail);
            txtdetailtime = view.findViewById(R.id.txt_detailtime);
            ivview = view.findViewById(R.id.iv_view);

        }
    }


}
