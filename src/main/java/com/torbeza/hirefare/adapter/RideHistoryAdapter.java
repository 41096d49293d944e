/*
 * Shows ride records read-only in a RecyclerView, paging the same way as HistoryAdapter. A scroll
 * listener calls ILoadMore near the end of the list, and isLoading blocks repeat calls until
 * setLoaded. Null entries draw as a spinner row. Trip rows show date, time, duration, distance,
 * waiting time and fare. When the row layout has them, they also show driver name, contact number
 * and vehicle type. The only button shows the record as an encoded JSON QR code in a dialog; there
 * is no delete.
 */
package com.torbeza.hirefare.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torbeza.hirefare.R;
import com.torbeza.hirefare.database.TakeMeHireModel;
import com.torbeza.hirefare.interfaces.ILoadMore;
import com.torbeza.hirefare.util.CodecUtil;
import com.torbeza.hirefare.util.NumberUtil;
import com.torbeza.hirefare.util.QrGeneratorUtil;

import java.util.List;

public class RideHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    //To Load more Parameters
    ILoadMore loadMore;

    int lastVisiableHistory;
    int totalHistoryCount;
    /**
     * Stays true after a fetch is requested until setLoaded is called, so scrolling meanwhile asks
     * for nothing more.
     */
    boolean isLoading;
    /**
     * With 30 items and row 25 the last visible, 30 <= 25 + 5 holds and a fetch is asked for.
     */
    int visiableThreshold = 5;

    Activity activity;
    List<TakeMeHireModel> histories;

    /**
     * Needs a LinearLayoutManager already attached to recyclerView, since it is cast and kept for
     * the scroll listener.
     */
    public RideHistoryAdapter(RecyclerView recyclerView, Activity activity, List<TakeMeHireModel> histories) {
        this.activity = activity;
        this.histories = histories;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //Set event
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalHistoryCount = linearLayoutManager.getItemCount();
                lastVisiableHistory = linearLayoutManager.findLastVisibleItemPosition();
                // All three conditions must hold. Without a loadMore callback the flag is not set,
                // so a callback added later can still fire.
                if (!isLoading && totalHistoryCount <= (lastVisiableHistory + visiableThreshold) && loadMore != null) {
                    loadMore.onLoadMore();
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder selects the loading layout.
        return histories.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setLoadMore(ILoadMore loadMore) {
        this.loadMore = loadMore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two codes from getItemViewType are handled; the null return is not reached
        // through it.
        if (viewType == VIEW_TYPE_ITEM) {
            // Uses ride_history_item_layout, whose views ItemRiderViewHolder looks up.
            View view = LayoutInflater.from(activity).inflate(R.layout.ride_history_item_layout, parent, false);
            return new ItemRiderViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.history_loading, parent, false);
            return new LoadingRiderViewHolder(view);
        }
        return null;
    }

    /**
     * Fills trip rows from the record at position and sets the receipt listener again on each
     * bind. Loading rows only get an indeterminate spinner.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemRiderViewHolder) {
            final TakeMeHireModel history=histories.get(position);
            final ItemRiderViewHolder viewHolder=(ItemRiderViewHolder)holder;
            viewHolder.txtStartDate.setText(history.getStartDate());
            viewHolder.txtStartTime.setText(history.getStartTime());
            viewHolder.txtTripTime.setText(history.getTotalTime());
            viewHolder.txtTotalDistace.setText(NumberUtil.get2DecimalPointFormatteredValue(history.getTotalDistance())+" "+history.getDistanceUnit());
            viewHolder.txtTotalWaitingTime.setText(history.getWaitingTime());
            viewHolder.txtTotalFare.setText(history.getCurrency()+" "+NumberUtil.get2DecimalPointFormatteredValue(history.getTotalFare()));

            // Only the driver-name view is tested; the contact and vehicle views are set in the
            // same branch.
            if (viewHolder.txtDriverName!=null){
                viewHolder.txtDriverName.setText(history.getDriverName());
                viewHolder.txtContactNo.setText(history.getDriverContactNo());
                viewHolder.txtVehicleType.setText(history.getVehicleType());
            }
            viewHolder.iBtnBReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null bitmap means no dialog is shown for this tap.
                    Bitmap qrCodeImg= QrGeneratorUtil.generateQrCode(getContentOfQr(history));
                    if (qrCodeImg!=null){
                        final Dialog dialog = new Dialog(view.getContext());
                        // Must come before setContentView, as Android rejects feature requests
                        // once content is added.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.qr_code_popup_layout);
                        ImageView image = dialog.findViewById(R.id.image);
                        image.setImageBitmap(qrCodeImg);
                        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                        // if button is clicked, close the custom dialog
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });

        } else if (holder instanceof LoadingRiderViewHolder) {
            LoadingRiderViewHolder loadingViewHolder=(LoadingRiderViewHolder)holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Turns the whole record into Jackson JSON and runs it through CodecUtil.encode. On
     * JsonProcessingException it logs the trace and returns the empty string it started with.
     */
    private String getContentOfQr(TakeMeHireModel history) {
        ObjectMapper objectMapper = new ObjectMapper();
        String historyString="";
        try {
            historyString = objectMapper.writeValueAsString(history);
            historyString= CodecUtil.encode(historyString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


        return historyString;
    }

    @Override
    public int getItemCount() {
        // Counts null loading entries as rows too.
        return histories.size();
    }

    /**
     * Called by the owner once new rows are added, which re-arms the load-more check.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
