/*
 * Lists saved hires and the income totals. onCreateView reads every hire row once through
 * DatabaseHandler and hands HistoryAdapter a list that starts empty. LoadTenMore then copies rows
 * from the full list into that list, ten at a time, whenever the adapter asks for more. The income
 * labels are filled from the same handler. updateIncomeDetails needs the label fields, so it works
 * only after onCreateView. LoadTenMore is package-visible, and RideHistoryFragment uses it for
 * rides.
 */
package com.torbeza.hirefare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbeza.hirefare.adapter.HistoryAdapter;
import com.torbeza.hirefare.database.DatabaseHandler;
import com.torbeza.hirefare.database.TakeMeHireModel;
import com.torbeza.hirefare.interfaces.ILoadMore;
import com.torbeza.hirefare.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The hires, newest first, with today's, yesterday's and this month's income.
 */
public class HistoryFragment extends Fragment {

    private TextView txtTodayIncome, txtYesterdayIncome, txtMonthIncome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        txtTodayIncome = rootView.findViewById(R.id.txtTodayIncome);
        txtYesterdayIncome = rootView.findViewById(R.id.txtYesterdayIncome);
        txtMonthIncome = rootView.findViewById(R.id.txtMonthIncome);

        // One handler serves both the income sums and the hire list.
        DatabaseHandler handler = new DatabaseHandler(getActivity());
        updateIncomeDetails(handler);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row is read up front; paging only limits how many are handed to the adapter.
        List<TakeMeHireModel> all = handler.getAllHires();
        List<TakeMeHireModel> histories = new ArrayList<>();
        // histories is the adapter's backing list, and LoadTenMore fills it in place, so the same
        // object must be passed to both.
        final HistoryAdapter adapter = new HistoryAdapter(recyclerView, getActivity(), histories, this);
        recyclerView.setAdapter(adapter);
        // The constructor already adds the first ten rows before the view is first laid out, so
        // they show without a notify call. The Runnable lets the adapter take the next load-more
        // request once a batch is in.
        adapter.setLoadMore(new LoadTenMore(recyclerView, histories, all, new Runnable() {
            @Override
            public void run() {
                adapter.setLoaded();
            }
        }));
        return rootView;
    }

    /**
     * Each sum is shown with two decimals, the way 203 becomes 203.00.
     */
    public void updateIncomeDetails(DatabaseHandler handler) {
        txtTodayIncome.setText("Today: " + NumberUtil.get2DecimalPointFormatteredValue(handler.getTodayHireIncome()));
        txtYesterdayIncome.setText("Yesterday: " + NumberUtil.get2DecimalPointFormatteredValue(handler.getYesterdayHireIncome()));
        txtMonthIncome.setText("This month: " + NumberUtil.get2DecimalPointFormatteredValue(handler.getThisMonthHireIncome()));
    }

    /**
     * Shows the rows read ten at a time: the first ten at once, then on each load more the loading
     * row (a null item) and the next ten.
     */
    static class LoadTenMore implements ILoadMore {

        private final RecyclerView recyclerView;
        private final List<TakeMeHireModel> shown;
        private final List<TakeMeHireModel> all;
        private final Runnable setLoaded;
        /**
         * Index in all of the first row not yet copied into shown.
         */
        private int next;

        LoadTenMore(RecyclerView recyclerView, List<TakeMeHireModel> shown, List<TakeMeHireModel> all, Runnable setLoaded) {
            this.recyclerView = recyclerView;
            this.shown = shown;
            this.all = all;
            this.setLoaded = setLoaded;
            addNextTen();
        }

        /**
         * Copies at most ten rows and advances next. With 23 rows the calls take 0 to 10, 10 to
         * 20, then 20 to 23. With no rows, subList(0, 0) adds nothing.
         */
        private void addNextTen() {
            int end = Math.min(next + 10, all.size());
            shown.addAll(all.subList(next, end));
            next = end;
        }

        @Override
        public void onLoadMore() {
            // When nothing is left, including when the list is empty, no loading row is shown.
            if (next == all.size()) {
                return;
            }
            // Posting moves the list change out of the callback that asked for it and onto a later
            // pass of the UI thread, since RecyclerView does not accept adapter changes during
            // scroll or layout.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // A null item stands for the loading row. It is last, and the removal below
                    // relies on that.
                    shown.add(null);
                    recyclerView.getAdapter().notifyItemInserted(shown.size() - 1);
                    // The loading row stays up for half a second before the batch replaces it.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shown.remove(shown.size() - 1);
                            addNextTen();
                            // The whole list is redrawn because one row was removed and up to ten
                            // were added.
                            recyclerView.getAdapter().notifyDataSetChanged();
                            // Only now may the adapter ask for another batch.
                            setLoaded.run();
                        }
                    }, 500);
                }
            });
        }
    }
}
