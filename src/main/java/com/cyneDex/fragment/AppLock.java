/*
 * Shows the app-lock settings screen and, while a lock is active, covers it with a PIN pad or a
 * pattern grid that must be passed first. All state lives in the private "Lock" SharedPreferences
 * under IsAppLock, Locktype, PIN and PATTERN. onCreateView seeds defaults on first run, then sets
 * the switch and rows from them. If Locktype is PIN or PATTERN it swaps the selection panel for
 * the matching lock view, and a correct entry swaps it back. onResume and setUserVisibleHint
 * re-read the preferences, and the bottom rows start share, rate and store intents.
 */
package com.cyneDex.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyneDex.MyAppLocker.PatternLockUtil.PatternLockUtils;
import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView;
import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView.Cell;
import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView.DisplayMode;
import com.cyneDex.MyAppLocker.PatternLockUtil.PreferenceContract;
import com.cyneDex.MyAppLocker.PatternLockUtil.PreferenceUtils;
import com.cyneDex.MyAppLocker.PatternLockUtil.ViewAccessibilityCompat;
import com.cyneDex.MyAppLocker.PinView;
import com.cyneDex.MyAppLocker.authenticator.PasscodeViewPinAuthenticator;
import com.cyneDex.MyAppLocker.indicators.CircleIndicator;
import com.cyneDex.MyAppLocker.interfaces.AuthenticationListener;
import com.cyneDex.MyAppLocker.keys.KeyNamesBuilder;
import com.cyneDex.MyAppLocker.keys.RoundKey;
import com.cyneDex.PatternViewActivity;
import com.cyneDex.PinViewActivity;
import com.cyneDex.R;
import com.cyneDex.Utils.ClsCommon;

import java.util.List;

/**
 * Implements the pattern listener itself, so the PatternView set up in setPatternView reports
 * drawing start, clear and finished patterns straight to this fragment.
 */
public class AppLock extends Fragment implements PatternView.OnPatternListener{

    /**
     * Bundle key under which the failed-pattern count is written in onSaveInstanceState and read
     * back in setPatternView.
     */
    private static final String KEY_NUM_FAILED_ATTEMPTS = "num_failed_attempts";

    /**
     * Set as the host activity's result when the forgot-pattern button is pressed; 1 is the same
     * value as Activity.RESULT_FIRST_USER, so it cannot clash with RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_FORGOT_PASSWORD = 1;

    protected TextView mMessageText;
    protected PatternView mPatternView;
    protected LinearLayout mButtonContainer;
    protected Button mLeftButton, mRightButton;

    /**
     * Number of wrong patterns drawn; reset to zero or restored from savedInstanse each time
     * setPatternView runs.
     */
    protected int mNumFailedAttempts;
    /**
     * How long, in milliseconds, a finished pattern stays on the grid before clearPatternRunnable
     * wipes it.
     */
    private static final int CLEAR_PATTERN_DELAY_MILLI = 2000;
    /**
     * Static copy of the last bundle passed to onCreateView, so setPatternView can restore the
     * failed count even when updateview calls it later; being static, it is shared by every
     * instance.
     */
    public static Bundle savedInstanse;
    public static AppLock newInstance() {
        return new AppLock();
    }
    /**
     * Assigned only in onCreateView; updateview treats null as "view not built yet" and does
     * nothing.
     */
    SharedPreferences preferences;
    RelativeLayout btnPatternview,btnPinView,rlPinView,rlPatternview,rlLockView,rlSharview,rlMoreapps,rlSendFeedback;
    Switch swLockStatus;
    RelativeLayout rlactivatestatus;
    LinearLayout llSelectionview,llselecttype;
    TextView tvCurrantTypePIN,tvCurrantTypePattern;
    View v;

    public AppLock() {
        super();

    }
/**
 * May run before onCreateView; updateview then returns at once because preferences is still null.
 */
@Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                updateview();
            }
        }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private PinView mPinView;

    /**
     * Mirrors IsAppLock as last read from preferences.
     */
    Boolean isAppLocked = false;
    /**
     * Last Locktype read; it stays empty until IsAppLock has been seen as true, and updateview
     * relies on this cached value rather than reading it again.
     */
    String currantLockType = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_app_lock, container, false);
        // Kept in the static field for setPatternView, which may run outside this call.
        savedInstanse=savedInstanceState;


        btnPatternview=(RelativeLayout)v.findViewById(R.id.rl_patternview);
        btnPinView=(RelativeLayout)v.findViewById(R.id.rl_pinview);
        swLockStatus=(Switch)v.findViewById(R.id.swLockStatus);
        // Same file name and mode as onResume uses, so both see the same stored lock state.
        preferences=getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        rlPinView=(RelativeLayout)v.findViewById(R.id.PinView);
        rlPatternview=(RelativeLayout)v.findViewById(R.id.Patternview);
        rlLockView=(RelativeLayout)v.findViewById(R.id.AppLockView);
        rlactivatestatus=(RelativeLayout)v.findViewById(R.id.rlactivatestatus);
        llSelectionview=(LinearLayout)v.findViewById(R.id.llSelectionView);
        llselecttype=(LinearLayout)v.findViewById(R.id.llselectlocktype);
        tvCurrantTypePIN=(TextView)v.findViewById(R.id.tv_currantlocktype_Pin);
        tvCurrantTypePattern=(TextView)v.findViewById(R.id.tv_currantlocktype_Pattern);
        rlSharview=(RelativeLayout)v.findViewById(R.id.rlsharview);
        rlMoreapps=(RelativeLayout)v.findViewById(R.id.rlmoreapps);
        rlSendFeedback=(RelativeLayout)v.findViewById(R.id.rlFeedback);

        rlSharview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharapp();
            }
        });

        rlSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateApp();
            }
        });

        rlMoreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreapps();
            }
        });


        tvCurrantTypePIN.setVisibility(View.GONE);
        tvCurrantTypePattern.setVisibility(View.GONE);
        llSelectionview.setVisibility(View.VISIBLE);
        rlLockView.setVisibility(View.GONE);

        // First run: writes defaults so every later getString or getBoolean finds NONE, false or
        // an empty string instead of a missing key.
        if(!preferences.contains("IsAppLock")){
            editor.putString("Locktype", "NONE");
            editor.putBoolean("IsAppLock", false);
            editor.putString("PIN","");
            editor.putString("PATTERN","");
            editor.commit();
        }

        // Sets the switch and the chooser rows from the stored flag; the current-type labels show
        // only for PIN or PATTERN, matched without regard to case.
        isAppLocked=preferences.getBoolean("IsAppLock",false);
        if(isAppLocked){
            swLockStatus.setChecked(true);
            btnPatternview.setVisibility(View.VISIBLE);
            btnPinView.setVisibility(View.VISIBLE);
            llselecttype.setVisibility(View.VISIBLE);
            currantLockType=preferences.getString("Locktype","");
            if(currantLockType.equalsIgnoreCase("PIN"))
            {
                tvCurrantTypePIN.setVisibility(View.VISIBLE);
                tvCurrantTypePattern.setVisibility(View.GONE);
            }
            else if(currantLockType.equalsIgnoreCase("PATTERN"))
            {
                tvCurrantTypePattern.setVisibility(View.VISIBLE);
                tvCurrantTypePIN.setVisibility(View.GONE);
            }
            else
            {
                tvCurrantTypePattern.setVisibility(View.GONE);
                tvCurrantTypePIN.setVisibility(View.GONE);
            }

        }else{
            swLockStatus.setChecked(false);
            btnPatternview.setVisibility(View.GONE);
            btnPinView.setVisibility(View.GONE);
            llselecttype.setVisibility(View.GONE);
            tvCurrantTypePIN.setVisibility(View.GONE);
            tvCurrantTypePattern.setVisibility(View.GONE);
        }

        // Starts the activities where a pattern or a PIN is chosen.
        btnPatternview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PatternViewActivity.class));
            }
        });

        btnPinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PinViewActivity.class));
            }
        });


        // Registered only after the switch has been set from preferences, so that setChecked in
        // onCreateView does not run this listener.
        swLockStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on only reveals the chooser rows and labels; nothing is
                // written to preferences on this branch.
                if(isChecked)
                {
                    btnPatternview.setVisibility(View.VISIBLE);
                    btnPinView.setVisibility(View.VISIBLE);
                    llselecttype.setVisibility(View.VISIBLE);

                    currantLockType=preferences.getString("Locktype","");
                    if(currantLockType.equalsIgnoreCase("PIN"))
                    {
                        tvCurrantTypePIN.setVisibility(View.VISIBLE);
                        tvCurrantTypePattern.setVisibility(View.GONE);
                    }
                    else if(currantLockType.equalsIgnoreCase("PATTERN"))
                    {
                        tvCurrantTypePattern.setVisibility(View.VISIBLE);
                        tvCurrantTypePIN.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvCurrantTypePattern.setVisibility(View.GONE);
                        tvCurrantTypePIN.setVisibility(View.GONE);
                    }

                }else
                {
                    if(!isChecked)
                    {
                        // Turning the switch off clears the type and both stored secrets and
                        // commits at once, so the lock view will not appear on the next build of
                        // the screen.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("Locktype", "NONE");
                        editor.putBoolean("IsAppLock", false);
                        editor.putString("PIN","");
                        editor.putString("PATTERN","");
                        editor.commit();

                        btnPatternview.setVisibility(View.GONE);
                        btnPinView.setVisibility(View.GONE);
                        llselecttype.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The lock view replaces the selection panel only when the lock is on and the type is
        // neither empty nor NONE. For example, IsAppLock true with Locktype "PIN" hides
        // llSelectionview and shows the PIN pad built from the stored PIN.
        if(isAppLocked)
        {
            if(currantLockType.equalsIgnoreCase("")||currantLockType.equalsIgnoreCase("NONE"))
            {
            }
            else
            {
                llSelectionview.setVisibility(View.GONE);
                rlLockView.setVisibility(View.VISIBLE);

                if(currantLockType.equalsIgnoreCase("PIN"))
                {

                    rlPinView.setVisibility(View.VISIBLE);
                    rlPatternview.setVisibility(View.GONE);
                    setPinView(preferences.getString("PIN",""));
                }
                else if(currantLockType.equalsIgnoreCase("PATTERN"))
                {
                    rlPinView.setVisibility(View.GONE);
                    rlPatternview.setVisibility(View.VISIBLE);
                    setPatternView(preferences.getString("PATTERN",""));
                }

            }
        }





        return v;

    }

    /**
     * Builds the PIN pad for the stored PIN. Only the first four characters are used, each parsed
     * as one digit: "4821" gives {4, 8, 2, 1}. The string needs at least four characters, each a
     * digit, or substring or valueOf throws.
     */
    public void setPinView(String currantpin){

        mPinView = (PinView) v.findViewById(R.id.pin_view);
        // split the stored PIN into its first four digits
        int[] pinDigits = { Integer.valueOf(currantpin.substring(0,1)),
                Integer.valueOf(currantpin.substring(1,2)),
                Integer.valueOf(currantpin.substring(2,3)),
                Integer.valueOf(currantpin.substring(3,4)) };

        // The authenticator is built from the four parsed digits, which are what a typed PIN is
        // checked against.
        mPinView.setPinAuthenticator(new PasscodeViewPinAuthenticator(pinDigits));


        // Key and indicator look come from dimension and color resources; the builders take the
        // PinView they decorate.
        mPinView.setKey(new RoundKey.Builder(mPinView).setKeyPadding(R.dimen.key_padding)
                .setKeyStrokeColorResource(R.color.colorAccent)
                .setKeyStrokeWidth(R.dimen.key_stroke_width)
                .setKeyTextColorResource(R.color.colorAccent)
                .setKeyTextSize(R.dimen.key_text_size));


        mPinView.setIndicator(new CircleIndicator.Builder(mPinView)
                .setIndicatorRadius(R.dimen.indicator_radius)
                .setIndicatorFilledColorResource(R.color.colorAccent)
                .setIndicatorStrokeColorResource(R.color.colorAccent)
                .setIndicatorStrokeWidth(R.dimen.indicator_stroke_width));


        mPinView.setPinLength(0);

        mPinView.setKeyNames(new KeyNamesBuilder().setKeyOne(getActivity(), R.string.key_1)
                .setKeyTwo(getActivity(), R.string.key_2)
                .setKeyThree(getActivity(), R.string.key_3)
                .setKeyFour(getActivity(), R.string.key_4)
                .setKeyFive(getActivity(), R.string.key_5)
                .setKeySix(getActivity(), R.string.key_6)
                .setKeySeven(getActivity(), R.string.key_7)
                .setKeyEight(getActivity(), R.string.key_8)
                .setKeyNine(getActivity(), R.string.key_9)
                .setKeyZero(getActivity(), R.string.key_0));




        mPinView.setTitle("Enter the PIN");


        // A correct PIN returns the screen to the selection panel and hides both lock views. A
        // wrong one only shows a toast and leaves the pad up.
        mPinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {

                llSelectionview.setVisibility(View.VISIBLE);
                rlLockView.setVisibility(View.GONE);
                rlPinView.setVisibility(View.GONE);
                rlPatternview.setVisibility(View.GONE);
            }

            @Override
            public void onAuthenticationFailed() {
                Toast.makeText(getActivity(),"PIN Not matched!",Toast.LENGTH_SHORT).show();
            }
        });

    }

	 /**
	  * Finds the pattern views in the inflated layout and wires this fragment and the two buttons
	  * to them. Whether a pattern is right is decided by isPatternCorrect, not by the argument
	  * passed in.
	  */
	 public void setPatternView(String currantpattern) {
        mMessageText = (TextView) v.findViewById(R.id.pl_message_text);
        mPatternView = (PatternView) v.findViewById(R.id.pl_pattern);
        mButtonContainer = (LinearLayout) v.findViewById(R.id.pl_button_container);
        mLeftButton = (Button) v.findViewById(R.id.pl_left_button);
        mRightButton = (Button) v.findViewById(R.id.pl_right_button);
        mMessageText.setText(R.string.pl_draw_pattern_to_unlock);
        // Stealth mode hides the drawn path; it follows the pattern-visible preference, inverted
        // in isStealthModeEnabled.
        mPatternView.setInStealthMode(isStealthModeEnabled());
        mPatternView.setOnPatternListener(AppLock.this);
        mLeftButton.setText(R.string.pl_cancel);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        mRightButton.setText(R.string.pl_forgot_pattern);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPassword();
            }
        });

        // Speaks the prompt so screen-reader users know to draw a pattern.
        ViewAccessibilityCompat.announceForAccessibility(mMessageText, mMessageText.getText());

        // A fresh start has no saved bundle, so the failed count starts at zero; otherwise it is
        // read back from the bundle.
        if (savedInstanse == null) {
            mNumFailedAttempts = 0;
        } else {
            mNumFailedAttempts = savedInstanse.getInt(KEY_NUM_FAILED_ATTEMPTS);
        }
    }

    /**
     * Posted on the pattern view's own message queue, so it runs on the UI thread after the delay.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mPatternView.clearPattern();
        }
    };

    protected void removeClearPatternRunnable() {
        mPatternView.removeCallbacks(clearPatternRunnable);
    }

    /**
     * Removing first keeps at most one clear pending and restarts the delay. Two wrong patterns
     * one second apart clear the grid two seconds after the second, not after the first.
     */
    protected void postClearPatternRunnable() {
        removeClearPatternRunnable();
        mPatternView.postDelayed(clearPatternRunnable, CLEAR_PATTERN_DELAY_MILLI);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the failed count so setPatternView can restore it after the fragment is recreated.
        outState.putInt(KEY_NUM_FAILED_ATTEMPTS, mNumFailedAttempts);
    }

    @Override
    public void onPatternStart() {
        // Cancels any pending clear so a pattern being drawn is not wiped partway through.
        removeClearPatternRunnable();
        // Set display mode to correct to ensure we are not in the
        // "wrong pattern" display mode
        mPatternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
        removeClearPatternRunnable();
    }

    @Override
    public void onPatternCellAdded(List<Cell> cells) {
    }

    /**
     * Both branches schedule the grid to clear after the delay. A correct pattern unlocks at once;
     * a wrong one shows the red Wrong mode and the error text, announces it, and adds to the
     * failed count.
     */
    @Override
    public void onPatternDetected(List<Cell> pattern) {
        if (isPatternCorrect(pattern)) {
            postClearPatternRunnable();
            onConfirmed();
        } else {
            mMessageText.setText(R.string.pl_wrong_pattern);
            mPatternView.setDisplayMode(DisplayMode.Wrong);
            postClearPatternRunnable();
            ViewAccessibilityCompat.announceForAccessibility(mMessageText, mMessageText.getText());
            onWrongPattern();
        }
    }

    /**
     * Reads the visibility preference from the application context; stealth is on exactly when the
     * pattern is not to be shown.
     */
    protected boolean isStealthModeEnabled() {
        final boolean showingPattern = PreferenceUtils.getBoolean("pref_key_pattern_visible",
                PreferenceContract.DEFAULT_PATTERN_VISIBLE, AppLock.this.getActivity().getApplicationContext());
        return !showingPattern;
    }

    protected boolean isPatternCorrect(List<Cell> pattern) {
        // The check goes through PatternLockUtils with the application context; the drawn cell
        // list is passed on unchanged.
        return PatternLockUtils.isPatternCorrect(pattern, AppLock.this.getActivity().getApplicationContext());
    }

    protected void onConfirmed() {
        // Sets RESULT_OK on the host activity, then shows the selection panel and hides the lock
        // views, as PIN success does.
        getActivity().setResult(Activity.RESULT_OK);
        llSelectionview.setVisibility(View.VISIBLE);
        rlLockView.setVisibility(View.GONE);
        rlPinView.setVisibility(View.GONE);
        rlPatternview.setVisibility(View.GONE);
    }

    protected void onWrongPattern() {
        // add to the failed attempts
        mNumFailedAttempts = mNumFailedAttempts + 1;
    }

    protected void onCancel() {
        // Only sets the host activity's result; the lock view stays on screen.
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    protected void onForgotPassword() {
        // Sets the forgot-password result code on the host activity and shows a toast; the lock
        // view stays on screen.
        getActivity().setResult(RESULT_FORGOT_PASSWORD);
        Toast.makeText(getActivity(),"Wrong Pattern !",Toast.LENGTH_SHORT).show();
    }
    /**
     * Repeats the switch and row sync from onCreateView with a fresh read of the preferences, but
     * never shows or hides the lock view. The listener is already registered here, so
     * setChecked(false) on a switch that was on runs its off branch and writes the cleared values
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences1 = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
        isAppLocked=preferences1.getBoolean("IsAppLock",false);
        if(isAppLocked){
            swLockStatus.setChecked(true);
            btnPatternview.setVisibility(View.VISIBLE);
            btnPinView.setVisibility(View.VISIBLE);
            llselecttype.setVisibility(View.VISIBLE);
            currantLockType=preferences1.getString("Locktype","");
            if(currantLockType.equalsIgnoreCase("PIN"))
            {
                tvCurrantTypePIN.setVisibility(View.VISIBLE);
                tvCurrantTypePattern.setVisibility(View.GONE);
            }
            else if(currantLockType.equalsIgnoreCase("PATTERN"))
            {
                tvCurrantTypePattern.setVisibility(View.VISIBLE);
                tvCurrantTypePIN.setVisibility(View.GONE);
            }
            else
            {
                tvCurrantTypePattern.setVisibility(View.GONE);
                tvCurrantTypePIN.setVisibility(View.GONE);
            }
        }else{
            swLockStatus.setChecked(false);
            btnPatternview.setVisibility(View.GONE);
            btnPinView.setVisibility(View.GONE);
            llselecttype.setVisibility(View.GONE);
            tvCurrantTypePIN.setVisibility(View.GONE);
            tvCurrantTypePattern.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the lock view for the cached currantLockType when the lock flag is on, and does
     * nothing before onCreateView. Only IsAppLock is read again; with a cached "PATTERN" and
     * IsAppLock true, the pattern grid replaces the selection panel.
     */
    public void updateview()
    {
        if(preferences!=null)
        {
            isAppLocked=preferences.getBoolean("IsAppLock",false);
            if(isAppLocked)
            {
                if(currantLockType.equalsIgnoreCase("")||currantLockType.equalsIgnoreCase("NONE"))
                {
                }
                else
                {
                    llSelectionview.setVisibility(View.GONE);
                    rlLockView.setVisibility(View.VISIBLE);

                    if(currantLockType.equalsIgnoreCase("PIN"))
                    {

                        rlPinView.setVisibility(View.VISIBLE);
                        rlPatternview.setVisibility(View.GONE);
                        setPinView(preferences.getString("PIN",""));
                    }
                    else if(currantLockType.equalsIgnoreCase("PATTERN"))
                    {
                        rlPinView.setVisibility(View.GONE);
                        rlPatternview.setVisibility(View.VISIBLE);
                        setPatternView(preferences.getString("PATTERN",""));
                    }

                }
            }
        }

    }
    /**
     * Tries the store app's market scheme first and falls back to the web store page when no app
     * handles it.
     */
    public void moreapps() {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Example+Developer")));
        } catch (ActivityNotFoundException anfe) {

            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /**
     * Puts the launcher icon into the MediaStore image collection to get a content URI to attach.
     * When that call returns null, Uri.parse throws, the catch swallows it, and the share goes
     * ahead with a null stream extra.
     */
    private void sharapp() {
        Uri imageUri = null;
        try {
            imageUri =
                    Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                    getActivity().getContentResolver(),
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                                    null,
                                    null));
        } catch (NullPointerException e) {
        }
        // The share text is the message resource, then ClsCommon.shareurl, then this app's package
        // name.
        String msg =
                getString(R.string.shareappmsg)
                        + ClsCommon.shareurl
                        + getActivity().getPackageName();
        String bodyTitle = getResources().getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, bodyTitle);


        share.setType("image/jpg");
        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);

        // A chooser lets the user pick the target app instead of using a default.
        startActivity(Intent.createChooser(share, getString(R.string.shar)));
    }
    /**
     * Opens the store page through the market scheme with request code 201, marking the app as
     * rated through ClsCommon right after the launch without waiting for any result. With no store
     * app, it opens the web page instead, and that path marks nothing.
     */
    public void RateApp() {
        try {
            Intent intent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getActivity().getPackageName()));


            startActivityForResult(intent, 201);
            ClsCommon.AppISRated(getActivity(), true);
        } catch (ActivityNotFoundException anfe) {

            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                    "http://play.google.com/store/apps/details?id="
                                            + getActivity().getPackageName())));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

  // Request 201 is the store launch from RateApp; the thank-you toast shows whatever the result
  // code is.
  switch (requestCode) {
            case 201:
              Toast.makeText(getActivity(), "Thanks For Your Feedback!", Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
