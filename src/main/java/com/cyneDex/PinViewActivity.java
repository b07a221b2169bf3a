/*
 * Lets the user set a numeric unlock PIN by typing it twice on a PinView, and stores it in the
 * "Lock" shared preferences as the app-lock PIN when both entries match. onCreate styles the pad
 * and installs an authentication listener whose flgCount field moves the screen from first entry
 * to confirmation, while the PIN field holds the first entry between callbacks. A native ad is
 * bound at start, and an interstitial is prepared only when the back counter kept by ClsCommon is
 * above 2. onBackPressed reads that same counter to decide whether leaving shows the interstitial,
 * with onAdClosed finishing the activity, or finishes at once.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyneDex.MyAppLocker.PinView;
import com.cyneDex.MyAppLocker.indicators.CircleIndicator;
import com.cyneDex.MyAppLocker.interfaces.AuthenticationListener;
import com.cyneDex.MyAppLocker.keys.KeyNamesBuilder;
import com.cyneDex.MyAppLocker.keys.RoundKey;
import com.cyneDex.Utils.ClsCommon;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PinViewActivity extends AppCompatActivity
{
    /**
     * Bundle key under which the digits typed so far are saved and restored across activity
     * recreation.
     */
    private static final String ARG_CURRENT_PIN = "current_pin";

    private PinView mPinView;
    /**
     * Entry stage for the listener: 1 waits for the first entry and 2 waits for the confirmation.
     * onCreate sets it to 1 before any input, so the 0 branch only moves to stage 1.
     */
    int flgCount = 0;
    private TextView tvMessage;
    private ImageButton ibtnBack;
    RelativeLayout rlAdContainer;
    AdView mAdView;
    /**
     * First entry, built from four digits at stage 1 and compared against RE_ENTERED_PIN at stage
     * 2.
     */
    String PIN = "";
    String RE_ENTERED_PIN = "";

    /**
     * Stays null unless setupInterstitialAd saw a back counter above 2, which is why onBackPressed
     * checks for null before using it.
     */
    InterstitialAd mInterstitialAd;


    /**
     * Requests one native ad for the bottom ad unit and, when it loads, shows it in the
     * my_template view on a white main background. Only a load callback is registered here, so
     * nothing is shown if loading fails.
     */
    public void bindAdvertisement() {

        AdLoader.Builder builder = new AdLoader.Builder(PinViewActivity.this, ClsCommon.ADV_NATIVE_BOTTOM_ID);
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
        AdLoader adLoader = builder.build();
        adLoader.loadAd(ClsCommon.GetAdRequest());

    }

    /**
     * The counter is read once, at creation. With a value of 3 or more the ad starts loading now,
     * so onBackPressed can show it if loading has finished. Closing the ad calls finish, which
     * completes the back navigation that showed it.
     */
    private void setupInterstitialAd() {
        int intCounter = ClsCommon.getBackCounter(getApplicationContext());

        if (intCounter > 2) {

            mInterstitialAd = new InterstitialAd(this);

            // set the ad unit ID
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);

            AdRequest adRequest = ClsCommon.GetAdRequest();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ClsCommon.printLogW("Full Screen", "Loaded");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });

            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // White status bar with the light-status-bar flag (API 23), so its icons are drawn
            // dark and stay visible.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.White));
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_pin_view);

        ibtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mPinView = (PinView) findViewById(R.id.pattern_view);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        // Same preferences file that the stage 2 save writes to. The editor is final so the
        // anonymous listener below can use it.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Lock", MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // Setting the key
        mPinView.setKey(new RoundKey.Builder(mPinView)
                .setKeyPadding(R.dimen.key_padding)
                .setKeyStrokeColorResource(R.color.colorAccent)
                .setKeyStrokeWidth(R.dimen.key_stroke_width)
                .setKeyTextColorResource(R.color.colorAccent)
                .setKeyTextSize(R.dimen.key_text_size));

        // Setting the indicator
        mPinView.setIndicator(new CircleIndicator.Builder(mPinView)
                .setIndicatorRadius(R.dimen.indicator_radius)
                .setIndicatorFilledColorResource(R.color.colorAccent)
                .setIndicatorStrokeColorResource(R.color.colorAccent)
                .setIndicatorStrokeWidth(R.dimen.indicator_stroke_width));
        // Setting the pin length
        mPinView.setPinLength(0);

        // Setting the key names
        mPinView.setKeyNames(new KeyNamesBuilder()
                .setKeyOne(PinViewActivity.this, R.string.key_1)
                .setKeyTwo(PinViewActivity.this, R.string.key_2)
                .setKeyThree(PinViewActivity.this, R.string.key_3)
                .setKeyFour(PinViewActivity.this, R.string.key_4)
                .setKeyFive(PinViewActivity.this, R.string.key_5)
                .setKeySix(PinViewActivity.this, R.string.key_6)
                .setKeySeven(PinViewActivity.this, R.string.key_7)
                .setKeyEight(PinViewActivity.this, R.string.key_8)
                .setKeyNine(PinViewActivity.this, R.string.key_9)
                .setKeyZero(PinViewActivity.this, R.string.key_0));

        // Setting the Title
        mPinView.setTitle("Enter the PIN");

        // Each completed entry reaches the flow only through onAuthenticationSuccessful.
        // onAuthenticationFailed is empty, so a failed entry leaves flgCount and PIN unchanged.
        mPinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
                if (flgCount == 0) {
                    flgCount = 1;
                    tvMessage.setText("Enter Your Unlock PIN");
                    mPinView.setPinAuthenticator(null);
                }
                // First entry of the new PIN
                else if (flgCount == 1) {
                    flgCount = 2;
                    tvMessage.setText("Enter the PIN again to confirm it.");
                    // Concatenates the first four typed digits, so [1,2,3,4] gives "1234". The
                    // typed PIN must hold at least four digits, and any digits beyond the fourth
                    // are dropped.
                    PIN = String.valueOf(mPinView.getCurrentTypedPin()[0]) + String.valueOf(mPinView.getCurrentTypedPin()[1]) + String.valueOf(mPinView.getCurrentTypedPin()[2]) + String.valueOf(mPinView.getCurrentTypedPin()[3]);
                } else if (flgCount == 2) {
                    // Confirmation entry; save the PIN if both entries match
                    RE_ENTERED_PIN = String.valueOf(mPinView.getCurrentTypedPin()[0]) + String.valueOf(mPinView.getCurrentTypedPin()[1]) + String.valueOf(mPinView.getCurrentTypedPin()[2]) + String.valueOf(mPinView.getCurrentTypedPin()[3]);
                    // Digit strings have no case, so this acts as an exact match. On a mismatch
                    // flgCount stays 2, so the next entry is checked again against the same first
                    // PIN rather than starting over.
                    if (PIN.equalsIgnoreCase(RE_ENTERED_PIN)) {
                        // Marks PIN as the lock type, turns the lock on, and clears any stored
                        // pattern so only the PIN remains.
                        editor.putString("Locktype", "PIN");
                        editor.putBoolean("IsAppLock", true);
                        editor.putString("PIN", RE_ENTERED_PIN);
                        editor.putString("PATTERN", "");
                        // commit writes synchronously, so the values are stored before the screen
                        // is left below.
                        editor.commit();
                        Toast.makeText(PinViewActivity.this, "PIN saved..done.", Toast.LENGTH_SHORT).show();
                        // Leaves through the same counter and interstitial logic as the back
                        // button.
                        onBackPressed();
                    } else {
                        Toast.makeText(PinViewActivity.this, "PIN don't match.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {

            }
        });
        // Starts directly at the first-entry stage, so no existing PIN is asked for before a new
        // one is set.
        flgCount = 1;
        tvMessage.setText("Enter Your Unlock PIN");
        mPinView.setPinAuthenticator(null);
        bindAdvertisement();
        setupInterstitialAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the digits typed so far. onRestoreInstanceState runs after onCreate has rebuilt
        // and configured the pad, then puts those digits back into it.
        outState.putIntArray(ARG_CURRENT_PIN, mPinView.getCurrentTypedPin());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPinView.setCurrentTypedPin(savedInstanceState.getIntArray(ARG_CURRENT_PIN));
    }

    @Override
    public void onBackPressed() {
        // At values 0 to 2, each back press adds one and finishes. Above 2, the press tries the
        // interstitial instead. Starting from 0, three visits raise the counter to 1, 2 and 3, and
        // on the fourth visit a loaded ad is shown and the counter is reset to 0.
        int intCounter = ClsCommon.getBackCounter(getApplicationContext());
        if (intCounter > 2) {
            // RESULT_OK is set only on this branch. The lower branch finishes without setting a
            // result here.
            setResult(Activity.RESULT_OK);
            if (ClsCommon.isNetworkAvailable(this) && mInterstitialAd != null) {
                ClsCommon.printLogW("1", "1");
                if (mInterstitialAd.isLoaded()) {
                    ClsCommon.printLogW("2", "2");
                    // The activity is not finished here; onAdClosed calls finish once the user
                    // dismisses the ad. Without a network or a loaded ad, the counter is not
                    // reset, so the next visit tries again.
                    mInterstitialAd.show();
                    ClsCommon.UpdateCounter(getApplicationContext(), 0);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            intCounter = ClsCommon.getBackCounter(getApplicationContext());
            // Reads the counter again and stores it plus one before finishing.
            ClsCommon.UpdateCounter(getApplicationContext(), intCounter + 1);
            super.onBackPressed();
        }

    }
}
