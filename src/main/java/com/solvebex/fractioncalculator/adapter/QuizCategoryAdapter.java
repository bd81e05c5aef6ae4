/*
 * Displays quiz categories from QuizCategoryModel rows, showing each category's name and, when
 * there is one, its best score. The score string is either "0", meaning no score yet and hiding
 * the score view, or two values joined by a colon: the seconds taken, then the score. Clicks go to
 * the listener registered with setClickListener, along with the row's adapter position.
 */
package com.solvebex.fractioncalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.model.QuizCategoryModel;
import com.solvebex.fractioncalculator.utility.KeyboardTextView;

import java.util.ArrayList;

public class QuizCategoryAdapter extends RecyclerView.Adapter<QuizCategoryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ArrayList<QuizCategoryModel> list;
    private Context context;

    public QuizCategoryAdapter(Context context, ArrayList<QuizCategoryModel> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.raw_quiz_categoty, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        QuizCategoryModel data = getItem(position);

        holder.tv_category.setText(data.getCat_name());
        // This raw text is overwritten below when the score is not "0"; it stays only while the
        // view is hidden.
        holder.tv_bestscore.setText(data.getCat_score());

        if (data.getCat_score().equals("0")) {
            // INVISIBLE rather than GONE keeps the space the score view takes in the row.
            holder.tv_bestscore.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_bestscore.setVisibility(View.VISIBLE);
            // Any score other than "0" needs a colon, since scr[1] is read. For "45:8" the text
            // becomes "Best Score : 8(45 seconds)".
            String[] scr = data.getCat_score().split(":");
            holder.tv_bestscore.setText("Best Score : " +  scr[1] + "(" + scr[0] + " seconds)");
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        KeyboardTextView tv_category, tv_bestscore;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_category = itemView.findViewById(R.id.tv_category);
            tv_bestscore = itemView.findViewById(R.id.tv_bestscore);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION if the row is being removed when
            // tapped.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public QuizCategoryModel getItem(int id) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by whoever wants to respond to row click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
