/*
 * Holds the views of one editable trip row for HistoryAdapter, found once at creation, with delete
 * and receipt buttons.
 */
package com.torbeza.hirefare.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbeza.hirefare.R;

class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set on each bind to the bound record's id; the delete listener reads it when the button is
     * pressed.
     */
    public int tripId;
    public TextView txtStartDate;
    public TextView txtStartTime;
    public TextView txtTripTime;
    public TextView txtTotalDistace;
    public TextView txtTotalWaitingTime;
    public TextView txtTotalFare;

    public ImageButton iBtnBReceipt;
    public ImageButton iBtnCancel;
    /**
     * The view ids must exist in history_item_layout, or the matching field stays null and binding
     * that field fails.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        iBtnCancel=itemView.findViewById(R.id.iBtnCancel);
        txtStartDate = itemView.findViewById(R.id.txtStartDate);
        txtStartTime = itemView.findViewById(R.id.txtStartTime);
        txtTripTime= itemView.findViewById(R.id.txtRideHistoryTripTime);
        txtTotalDistace = itemView.findViewById(R.id.txtRideHistoryTotalDistance);
        txtTotalWaitingTime = itemView.findViewById(R.id.txtRideHistoryWaitingTime);
        txtTotalFare = itemView.findViewById(R.id.txtTotalFare);
        iBtnBReceipt = itemView.findViewById(R.id.iBtnHistoryReceipt);
    }


}
