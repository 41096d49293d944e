/*
 * Keeps the progress bar of the loading row shown for a null list entry while more rows are
 * fetched.
 */
package com.torbeza.hirefare.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.torbeza.hirefare.R;

class LoadingRiderViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public LoadingRiderViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progressBar);
    }
}
