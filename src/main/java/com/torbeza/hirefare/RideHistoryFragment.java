/*
 * Lists the rides stored from scanned receipts and opens ScanActivity from the scan button. The
 * rides are paged ten at a time with HistoryFragment's LoadTenMore, the same way the hire history
 * is paged. Rows come from getAllRides instead of getAllHires, and no income totals are shown.
 */
package com.torbeza.hirefare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbeza.hirefare.adapter.RideHistoryAdapter;
import com.torbeza.hirefare.database.DatabaseHandler;
import com.torbeza.hirefare.database.TakeMeHireModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rides added from scanned QR receipts, newest first, and the way to the receipt scanner.
 */
public class RideHistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ride_history, container, false);
        rootView.findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ScanActivity.class));
            }
        });

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerRideHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // All ride rows are read once here. rides, the adapter's list, starts empty, and
        // LoadTenMore adds the first ten before layout.
        List<TakeMeHireModel> all = new DatabaseHandler(getActivity()).getAllRides();
        List<TakeMeHireModel> rides = new ArrayList<>();
        final RideHistoryAdapter adapter = new RideHistoryAdapter(recyclerView, getActivity(), rides);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMore(new HistoryFragment.LoadTenMore(recyclerView, rides, all, new Runnable() {
            @Override
            public void run() {
                // Called after each batch so the adapter accepts the next load-more request.
                adapter.setLoaded();
            }
        }));
        return rootView;
    }
}
