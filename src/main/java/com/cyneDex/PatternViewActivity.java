/*
 * Screen for choosing a new unlock pattern. The PatternView reports each finished drawing to
 * onPatternDetected, which keeps the first one in PATTERN and asks for a repeat. On a match it
 * writes the lock type, the pattern and an empty PIN to the "Lock" preferences, then leaves
 * through onBackPressed. Leaving is shared with the back button: a counter in the same preferences
 * decides whether the interstitial prepared in onCreate is shown first. A native ad is loaded into
 * the layout's template view alongside.
 */
package com.cyneDex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyneDex.MyAppLocker.PatternLockUtil.PatternLockUtils;
import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView;
import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView.Cell;
import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView.DisplayMode;
import com.cyneDex.Utils.ClsCommon;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

/**
 * Sets a new unlock pattern: it is drawn once, then again to confirm it.
 */
public class PatternViewActivity extends AppCompatActivity implements PatternView.OnPatternListener
{
    private PatternView mPatternView;
    private TextView tvMessage;
    private ImageButton ibtnBack;
    /**
     * The first drawing of the new pattern, empty until it is drawn.
     */
    String PATTERN = "";

    /**
     * Null unless the back counter was above 2 when the screen was created; onBackPressed checks
     * for null before using it.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Must run after setContentView, because the load callback looks up the template view in this
     * layout.
     */
    public void bindAdvertisement() {

        AdLoader.Builder builder = new AdLoader.Builder(PatternViewActivity.this, ClsCommon.ADV_NATIVE_BOTTOM_ID);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ColorDrawable background = new ColorDrawable();
                background.setColor(Color.WHITE);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(background).build();
                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        });
        builder.build().loadAd(ClsCommon.GetAdRequest());
    }

    private void setupInterstitialAd() {
        // Same threshold as onBackPressed, so an ad is loaded only when it could be shown.
        if (ClsCommon.getBackCounter(getApplicationContext()) > 2) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The show path in onBackPressed never calls super, so the screen closes here.
                    finish();
                }
            });
            // Loading starts at creation so the ad can be ready when the user leaves; isLoaded is
            // checked again before it is shown.
            mInterstitialAd.loadAd(ClsCommon.GetAdRequest());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // White status bar with dark icons, as on the PIN screen.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.White));
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_pattern_view);

        ibtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setText("Draw Your Unlock Pattern");
        mPatternView = (PatternView) findViewById(R.id.pl_pattern);
        // This activity receives the start, clear, cell and finish callbacks of the drawing.
        mPatternView.setOnPatternListener(this);

        bindAdvertisement();
        setupInterstitialAd();
    }

    @Override
    public void onPatternStart() {
        // Resets the view to normal colors when a new drawing begins, undoing the Wrong mode that
        // a mismatch left.
        mPatternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // Drawings are compared as the strings PatternLockUtils makes, so two drawings match only
        // when their strings are equal.
        String drawnPattern = PatternLockUtils.patternToString(pattern);
        // First drawing of the new pattern
        if (PATTERN.isEmpty()) {
            PATTERN = drawnPattern;
            tvMessage.setText("Draw the pattern again to confirm it.");
            // Clearing lets the confirmation start on an empty grid.
            mPatternView.clearPattern();
        }
        // Confirmation; on a mismatch every later drawing is checked against the first one.
        else if (PATTERN.equals(drawnPattern)) {
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Lock", MODE_PRIVATE).edit();
            editor.putString("Locktype", "PATTERN");
            editor.putBoolean("IsAppLock", true);
            editor.putString("PATTERN", drawnPattern);
            // Clears any stored PIN so only the pattern lock stays recorded.
            editor.putString("PIN", "");
            // commit writes synchronously, so the preferences hold the new pattern before the
            // screen starts to close.
            editor.commit();
            Toast.makeText(PatternViewActivity.this, "Pattern saved..done.", Toast.LENGTH_SHORT).show();
            // Goes through the counter logic, so saving may show the interstitial before the
            // screen closes.
            onBackPressed();
        } else {
            tvMessage.setText("Pattern don't match.");
            // The mismatched drawing is not cleared here, so it stays shown in error colors.
            mPatternView.setDisplayMode(DisplayMode.Wrong);
            Toast.makeText(PatternViewActivity.this, "Pattern don't match.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same back press counter and interstitial logic as {@link PinViewActivity#onBackPressed()}.
     */
    @Override
    public void onBackPressed() {
        // Example: a counter of 1 becomes 2 and the screen closes. At 3 or more the result is set
        // to RESULT_OK. Then, with a network and a loaded ad, the ad shows and the counter resets
        // to 0; otherwise the screen closes and the counter stays as it is.
        int intCounter = ClsCommon.getBackCounter(getApplicationContext());
        if (intCounter > 2) {
            setResult(Activity.RESULT_OK);
            if (ClsCommon.isNetworkAvailable(this) && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                ClsCommon.UpdateCounter(getApplicationContext(), 0);
            } else {
                // No ad to show, so the screen closes without touching the counter.
                super.onBackPressed();
            }
        } else {
            ClsCommon.UpdateCounter(getApplicationContext(), intCounter + 1);
            super.onBackPressed();
        }
    }
}
