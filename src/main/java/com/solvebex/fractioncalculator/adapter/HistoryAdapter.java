/*
 * Displays HistoryModel entries in a RecyclerView, one inflated raw_history row per entry. Each
 * bind reformats the stored timestamp through changeDateFormat and renders the stored answer
 * markup in a custom font, with Utils.FractionTagHandler interpreting its custom tags. Row clicks
 * go to the ItemClickListener set through setClickListener, together with the row's adapter
 * position; with no listener set, clicks are ignored.
 */
package com.solvebex.fractioncalculator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.model.HistoryModel;
import com.solvebex.fractioncalculator.utility.KeyboardTextView;
import com.solvebex.fractioncalculator.utility.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows saved calculations; each row's answer is markup that may use <afrc> tags, rendered through
 * Utils.FractionTagHandler.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ArrayList<HistoryModel> list;
    private Context context;

    public HistoryAdapter(Context context, ArrayList<HistoryModel> list) {
        this.context = context;
        // The caller's list is kept as given, not copied, so getItemCount and getItem read it
        // directly and later changes to it must be followed by an adapter notification.
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = mInflater.inflate(R.layout.raw_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        HistoryModel data = getItem(position);

        // If the stored timestamp does not parse, changeDateFormat returns null and the time view
        // gets no text.
        holder.tv_history_time.setText(changeDateFormat(data.getHs_datetime()));

        String ansWhole = data.getHs_ans_whole();

        // The font is loaded from assets on every bind, not once per adapter.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "Nutso2.otf");
        holder.tv_history_equation.setTypeface(myCustomFont);
        // The answer string is parsed as HTML on each bind, and the tag handler is called for tags
        // that Html does not handle itself.
        holder.tv_history_equation.setText(Html.fromHtml(ansWhole, null, new Utils.FractionTagHandler()));

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tv_history_equation;
        KeyboardTextView tv_history_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_history_equation = itemView.findViewById(R.id.tv_history_equation);
            tv_history_time = itemView.findViewById(R.id.tv_history_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION when the row is being removed as
            // it is tapped; the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public HistoryModel getItem(int id) {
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

    /**
     * Converts a day/month/year timestamp with 24-hour time into one with a short month name and
     * 12-hour time, so 14:07:09 becomes 02:07 PM. Both patterns use Locale.US, so month names and
     * the AM/PM marker stay English whatever the device locale. Returns null when the input does
     * not match the source pattern.
     */
    public String changeDateFormat(String old_date) {
        String dateStr;
        DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        DateFormat targetFormat = new SimpleDateFormat("dd MMM,yyyy hh:mm aa", Locale.US);
        try {
            Date date = originalFormat.parse(old_date);
            dateStr = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dateStr = null;
        }
        return dateStr;
    }
}
