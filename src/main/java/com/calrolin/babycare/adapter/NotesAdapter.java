/*
 * Lists notes with a one-letter avatar, title, message and timestamp. A long press opens a
 * confirmation dialog, and confirming deletes the note's document from the noteRegistration
 * collection in Firestore by noteid. The progress view is the static CalenderFragment.progress,
 * shared with that fragment. It is shown when deletion starts and hidden on success or failure.
 * Only after the remote delete succeeds is the note removed from the local list and the rows
 * refreshed.
 */
package com.calrolin.babycare.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.fragment.CalenderFragment;
import com.calrolin.babycare.model.NotesModel;
import com.calrolin.babycare.utils.BabyCare;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.Viewholder> {
    List<NotesModel> notesModels = new ArrayList<>();
    Activity activity;

    public NotesAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.noteview, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Avatar letter is the title's first character upper-cased, e.g. "walk" shows "W"; a
        // non-empty notetitle is required here.
        holder.tvtitle.setText(notesModels.get(position).notetitle.substring(0, 1).toUpperCase());
        // Selected state is what lets marquee ellipsizing scroll, if the layout enables it for
        // these texts.
        holder.txttitle.setSelected(true);
        holder.txttitlemessage.setSelected(true);
        holder.txttitle.setText(notesModels.get(position).notetitle);
        holder.txttitlemessage.setText(notesModels.get(position).notemessage);
        // Full month name, two-digit day and 24-hour time.
        DateFormat dateFormat = new SimpleDateFormat("MMMM dd HH:mm");
        String date1 = dateFormat.format(notesModels.get(position).notedatetime);
        holder.txtdate.setText("" + date1);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position captured at bind time is what the delete later removes, so rows
                // must be rebound after any removal.
                opendialog(notesModels.get(position).noteid, position);
                return true;
            }
        });

    }

    private void opendialog(String noteid, int posi) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The content root is passed only so the inflated layout gets proper layout params; it is
        // not attached.
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.customview, viewGroup, false);
        TextView maintitle = dialogView.findViewById(R.id.txt_maintitle);
        TextView mainmessage = dialogView.findViewById(R.id.txt_mainmessage);
        EditText edittext = dialogView.findViewById(R.id.edt_text);
        EditText edittexttitle = dialogView.findViewById(R.id.edt_texttitle);
        TextView buttonOK = dialogView.findViewById(R.id.buttonOk);
        // The dialog layout is shared with input dialogs, so the edit fields are hidden, the text
        // views shown, and the button relabelled as delete.
        edittext.setVisibility(View.GONE);
        edittexttitle.setVisibility(View.GONE);
        maintitle.setVisibility(View.VISIBLE);
        mainmessage.setVisibility(View.VISIBLE);
        maintitle.setText("" + activity.getResources().getString(R.string.delete));
        mainmessage.setText("" + activity.getResources().getString(R.string.deletemessage));
        buttonOK.setText("" + activity.getResources().getString(R.string.del));

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // A transparent window lets only the custom layout's own background show around the
        // dialog.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the spinner appears and the delete request goes out.
                alertDialog.dismiss();
                CalenderFragment.progress.setVisibility(View.VISIBLE);
                deleteNotes(noteid, posi);
            }
        });


    }

    private void deleteNotes(String noteid, int posi) {
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("noteRegistration").document(noteid)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // After the item is removed, the full refresh rebinds every row so the
                        // click listeners capture updated positions; without it, later deletes
                        // would use stale indices.
                        notifyItemRemoved(posi);
                        notesModels.remove(posi);
                        notifyDataSetChanged();
                        // The shared spinner is cleared on both the success and the failure path.
                        CalenderFragment.progress.setVisibility(View.GONE);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("TAG", "onFailure: " + e.getMessage());
                CalenderFragment.progress.setVisibility(View.GONE);
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return notesModels.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView tvtitle, txttitle, txtdate, txttitlemessage;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tvtitle = itemView.findViewById(R.id.tv_title);
            txttitle = itemView.findViewById(R.id.txt_title);
            txtdate = itemView.findViewById(R.id.txt_date);
            txttitlemessage = itemView.findViewById(R.id.txt_titlemessage);
        }
    }

    public void loadnotes(List<NotesModel> notesModels) {
        // Keeps the caller's list reference, so later deletions also remove items from that list.
        this.notesModels = notesModels;
        notifyDataSetChanged();
    }
}
