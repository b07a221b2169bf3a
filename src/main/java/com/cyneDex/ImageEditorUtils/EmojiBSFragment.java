/*
 * Shows a dialog whose emoji are TextViews inside one container and hands the tapped emoji's text
 * to whoever registered through setEmojiListener. Clicks are wired once the view exists, with one
 * listener per child.
 */
package com.cyneDex.ImageEditorUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyneDex.R;

/**
 * Emoji picker dialog: a tap passes that emoji to the EmojiListener and closes the dialog.
 */
public class EmojiBSFragment extends DialogFragment {

    private EmojiListener mEmojiListener;

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    public void setEmojiListener(EmojiListener emojiListener) {
        mEmojiListener = emojiListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each TextView's text is the emoji it adds.
        ViewGroup emojis = view.findViewById(R.id.llEmoji);
        for (int i = 0; i < emojis.getChildCount(); i++) {
            // Every direct child is cast to TextView on click, so the container must hold only
            // TextViews or the tap throws.
            emojis.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEmojiListener != null) {
                        mEmojiListener.onEmojiClick(((TextView) v).getText().toString());
                    }
                    // Dismissal happens even with no listener set, so every tap closes the picker.
                    dismiss();
                }
            });
        }
    }
}
