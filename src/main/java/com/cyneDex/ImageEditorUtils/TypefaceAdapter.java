/*
 * Fills a RecyclerView with one row per font file name, and draws each row's text in that font
 * loaded from assets/fonts. The constructor keeps the context and the name array. onBindViewHolder
 * loads a Typeface for the bound position. Each row's click handler sends the asset path, "fonts/"
 * plus the name, to the listener given through setOnTypefaceClickListener. Clicks are ignored
 * until a listener is set.
 */
package com.cyneDex.ImageEditorUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.R;

public class TypefaceAdapter extends RecyclerView.Adapter<TypefaceAdapter.ViewHolder> {

    private OnTypefaceClickListener onTypefaceClickListener;
    private LayoutInflater inflater;
    private String[] fontNames;
    private Context context;
    /**
     * Each entry in fontNames must be a file name under assets/fonts; the array must not be null,
     * because the item count reads its length.
     */
    TypefaceAdapter(@NonNull Context context, String[] fontNames){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.fontNames=fontNames;
    }



    @NonNull
    @Override
    public TypefaceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.text_typeface_item_layout, parent, false);
        return new TypefaceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypefaceAdapter.ViewHolder holder, int position) {
        // A new Typeface is loaded from assets on every bind; for example, the name "a.ttf" loads
        // "fonts/a.ttf".
        holder.type.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[position]));

    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView type;

        public ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.tvtype);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTypefaceClickListener != null) {
                        // getLayoutPosition gives the row's current place, so the path sent
                        // matches the font shown; row 2 sends "fonts/" + fontNames[2].
                        onTypefaceClickListener.onTypefaceClickListener("fonts/"+fontNames[getLayoutPosition()]);
                    }
                }
            });
        }

    }
    public interface OnTypefaceClickListener {
        void onTypefaceClickListener(String typefacePath);
    }

    /**
     * Can be called at any time, since the click handler reads the field on each click; passing
     * null turns click reports off.
     */
    public void setOnTypefaceClickListener(OnTypefaceClickListener onTypefaceClickListener) {
        this.onTypefaceClickListener = onTypefaceClickListener;
    }

}
