/*
 * Makes sure the quiz categories exist in the database, lists them with their stored best scores,
 * and opens QuizActivity for a tapped one. onCreate seeds the table only when it holds no
 * categories. onResume reads the rows again and builds a new adapter each time, so the list
 * reflects scores written while the quiz was open. The tapped category's name, id and score travel
 * to the quiz as string extras.
 */
package com.solvebex.fractioncalculator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.adapter.QuizCategoryAdapter;
import com.solvebex.fractioncalculator.database.CalcDatabase;
import com.solvebex.fractioncalculator.model.QuizCategoryModel;
import com.solvebex.fractioncalculator.utility.Utils;

/**
 * Lists the quiz categories with their best scores; a tap starts that quiz.
 */
public class QuizCategoryActivity extends AppCompatActivity implements QuizCategoryAdapter.ItemClickListener {

    /**
     * QuizActivity picks the operator by these words.
     */
    static final String[] CATEGORIES = {"Addition", "Subtraction", "Multiplication", "Division", "Mix"};

    RecyclerView rv_category;
    CalcDatabase database;
    QuizCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_category);
        database = new CalcDatabase(this);
        rv_category = findViewById(R.id.rv_category);
        rv_category.setLayoutManager(new LinearLayoutManager(this));

        // The categories are stored once, on first use, with no best score ("0").
        if (database.getAllCategory().isEmpty()) {
            // Only name and score are set on each new model; cat_id is left null here. The rows go
            // in the order of CATEGORIES.
            for (String name : CATEGORIES) {
                QuizCategoryModel category = new QuizCategoryModel();
                category.setCat_name(name);
                category.setCat_score("0");
                database.addCategory(category);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.firebaseAnalysis(this, getClass().getSimpleName());
        // Read again on every return, so a best score saved by the quiz shows.
        adapter = new QuizCategoryAdapter(this, database.getAllCategory());
        // Each new adapter needs the listener again, or taps after a return to this screen would
        // reach nothing.
        adapter.setClickListener(this);
        rv_category.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // getItem reads from the adapter built in the latest onResume, so the position matches the
        // rows currently shown.
        QuizCategoryModel category = adapter.getItem(position);
        Intent i = new Intent(this, QuizActivity.class);
        i.putExtra("cat_name", category.getCat_name());
        i.putExtra("cat_id", category.getCat_id());
        // The stored best goes along as text: "0" when there is none, else "time:points".
        i.putExtra("cat_score", category.getCat_score());
        startActivity(i);
    }
}
