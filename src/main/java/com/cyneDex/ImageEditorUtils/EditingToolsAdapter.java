/*
 * Lists every ToolType as a tappable row. Binding and click handling read the same array, so
 * position n both shows and reports the same tool. The listener given to the constructor receives
 * each tap.
 */
package com.cyneDex.ImageEditorUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.R;

/**
 * One row per ToolType, showing its name; a tap reports the tool to the OnItemSelected listener.
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {

    /**
     * values() returns a new array in declaration order. Its length is the row count and its index
     * is the adapter position, so the rows follow the order of the enum.
     */
    private final ToolType[] mTools = ToolType.values();
    private final OnItemSelected mOnItemSelected;

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;
    }

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTool.setText(nameOf(mTools[position]));
    }

    @Override
    public int getItemCount() {
        return mTools.length;
    }

    /**
     * Maps a tool to its label string resource. The default branch covers STICKER and any constant
     * not named above, so every such tool shows the sticker label.
     */
    private static int nameOf(ToolType toolType) {
        switch (toolType) {
            case BRUSH:
                return R.string.label_brush;
            case TEXT:
                return R.string.label_text;
            case ERASER:
                return R.string.label_eraser;
            case FILTER:
                return R.string.label_filter;
            case EMOJI:
                return R.string.label_emoji;
            default:
                return R.string.label_sticker;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTool;

        ViewHolder(View itemView) {
            super(itemView);
            txtTool = itemView.findViewById(R.id.txtTool);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, not stored at bind time, so the
                    // reported tool matches the row's current place in the layout.
                    mOnItemSelected.onToolSelected(mTools[getLayoutPosition()]);
                }
            });
        }
    }
}
