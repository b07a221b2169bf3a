/*
 * Reports brush changes from a dialog with colour swatches and two seek bars, sending each change
 * at once to the Properties listener. This one class listens to both bars and tells them apart by
 * view id in onProgressChanged. It stores no values, so the listener has to keep the current
 * colour, opacity and size.
 */
package com.cyneDex.ImageEditorUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyneDex.R;

/**
 * Brush settings dialog: a row of colours, an opacity bar (0-100) and a size bar (0-100).
 * Each change goes straight to the Properties listener; the dialog stays open.
 */
public class PropertiesBSFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    private Properties mProperties;

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    public void setPropertiesChangeListener(Properties properties) {
        mProperties = properties;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_properties_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each swatch picks its own background colour.
        ViewGroup colors = view.findViewById(R.id.llColors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProperties != null) {
                        // The swatch's background must be a ColorDrawable, or this cast throws.
                        // The value passed on is that drawable's full ARGB colour int.
                        mProperties.onColorChanged(((ColorDrawable) v.getBackground()).getColor());
                    }
                }
            });
        }
        ((SeekBar) view.findViewById(R.id.sbOpacity)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.sbSize)).setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code is forwarded as well as user drags.
        // With no listener set, every change is dropped.
        if (mProperties == null) {
            return;
        }
        if (seekBar.getId() == R.id.sbOpacity) {
            mProperties.onOpacityChanged(progress);
        } else if (seekBar.getId() == R.id.sbSize) {
            mProperties.onBrushSizeChanged(progress);
        }
    }

    /**
     * Only the running progress matters, so the start and end of a touch need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
