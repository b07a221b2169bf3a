/*
 * Lists every PhotoFilter from the photo editor library as a row with a readable name and forwards
 * the tapped filter to the FilterListener given at construction. Binding and click handling index
 * the same values() array, so a row's label and its reported filter always agree.
 */
package com.cyneDex.ImageEditorUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.R;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * One row per PhotoFilter, showing its name; a tap reports the filter to the FilterListener.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    /**
     * The declaration order of the enum sets the row order, and its length is what getItemCount
     * returns.
     */
    private final PhotoFilter[] mFilters = PhotoFilter.values();
    private final FilterListener mFilterListener;

    public FilterViewAdapter(FilterListener filterListener) {
        mFilterListener = filterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // AUTO_FIX is shown as "AUTO FIX".
        holder.txtFilterName.setText(mFilters[position].name().replace('_', ' '));
    }

    @Override
    public int getItemCount() {
        return mFilters.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the row is tapped, not when it is bound, so
                    // it follows the row's current place in the layout.
                    mFilterListener.onFilterSelected(mFilters[getLayoutPosition()]);
                }
            });
        }
    }
}
