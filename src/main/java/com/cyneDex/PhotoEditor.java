/*
 * Loads the image whose file path arrives in the launching intent's "path" extra into a photo
 * editor view, lets the user edit it with brush, eraser, text, emoji, sticker and filter tools,
 * and writes the result back over the same file as JPEG. Tool choice goes through onToolSelected,
 * which changes the tool label and the tvDone caption. onClick then reads those two texts as a
 * small state machine: it either ends the current tool or saves. Editor callbacks mark mSaveStatus
 * as changed. A native ad is bound at creation, and a persisted back counter decides in
 * onBackPressed whether a preloaded interstitial is shown before leaving.
 */
package com.cyneDex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.ImageEditorUtils.BaseActivity;
import com.cyneDex.ImageEditorUtils.EditingToolsAdapter;
import com.cyneDex.ImageEditorUtils.EmojiBSFragment;
import com.cyneDex.ImageEditorUtils.FilterListener;
import com.cyneDex.ImageEditorUtils.FilterViewAdapter;
import com.cyneDex.ImageEditorUtils.PropertiesBSFragment;
import com.cyneDex.ImageEditorUtils.StickerBSFragment;
import com.cyneDex.ImageEditorUtils.TextEditorDialogFragment;
import com.cyneDex.ImageEditorUtils.ToolType;
import com.cyneDex.Utils.ClsCommon;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoEditor extends BaseActivity implements
        OnPhotoEditorListener,
        View.OnClickListener,
        PropertiesBSFragment.Properties,
        EmojiBSFragment.EmojiListener,
        StickerBSFragment.StickerListener, EditingToolsAdapter.OnItemSelected, FilterListener {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    private static final int CAMERA_REQUEST = 52;
    private static final int PICK_REQUEST = 53;
    ProgressDialog mProgressDialog;
    /**
     * Set to the change string by each add, remove, start and stop callback from the editor.
     */
    String mSaveStatus = "";
    private PhotoEditorView mPhotoEditorView;
    private PropertiesBSFragment mPropertiesBSFragment;
    private EmojiBSFragment mEmojiBSFragment;
    private StickerBSFragment mStickerBSFragment;
    private TextView mTxtCurrentTool;
    private ImageButton ibtnBack;
    /**
     * Fully qualified because this activity has the same simple name as the library's editor
     * class.
     */
    private ja.burhanrashid52.photoeditor.PhotoEditor mPhotoEditor;
    private RecyclerView mRvTools, mRvFilters;
    /**
     * The activity passes itself as the listener, so tool taps arrive in onToolSelected and filter
     * taps in onFilterSelected.
     */
    private EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(this);
    private FilterViewAdapter mFilterViewAdapter = new FilterViewAdapter(this);
    RelativeLayout screenshot;
    ImageView imgFrame;
    TextView tvDone;

    private ImageView image;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    RelativeLayout rlAdContainer;

    /**
     * Requests one native ad. When it loads, it gets a white main background and is handed to the
     * template view in the layout.
     */
    public void bindAdvertisement() {
        AdLoader adLoader = new AdLoader.Builder(this, ClsCommon.ADV_NATIVE_BOTTOM_ID)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.

                        ColorDrawable mainBgColor = new ColorDrawable();
                        mainBgColor.setColor(Color.WHITE);
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(mainBgColor).build();

                        // The view is looked up inside the callback, which runs only after loadAd.
                        // onCreate has already set the content view before calling this method.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        adLoader.loadAd(ClsCommon.GetAdRequest());
    }

    private void setupInterstitialAd() {


        ClsCommon.printLogW("Back counter:", String.valueOf(ClsCommon.getBackCounter(getApplicationContext())));
        // The interstitial is only prepared after more than two back presses
        if (ClsCommon.getBackCounter(getApplicationContext()) > 2) {

            mInterstitialAd = new InterstitialAd(PhotoEditor.this);
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);


            AdRequest adRequest = ClsCommon.GetAdRequest();
            mInterstitialAd.loadAd(adRequest);
            // Closing the ad finishes the activity. This completes the back navigation that
            // onBackPressed replaced with showing the ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    ClsCommon.printLogW("full screen Ad loadede", "loaded.");
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    PhotoEditor.this.finish();
                }
            });

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The light status bar flag exists only from API 23, so the white bar with dark icons is
        // applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.White));
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The layout must be inflated before initViews, because every findViewById there needs it.
        setContentView(R.layout.activity_photo_editor);
        initViews();

        // The three bottom sheets are created once and reused on every tool selection. Their
        // listeners route results back to this activity's callbacks.
        mPropertiesBSFragment = new PropertiesBSFragment();
        mEmojiBSFragment = new EmojiBSFragment();
        mStickerBSFragment = new StickerBSFragment();
        mStickerBSFragment.setStickerListener(this);
        mEmojiBSFragment.setEmojiListener(this);
        mPropertiesBSFragment.setPropertiesChangeListener(this);

        LinearLayoutManager llmTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvTools.setLayoutManager(llmTools);
        mRvTools.setAdapter(mEditingToolsAdapter);

        LinearLayoutManager llmFilters = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvFilters.setLayoutManager(llmFilters);
        mRvFilters.setAdapter(mFilterViewAdapter);
        // The filter list starts hidden. The FILTER tool and the Done handler swap visibility
        // between it and the tool list.
        mRvFilters.setVisibility(View.GONE);


        // Pinch-scalable text lets added text be resized with two fingers.
        mPhotoEditor = new ja.burhanrashid52.photoeditor.PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();  // build photo editor sdk

        mPhotoEditor.setOnPhotoEditorListener(this);

        // The native ad starts loading immediately. The interstitial is prepared only if the
        // stored back counter is already above 2.
        bindAdvertisement();
        setupInterstitialAd();


    }

    private void initViews() {
        ibtnBack = findViewById(R.id.ibtnBack);

        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mTxtCurrentTool = findViewById(R.id.txtCurrentTool);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvFilters = findViewById(R.id.rvFilterView);
        screenshot = findViewById(R.id.framelay);
        image = findViewById(R.id.image);
        tvDone = findViewById(R.id.tvDone);
        tvDone.setOnClickListener(this);


        // The same path is later the save destination in saveImage. If the file cannot be decoded,
        // decodeFile returns null and the source view shows no image.
        String file = getIntent().getStringExtra("path");
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        mPhotoEditorView.getSource().setImageBitmap(bitmap);

    }

    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        mTxtCurrentTool.setText("Text");
        TextEditorDialogFragment textEditorDialogFragment =
                TextEditorDialogFragment.show(this, text, colorCode);
        textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(String inputText, int colorCode, final String font) {
                if (font != null) {
                    // The font string is an asset path. A typeface is built from it only when the
                    // dialog returns one; otherwise the editor keeps its default typeface.
                    Typeface mytypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), font);
                    mPhotoEditor.editText(rootView, mytypeface, inputText, colorCode);
                    mTxtCurrentTool.setText("Text");
                } else {

                    mPhotoEditor.editText(rootView, inputText, colorCode);
                    mTxtCurrentTool.setText("Text");
                }

            }
        });
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

        mSaveStatus = getString(R.string.change);
    }

    public void onRemoveViewListener(int numberOfAddedViews) {
        mSaveStatus = getString(R.string.change);
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        mSaveStatus = getString(R.string.change);
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

        mSaveStatus = getString(R.string.change);
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

        mSaveStatus = getString(R.string.change);
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {
    }

    /**
     * The tool label and the Done caption act as state, compared case-insensitively with literal
     * words. Labels set from string resources match only if those resources read the same words.
     * For example, picking BRUSH sets the brush label and "DONE". Pressing Done turns drawing off
     * and sets "Edit" and "SAVE", and the next press saves.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDone:

                String currentTool = String.valueOf(mTxtCurrentTool.getText());

                // Saving needs both texts. The label alone is not enough, because the TEXT and
                // STICKER tools set "DONE" without changing the label.
                if (currentTool.equalsIgnoreCase("Edit") && tvDone.getText().toString().equalsIgnoreCase("SAVE")) {
                    mPhotoEditor.clearHelperBox();
                    saveImage();
                } else if (currentTool.equalsIgnoreCase("Filter")) {
                    // Leaving the filter tool restores the tool list. The filter already applied
                    // stays on the image.
                    mRvFilters.setVisibility(View.GONE);
                    mRvTools.setVisibility(View.VISIBLE);
                    mTxtCurrentTool.setText("Edit");
                    tvDone.setText("SAVE");


                } else if (currentTool.equalsIgnoreCase("Brush")) {
                    mPhotoEditor.setBrushDrawingMode(false);
                    mTxtCurrentTool.setText("Edit");
                    tvDone.setText("SAVE");


                } else if (currentTool.equalsIgnoreCase("Text")) {
                    mPhotoEditor.setBrushDrawingMode(false);
                    mTxtCurrentTool.setText("Edit");
                    tvDone.setText("SAVE");


                    // Clears the selection frame left around the text view that was just added or
                    // edited.
                    mPhotoEditor.clearHelperBox();
                } else if (currentTool.equalsIgnoreCase("Eraser")) {
                    mPhotoEditor.setBrushDrawingMode(false);
                    mTxtCurrentTool.setText("Edit");
                    tvDone.setText("SAVE");


                } else if (currentTool.equalsIgnoreCase("Emoji")) {
                    mPhotoEditor.setBrushDrawingMode(false);
                    mTxtCurrentTool.setText("Edit");
                    tvDone.setText("SAVE");
                    mPhotoEditor.clearHelperBox();

                } else if (currentTool.equalsIgnoreCase("Sticker")) {
                    mPhotoEditor.setBrushDrawingMode(false);
                    mTxtCurrentTool.setText("Edit");
                    tvDone.setText("SAVE");

                } else {
                    mPhotoEditor.setBrushDrawingMode(false);
                    mTxtCurrentTool.setText("Edit");
                    tvDone.setText("SAVE");

                }
                break;

        }
    }

    /**
     * Each call creates a new non-cancelable spinner and replaces the field, so hideProgress
     * dismisses only the most recent dialog.
     */
    public void showprogress(String s) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(s);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideProgress() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

    @SuppressLint("MissingPermission")
    private void saveImage() {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (requestPermission(permission)) {

            showprogress(getString(R.string.saving));
            String path = getIntent().getStringExtra("path");

            // The picture's folder is made again if it is gone; the picture is written into it.
            final File dir = new File(path).getParentFile();
            if (!dir.exists()) {
                // mkdir creates only the last folder level, so a missing grandparent folder leaves
                // the directory uncreated and the later write fails.
                dir.mkdir();
            }
            final File file = new File(path);

            // Selection frames are cleared before capture so they do not appear in the saved
            // bitmap.
            mPhotoEditor.clearHelperBox();


            // The editor renders the source image and every added view into one bitmap and hands
            // it back asynchronously through these callbacks.
            mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                @Override
                public void onBitmapReady(Bitmap saveBitmap) {

                    try {
                        // Overwrites the original file in place at JPEG quality 100. Failures
                        // dismiss the spinner and show the exception message instead of leaving.
                        FileOutputStream out = new FileOutputStream(file);
                        saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();

                        hideProgress();
                        // Leaving after a save goes through onBackPressed. It therefore advances
                        // the back counter or shows the interstitial exactly as a user back press
                        // would.
                        onBackPressed();

                        Toast.makeText(PhotoEditor.this, "Image saved successfully.", Toast.LENGTH_SHORT).show();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        hideProgress();
                        showSnackbar(e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        hideProgress();
                        showSnackbar(e.getMessage());
                    }
                }

                // Editor-side failures while rendering the bitmap end the same way as write
                // failures: the spinner is dismissed and the message is shown.
                public void onFailure(Exception e) {
                    hideProgress();
                    showSnackbar(e.getMessage());
                }
            });
        }


    }


    @Override
    public void isPermissionGranted(boolean isGranted, String permission) {

    }

    /**
     * Only successful results are handled. Both branches first remove all added views, then show
     * the new picture in imgFrame. The camera branch uses the small bitmap in the "data" extra;
     * the gallery branch loads the full bitmap from the returned Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    mPhotoEditor.clearAllViews();
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    imgFrame.setVisibility(View.VISIBLE);
                    imgFrame.setImageBitmap(photo);
                    break;
                case PICK_REQUEST:
                    try {
                        mPhotoEditor.clearAllViews();
                        Uri uri = data.getData();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        imgFrame.setVisibility(View.VISIBLE);
                        imgFrame.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        // A failed gallery load leaves the views already cleared by clearAllViews,
                        // and no picture is set.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Each brush property callback turns drawing back on. Changing colour, opacity or size after
     * using the eraser therefore returns to painting.
     */
    @Override
    public void onColorChanged(int colorCode) {
        mPhotoEditor.setBrushDrawingMode(true);
        mPhotoEditor.setBrushColor(colorCode);
        mTxtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        mPhotoEditor.setBrushDrawingMode(true);
        mPhotoEditor.setOpacity(opacity);
        mTxtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        mPhotoEditor.setBrushDrawingMode(true);
        mPhotoEditor.setBrushSize(brushSize);
        mTxtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        // Drawing is switched off after the emoji is added, so later touches move the emoji
        // instead of drawing strokes.
        mPhotoEditor.addEmoji(emojiUnicode);
        mTxtCurrentTool.setText(R.string.label_emoji);
        mPhotoEditor.setBrushDrawingMode(false);
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        // Same order as emojis: the sticker is added as an image view, then drawing is turned off
        // so it can be dragged.
        mPhotoEditor.addImage(bitmap);
        mTxtCurrentTool.setText(R.string.label_sticker);
        mPhotoEditor.setBrushDrawingMode(false);
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        // The filter acts on the source image, not on the added views, and each selection replaces
        // the previous effect.
        mPhotoEditor.setFilterEffect(photoFilter);
    }

    /**
     * Each branch sets the Done caption to "DONE". TEXT sets its label only when the dialog is
     * confirmed, and STICKER never sets it here: onStickerClick does that once a sticker is
     * chosen.
     */
    @Override
    public void onToolSelected(ToolType toolType) {

        switch (toolType) {
            case FILTER:
                mRvFilters.setVisibility(View.VISIBLE);
                mRvTools.setVisibility(View.GONE);
                mTxtCurrentTool.setText("Filter");
                tvDone.setText("DONE");

                break;
            case BRUSH:
                mPhotoEditor.setBrushDrawingMode(true);
                mTxtCurrentTool.setText(R.string.label_brush);
                tvDone.setText("DONE");
                // The properties sheet reports colour, opacity and size back through
                // onColorChanged, onOpacityChanged and onBrushSizeChanged.
                mPropertiesBSFragment.show(getSupportFragmentManager(), mPropertiesBSFragment.getTag());
                break;
            case TEXT:
                tvDone.setText("DONE");
                TextEditorDialogFragment textEditorDialogFragment =
                        TextEditorDialogFragment.show(this);
                textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode, final String font) {
                        if (font != null) {
                            Typeface mytypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), font);
                            // Unlike onEditTextChangeListener, this adds a new text view. The
                            // typeface is applied only when the dialog returns a font asset path.
                            mPhotoEditor.addText(mytypeface, inputText, colorCode);
                            mTxtCurrentTool.setText(R.string.label_text);
                        } else {
                            mPhotoEditor.addText(inputText, colorCode);
                            mTxtCurrentTool.setText(R.string.label_text);
                        }
                    }
                });
                break;
            case ERASER:
                // Switches the editor to erasing drawn strokes. The label shows the eraser text
                // until Done resets it.
                mPhotoEditor.brushEraser();
                tvDone.setText("DONE");
                mTxtCurrentTool.setText(R.string.label_eraser);
                break;
            case EMOJI:
                mTxtCurrentTool.setText("Emoji");
                tvDone.setText("DONE");
                mPhotoEditor.setBrushDrawingMode(false);
                mEmojiBSFragment.show(getSupportFragmentManager(), mEmojiBSFragment.getTag());
                break;
            case STICKER:
                mPhotoEditor.setBrushDrawingMode(false);
                tvDone.setText("DONE");
                mStickerBSFragment.show(getSupportFragmentManager(), mStickerBSFragment.getTag());
                break;
        }
    }

    /**
     * The counter is kept in ClsCommon and outlives this screen. With values 0, 1 and 2, each back
     * press stores 1, 2 and 3 and leaves normally. At 3 or more, a loaded interstitial is shown
     * instead of leaving, and the counter is reset.
     */
    @Override
    public void onBackPressed() {
        if (ClsCommon.getBackCounter(getApplicationContext()) > 2) {
            // RESULT_OK is set only in this branch. Lower counter values leave with whatever
            // result was set before.
            setResult(Activity.RESULT_OK);
            // mInterstitialAd is non-null only when setupInterstitialAd saw a counter above 2 at
            // creation. If the counter crossed 2 during this visit, the ad was never built and
            // back leaves normally.
            if (ClsCommon.isNetworkAvailable(this) && mInterstitialAd != null) {
                ClsCommon.printLogW("1", "1");
                if (mInterstitialAd.isLoaded()) {
                    ClsCommon.printLogW("2", "2");
                    // super.onBackPressed is not called here. The activity stays open until the
                    // ad's onAdClosed calls finish.
                    mInterstitialAd.show();
                    // Resetting to 0 means the next three back presses leave normally and advance
                    // the counter before an ad can show again.
                    ClsCommon.UpdateCounter(getApplicationContext(), 0);
                } else {
                    // An ad that is still loading or failed to load does not block leaving. The
                    // counter stays above 2, so a later visit can try again.
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {

            int counter = ClsCommon.getBackCounter(getApplicationContext());
            counter = counter + 1;
            ClsCommon.UpdateCounter(getApplicationContext(), counter);
            super.onBackPressed();
        }
    }


}
