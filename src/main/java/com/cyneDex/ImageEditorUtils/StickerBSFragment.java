/*
 * Wires a click handler on each child of the sticker container once the view exists. The handler
 * reads the image straight from the tapped view, so this class keeps no list of stickers.
 */
package com.cyneDex.ImageEditorUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyneDex.R;

/**
 * Sticker picker dialog: a tap passes that sticker's bitmap to the StickerListener and closes
 * the dialog.
 */
public class StickerBSFragment extends DialogFragment {

    private StickerListener mStickerListener;

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each ImageView shows a PNG sticker; its bitmap is what gets added.
        ViewGroup stickers = view.findViewById(R.id.llStickers);
        for (int i = 0; i < stickers.getChildCount(); i++) {
            stickers.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStickerListener != null) {
                        // Each child must be an ImageView whose drawable is a BitmapDrawable, or
                        // these casts throw. The bitmap passed on is the one the view is showing.
                        mStickerListener.onStickerClick(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
                    }
                    // The dialog closes whether or not a listener was set.
                    dismiss();
                }
            });
        }
    }
}
