/*
 * Collects a text with its colour and font. The two show methods pack the starting text and colour
 * into the arguments bundle, and onViewCreated unpacks them into the EditText before wiring the
 * swatches, the font list and the Done button. The colour and font are kept in fields that the
 * swatch and font handlers overwrite. Done reads those fields together with the current text.
 */
package com.cyneDex.ImageEditorUtils;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.R;

import java.io.IOException;

/**
 * Dialog to type a text and pick its colour and typeface. Done passes them to the TextEditor
 * listener (only when the text is not empty) and closes the dialog.
 */
public class TextEditorDialogFragment extends DialogFragment {

    /**
     * Used as the fragment tag when the dialog is shown.
     */
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";

    private EditText mAddTextEditText;
    /**
     * Starts from the colour in the arguments and is replaced by each swatch tap; Done reports its
     * latest value.
     */
    private int mColorCode;
    // null means the default typeface, otherwise an asset path "fonts/<file>".
    private String mFont;
    private TextEditor mTextEditor;

    public interface TextEditor {
        void onDone(String inputText, int colorCode, String font);
    }

    /**
     * Shows the dialog with the given text and colour, for editing a text already added.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                                @NonNull String inputText, int colorCode) {
        // The starting values travel in the arguments bundle, which the framework keeps when it
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    /**
     * Shows the dialog empty, with white text.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
        return show(appCompatActivity, "", ContextCompat.getColor(appCompatActivity, R.color.White));
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_editor_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddTextEditText = view.findViewById(R.id.addTextEditText);
        mAddTextEditText.setText(requireArguments().getString(EXTRA_INPUT_TEXT));
        // The colour is read from the arguments each time the view is built, so it starts from the
        // value given to show.
        mColorCode = requireArguments().getInt(EXTRA_COLOR_CODE);
        mAddTextEditText.setTextColor(mColorCode);

        // Each swatch picks its own background colour.
        ViewGroup colors = view.findViewById(R.id.llColors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swatch backgrounds must be ColorDrawables for this cast. The text takes on
                    // the picked colour at once, as a preview.
                    mColorCode = ((ColorDrawable) v.getBackground()).getColor();
                    mAddTextEditText.setTextColor(mColorCode);
                }
            });
        }

        // One row per file in assets/fonts; a tap picks that font.
        String[] fonts;
        try {
            // list returns the file names inside the folder. If the folder cannot be read, the
            // empty array leaves the font row empty instead of failing the dialog.
            fonts = requireContext().getAssets().list("fonts");
        } catch (IOException e) {
            fonts = new String[0];
        }
        TypefaceAdapter typefaceAdapter = new TypefaceAdapter(requireContext(), fonts);
        typefaceAdapter.setOnTypefaceClickListener(new TypefaceAdapter.OnTypefaceClickListener() {
            @Override
            public void onTypefaceClickListener(String typefacePath) {
                mFont = typefacePath;
                // The path stored in mFont is the same one loaded here, so Done reports the font
                // being previewed. The file is loaded again on every tap.
                mAddTextEditText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), typefacePath));
            }
        });
        RecyclerView rvTypeface = view.findViewById(R.id.rvTypeface);
        rvTypeface.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTypeface.setAdapter(typefaceAdapter);

        view.findViewById(R.id.addTextDoneTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = mAddTextEditText.getText().toString();
                // An empty text is not reported, but the dialog still closes. mFont stays null
                // when no font was tapped.
                if (!inputText.isEmpty() && mTextEditor != null) {
                    mTextEditor.onDone(inputText, mColorCode, mFont);
                }
                dismiss();
            }
        });
    }
}
