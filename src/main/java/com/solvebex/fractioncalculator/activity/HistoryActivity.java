/*
 * Shows every row of the history table in a list and handles two inputs: tapping a row sends that
 * row's id to HomeActivity and closes this screen, and the clear control empties the table and the
 * list. The list read in onCreate goes to the adapter. The clear handler empties that same list
 * and then notifies the adapter. Nothing reloads the list afterwards.
 */
package com.solvebex.fractioncalculator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.adapter.HistoryAdapter;
import com.solvebex.fractioncalculator.database.CalcDatabase;
import com.solvebex.fractioncalculator.model.HistoryModel;
import com.solvebex.fractioncalculator.utility.Utils;

import java.util.ArrayList;

/**
 * Lists the saved calculations. A tap reopens that equation on the calculator; clear deletes the
 * whole history.
 */
public class HistoryActivity extends AppCompatActivity implements HistoryAdapter.ItemClickListener {

    RecyclerView rv_history;
    TextView tv_clear_history;
    CalcDatabase database;
    ArrayList<HistoryModel> list;
    HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        database = new CalcDatabase(this);
        rv_history = findViewById(R.id.rv_history);
        tv_clear_history = findViewById(R.id.tv_clear_history);

        // Read once here, so a calculation saved while this screen exists only shows up when the
        // screen is created again.
        list = database.getAllEquations();
        adapter = new HistoryAdapter(this, list);
        adapter.setClickListener(this);
        rv_history.setLayoutManager(new LinearLayoutManager(this));
        rv_history.setAdapter(adapter);

        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is emptied first and then the in-memory list, so screen and table agree.
                // Without notifyDataSetChanged, rows already drawn would stay on screen.
                database.deleteHistory();
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // A click can land on a row whose adapter position is already gone, reported as
        // NO_POSITION. There is then no item to reopen.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // HomeActivity.init restores the equation stored under this id.
        Intent i = new Intent(this, HomeActivity.class);
        // Despite its key, the extra carries the row's database id, not its place in the list.
        i.putExtra("position", adapter.getItem(position).getId());
        // If a HomeActivity is already in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a second calculator. finish then drops this screen, so back does not
        // return here.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a Firebase screen view named after this class on every resume, not only on
        // creation.
        Utils.firebaseAnalysis(this, getClass().getSimpleName());
    }
}
