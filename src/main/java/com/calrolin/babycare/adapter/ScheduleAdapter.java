/*
 * Lists schedule names as cards, each showing the full name and its first letter in upper case on
 * a background colour taken from the R.array.colors resource. The name field decides what a tap
 * does. Feeding, Sleep, Health, Diapering, Growth, Leisure and Pumping forward the tapped name to
 * a BabyscheduleActivity method, "camera" only shows a toast, and any other value does nothing.
 * The posi string must parse as an integer index into that colour array.
 */
package com.calrolin.babycare.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.activity.BabyscheduleActivity;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {
    Activity activity;
    String[] data;
    /**
     * Loaded once in the constructor and indexed by posi for every card.
     */
    int[] colors;
    /**
     * Colour index kept as text and parsed on each bind; a non-numeric value throws
     * NumberFormatException and an index past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    String posi ;
    /**
     * Category key matched case-sensitively in whattodo, so "feeding" matches no case.
     */
    String name ;
    public ScheduleAdapter(Activity activity, String[] data,String posi,String name) {
        this.activity = activity;
        this.data = data;
        this.posi = posi;
        this.name =name;
        colors = activity.getResources().getIntArray(R.array.colors);

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every card gets the same colour because the index comes from posi, not from position.
        viewHolder.rltitle.setCardBackgroundColor(colors[Integer.parseInt(posi)]);

        // substring(0,1) needs a non-empty name; "feeding" shows "F".
        viewHolder.tvtitle.setText("" + data[position].substring(0,1).toUpperCase());
        viewHolder.txttitle.setText("" + data[position]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whattodo(data[position] ,position);
            }
        });
    }
    /**
     * Feeding, Sleep, Leisure and Pumping share selectSchedule, while Health, Diapering and Growth
     * each have their own handler. Every case except camera casts activity to
     * BabyscheduleActivity, so those categories need that host.
     */
    private void whattodo(String schedulename, int position) {
        // A switch on a String throws NullPointerException when name is null.
        switch (name){
            case "camera":
                Toast.makeText(activity, "open Camera", Toast.LENGTH_SHORT).show();
                break;
            case "Feeding":
                ((BabyscheduleActivity)activity).selectSchedule(data[position]);
                break;
            case "Sleep":
                ((BabyscheduleActivity)activity).selectSchedule(data[position]);
                break;
            case "Health":
                ((BabyscheduleActivity)activity).selecthealth(data[position]);
                break;
            case "Diapering":
                ((BabyscheduleActivity)activity).savediadata(data[position]);
                break;
            case "Growth":
                ((BabyscheduleActivity)activity).selectgrowth(data[position]);
                break;
            case "Leisure":
                ((BabyscheduleActivity)activity).selectSchedule(data[position]);
                break;
            case "Pumping":
                ((BabyscheduleActivity)activity).selectSchedule(data[position]);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txttitle;
        private TextView tvtitle;
        private CardView rltitle;


        public ViewHolder(View itemView) {
            super(itemView);
            txttitle = itemView.findViewById(R.id.txt_title);
            tvtitle = itemView.findViewById(R.id.tv_title);
            rltitle = itemView.findViewById(R.id.rl_title);


        }

    }

}
