/*
 * Shows the videos of one MediaStore album in a grid that can be resized by pinching. The user can
 * select videos to delete, share, copy or move to another album. The album name and its video
 * count arrive as intent extras. loadCursordata fills gridVideoList on a background thread and
 * attaches VideoGridAdapter; later reloads run through getVideosByBucket on the main thread,
 * started by a 300 ms timer. Selection lives in each item's flag, is mirrored by selectedcount and
 * the text of tvselecteditems, and ends when that text becomes "0"; column count and sort order
 * persist in the "Lock" preferences.
 */
package com.cyneDex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyneDex.ModelClass.Bucket;
import com.cyneDex.ModelClass.GridViewItem;
import com.cyneDex.Utils.ClsCommon;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import static com.cyneDex.Utils.ClsCommon.ADV_INTERSTITIAL_ID;
import static com.cyneDex.Utils.ClsCommon.ADV_NATIVE_BOTTOM_ID;
import static com.cyneDex.Utils.ClsCommon.GetAdRequest;
import static com.cyneDex.Utils.ClsCommon.isNetworkAvailable;
import static com.cyneDex.Utils.ClsCommon.printLogW;

/**
 * The activity is its own pinch listener: the grid's touch listener feeds a ScaleGestureDetector,
 * which calls onScale here to change the column count.
 */
public class VideoList extends AppCompatActivity implements ScaleGestureDetector.OnScaleGestureListener {
    ImageButton ibtnBack;
    TextView tvtitle;
    EditText tvselecteditems;
    /**
     * Current number of grid columns. onCreate reads it from the "NoOfCoumn" preference and
     * onScale changes it. The adapter sizes every cell as width / noOfColumn.
     */
    int noOfColumn = 3;
    private RecyclerView gridView;
    /**
     * Holds "date" or "name". getVideosByBucket and loadCursordata treat any value other than
     * "name" as modification date, newest first.
     */
    String orderby = "";
    SharedPreferences preferences;
    SharedPreferences.Editor edit;
    private ImageButton ibtnSort, ibtnInfo, ibtndelete, ibtnshar;
    /**
     * True while the grid is in selection mode, where taps toggle checkboxes instead of playing. A
     * long press sets it. Back, delete, copy, move, or the count text becoming "0" clear it.
     */
    boolean isOnlongclicked = false;
    private RelativeLayout rlmenu, rlmenu2, rlSelectview;
    private ListView lvmenu, lvmenu2;
    /**
     * The list positions are matched by number in the item click listeners. Position 0 sorts by
     * date and position 1 by name.
     */
    private static String[] MENU = new String[]{"Modify Date", "Name"};
    /**
     * Position 0 opens the folder dialog for copying and position 1 for moving. The dialog title
     * set from that choice is read back by CustomListAdapter.
     */
    private static String[] MENU2 = new String[]{"Copy To", "Move to"};
    /**
     * Number of checked items. The checkbox listener raises and lowers it and writes its text form
     * into tvselecteditems, whose watcher reacts to "0".
     */
    int selectedcount = 0;
    ListView lv_folder;
    Dialog Folderdialog;
    /**
     * Backing list read by VideoGridAdapter on every call. The loaders replace the whole list
     * rather than refilling it, and the index-based removal code relies on its order matching the
     * grid.
     */
    List<GridViewItem> gridVideoList = new ArrayList<>();
    String newImagePath = "";
    /**
     * Holds the album's display name from the "path" extra. It is used as the MediaStore bucket
     * filter in both loaders and as the screen title.
     */
    String bucketPath;
    private VideoGridAdapter videoGridAdapter;
    private TextView tvcount;
    TextView tvDialoguetitle;
    RelativeLayout rlAdContainer;
    /**
     * Screen width in pixels. It is set in onCreate before the adapter is created, and every cell
     * and play-icon size is derived from it.
     */
    int width;

    /**
     * Counts the videos whose bucket display name equals bucket by running the query and taking
     * the cursor's row count. It returns 0 when the cursor is null or empty, or when the query
     * throws. The sort order has no effect on the result.
     */
    public static int videoCountByAlbum(Context context, String bucket) {
        int count = 0;
        String where = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, where, new String[]{bucket}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    count = cursor.getCount();
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * One-shot 300 ms timer; since the tick interval equals the duration, only onFinish does work.
     * It is started from onResume and when the selected count text turns "0". It reloads the album
     * on the main thread a moment after those events.
     */
    final CountDownTimer timer2 = new CountDownTimer(300, 300) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            getVideosByBucket(bucketPath);
            timer2.cancel();
        }
    };

    AdView mAdView;
    /**
     * Loads one native ad for the bottom unit. When it arrives, the ad is placed into the
     * my_template view with a white main background. Only the success listener is set, so a failed
     * load leaves the template as inflated.
     */
    public void bindAdvertisement() {

        AdLoader.Builder builder = new AdLoader.Builder(this, ADV_NATIVE_BOTTOM_ID);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ColorDrawable background = new ColorDrawable();
                background.setColor(Color.WHITE);

                NativeTemplateStyle styles =
                        new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();

                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(GetAdRequest());

    }

    InterstitialAd mInterstitialAd;
    /**
     * Prepares an interstitial only when the stored back counter is above 2; otherwise
     * mInterstitialAd stays null and onBackPressed does a plain back. Closing the ad finishes this
     * activity, which completes the back press that showed it.
     */
    private void setupInterstitialAd() {
        if (ClsCommon.getBackCounter(getApplicationContext()) > 2) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ADV_INTERSTITIAL_ID);
            AdRequest adRequest = GetAdRequest();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar where the light-status-bar flag (API 23) asks for dark icons,
        // so they stay visible on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(VideoList.this, R.color.White));

            //Handle status bar
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_video_list);
        tvtitle = findViewById(R.id.tvTitle);
        tvselecteditems = findViewById(R.id.tvselectedcounter);
        tvcount = findViewById(R.id.tvImageCount);
        // The "count" extra must be a numeric string, because parseInt throws on null or other
        // text. A count above 1 gets the "Videos" label; "1" or "0" gets "Video".
        if (Integer.parseInt(getIntent().getStringExtra("count")) > 1)
            tvcount.setText(getIntent().getStringExtra("count") + " Videos");
        else
            tvcount.setText(getIntent().getStringExtra("count") + " Video");
        ibtnBack = findViewById(R.id.ibtnBack);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // bucketPath must be set here, before the background load and the resume timer both read
        // it to query the album.
        bucketPath = getIntent().getStringExtra("path");
        tvtitle.setText(bucketPath);
        gridView = findViewById(R.id.gridView);

        // Every touch on the grid is offered to the pinch detector. Returning false leaves
        // scrolling and item clicks to the RecyclerView.
        final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getApplicationContext(), this);
        gridView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector.onTouchEvent(event);
                return false;
            }
        });
        // On first run this seeds 3 columns and date order. commit writes them synchronously, so
        // the reads just below always find a value.
        preferences = getApplicationContext().getSharedPreferences("Lock", Activity.MODE_PRIVATE);
        edit = preferences.edit();
        if (!preferences.contains("NoOfCoumn")) {
            edit.putInt("NoOfCoumn", 3);
            edit.commit();
        }
        if (!preferences.contains("OrderBy")) {
            edit.putString("OrderBy", "date");
            edit.commit();
        }
        orderby = preferences.getString("OrderBy", "date");
        noOfColumn = preferences.getInt("NoOfCoumn", 3);
        ibtnSort = findViewById(R.id.ibtnsort);
        ibtnInfo = findViewById(R.id.ibtninfo);
        ibtndelete = findViewById(R.id.ibtndelete);
        ibtnshar = findViewById(R.id.ibtnshare);
        rlmenu = findViewById(R.id.rl_menu);
        rlmenu2 = findViewById(R.id.rl_menu2);
        rlSelectview = findViewById(R.id.rlselectview);
        rlSelectview.setVisibility(View.GONE);
        lvmenu = findViewById(R.id.lvmenu);
        lvmenu2 = findViewById(R.id.lvmenu2);
        lvmenu.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, MENU));
        lvmenu2.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, MENU2));
        rlmenu.setVisibility(View.GONE);
        rlmenu2.setVisibility(View.GONE);
        // Tapping the dimmed area around an open menu closes it.
        rlmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlmenu.getVisibility() == View.VISIBLE)
                    rlmenu.setVisibility(View.GONE);
            }
        });
        rlmenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlmenu2.getVisibility() == View.VISIBLE)
                    rlmenu2.setVisibility(View.GONE);
            }
        });

        // The sort button only opens the menu. Closing is left to the overlay tap or to picking an
        // entry.
        ibtnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlmenu.getVisibility() == View.GONE) {

                    rlmenu.setVisibility(View.VISIBLE);

                }

            }
        });
        ibtnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlmenu2.getVisibility() == View.GONE) {
                    rlmenu2.setVisibility(View.VISIBLE);
                }

            }
        });
        // Gathers the positions of the selected items in ascending order before asking. The
        // confirm handler deletes from this snapshot, so the ascending order is what makes its
        // index shifting correct.
        ibtndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<Integer> selecteditems = new ArrayList<>();

                for (int i = 0; i < gridVideoList.size(); i++) {
                    if (gridVideoList.get(i).getSelected()) {
                        selecteditems.add(i);
                        printLogW("selcted item:", String.valueOf(i));
                    }
                }
                if (selecteditems.size() > 0) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoList.this);
                    alertDialog.setTitle(getString(R.string.confirmdelete));
                    alertDialog.setMessage(getString(R.string.ask));
                    alertDialog.setIcon(R.drawable.ic_appicon);
                    alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            isOnlongclicked = false;
                            printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));
                            // i counts the items already removed, so each stored position is
                            // shifted down by it. Example: with positions 2 and 5 selected, after
                            // 2 is removed the old item 5 sits at 4, and 5 - 1 is used. A file
                            // that is missing or fails to delete stays in the list and does not
                            // advance i.
                            int i = 0;
                            for (int j = 0; j < selecteditems.size(); j++) {
                                File file = new File(gridVideoList.get(selecteditems.get(j) - i).getPath());
                                printLogW("removed position:", String.valueOf(selecteditems.get(j) - i));
                                if (file.exists()) {
                                    if (file.delete()) {
                                        gridVideoList.remove(selecteditems.get(j) - i);
                                        // The deleted path is sent to the media scanner so the
                                        // media store drops its entry.
                                        refreshGallery(file.getPath(), VideoList.this);
                                        if (gridView.getAdapter() != null)
                                            gridView.getAdapter().notifyItemRemoved(selecteditems.get(j) - i);

                                        i++;
                                    }
                                }
                                printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));
                            }
                            rlSelectview.setVisibility(View.GONE);
                            Toast.makeText(VideoList.this, "Videos Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            // The header count is rebuilt from the shrunken list.
                            if (gridVideoList.size() > 1)
                                tvcount.setText(String.valueOf(gridVideoList.size()) + " Videos");
                            else
                                tvcount.setText(String.valueOf(gridVideoList.size()) + " Video");

                            selectedcount = 0;
                            // Setting "" does not match "0", so this starts no reload through the
                            // watcher; selection mode has already ended above.
                            tvselecteditems.setText("");

                            dialog.cancel();
                        }
                    });
                    alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                }

            }
        });

        ibtnshar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected file becomes a content URI from the FileProvider registered under
                // "com.cyneDex.provider". getUriForFile throws IllegalArgumentException for a path
                // outside that provider's configured roots.
                ArrayList<Uri> files = new ArrayList<>();

                for (int i = 0; i < gridVideoList.size(); i++) {
                    if (gridVideoList.get(i).getSelected()) {
                        File file = new File(gridVideoList.get(i).getPath());
                        Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyneDex.provider", file);
                        files.add(videoUri);
                    }
                }
                String appname = getResources().getString(R.string.app_name);
                Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
                sendIntent.setType("video/*");
                // With nothing selected, the chooser still opens, with no stream attached.
                if (files.size() > 0)
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

                startActivity(Intent.createChooser(sendIntent, getString(R.string.shareimage)));
            }
        });
        lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rlmenu.setVisibility(View.GONE);
                // The reload keeps a list of the same size, so the list is emptied to take the new order.
                gridVideoList.clear();

                // The choice is stored both in orderby and in the "OrderBy" preference, so
                // onResume and later visits keep it. The list was emptied above, so the reload
                // replaces it.
                if (position == 0) {
                    orderby = "date";
                    edit.putString("OrderBy", "date");
                    edit.commit();
                    getVideosByBucket(bucketPath);
                    if (gridView.getAdapter() != null)
                        gridView.getAdapter().notifyDataSetChanged();
                } else if (position == 1) {
                    orderby = "name";
                    edit.putString("OrderBy", "name");
                    edit.commit();
                    getVideosByBucket(bucketPath);
                    if (gridView.getAdapter() != null)
                        gridView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        lvmenu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The permission request is made only when neither CAMERA nor
                // WRITE_EXTERNAL_STORAGE is granted. If either one is granted, the folder dialog
                // opens.
                if (ActivityCompat.checkSelfPermission(VideoList.this, android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(VideoList.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestForSpecificPermission();
                } else {
                    rlmenu2.setVisibility(View.GONE);
                    // The title text set here also serves as the mode flag. CustomListAdapter
                    // compares it, ignoring case, with the same two strings, so changing one side
                    // means changing the other.
                    if (position == 0) {
                        tvDialoguetitle.setText("Copy to Album");
                        Folderdialog.show();
                    } else if (position == 1) {
                        tvDialoguetitle.setText("Move to Album");
                        Folderdialog.show();
                    }
                }
            }
        });
        tvselecteditems.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count text of "0" means the last checkbox was cleared. Selection mode ends,
                // the action bar hides, and timer2 reloads the album 300 ms later.
                if (s.toString().equalsIgnoreCase("0")) {
                    printLogW("in if", "gone");

                    isOnlongclicked = false;
                    timer2.start();
                    rlSelectview.setVisibility(View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bindAdvertisement();
        setupInterstitialAd();
        // A failure while building the folder dialog or the bucket list is only printed, and
        // onCreate continues to set up the grid.
        try {
            Folderdialog = new Dialog(this);
            Folderdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Folderdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Folderdialog.setContentView(R.layout.folder_selection_view);
            Folderdialog.setCanceledOnTouchOutside(true);
            lv_folder = Folderdialog.findViewById(R.id.lv_folder);
            tvDialoguetitle = Folderdialog.findViewById(R.id.tvdialogtitle);
            getVideoBuckets(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cell sizes in VideoGridAdapter divide this width by the column count, so it must be set
        // before any bind.
        width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        videoGridAdapter = new VideoGridAdapter(VideoList.this);
        // The album is queried off the main thread; the adapter is attached only in onPostExecute.
        new loadCursordata().execute();
    }

    private void requestForSpecificPermission() {
        // Request code 101 pairs with the case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            permissionsDenied += "\n" + per;
                            finish();
                        }

                    }

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Queries the DATA column of the videos in the named bucket, sorted by display name or by
     * modification date descending. Paths are de-duplicated, must exist on disk, and "temp_0.png"
     * paths are skipped. The new list replaces gridVideoList only when the current list is empty
     * or the sizes differ, so a reload that finds the same number of videos keeps the old list and
     * its selection flags.
     */
    public void getVideosByBucket(@NonNull String bucket) {
        Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.Video.Media.DATA};
        String sOrder = "";
        if (orderby.equalsIgnoreCase("name")) {
            sOrder = MediaStore.Video.Media.DISPLAY_NAME;
        } else {
            sOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        }
        final Cursor cursor = getContentResolver().query(images, projection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucket}, sOrder);
        List<String> PATHS = new ArrayList<>();
        List<GridViewItem> tgridVideoList = new ArrayList<>();
        int position = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                File file = new File(path);
                printLogW("imagepath:", path);
                // The path is recorded before the temp_0.png check, so a repeated temp path is
                // skipped as a duplicate too.
                if (file.exists() && !PATHS.contains(path)) {
                    PATHS.add(path);
                    if (path.contains("temp_0.png"))
                        continue;
                    // About one item in five gets 2 x 2 spans, chosen at random on every load.
                    // position counts only the kept items, so it equals the item's index in the
                    // list.
                    int widthSpan = 1;
                    int heightSpan = 1;
                    if (Math.random() < 0.2f) {
                        widthSpan = 2;
                        heightSpan = 2;
                    }
                    tgridVideoList.add(new GridViewItem(path, null, false, widthSpan, heightSpan, position));
                    position++;
                }
            }
            cursor.close();
        }

        // An empty list is swapped in without notifying the adapter. When the sizes differ, the
        // adapter is told the whole data set changed.
        if (gridVideoList.size() <= 0) {
            gridVideoList = tgridVideoList;
        } else {
            if (gridVideoList.size() != tgridVideoList.size()) {
                gridVideoList = tgridVideoList;
                if (gridView.getAdapter() != null)
                    gridView.getAdapter().notifyDataSetChanged();
            }
        }


        // The label comes from the freshly queried size, even when the old list was kept.
        if (gridVideoList.size() > 1)
            tvcount.setText(String.valueOf(tgridVideoList.size()) + " Videos");
        else
            tvcount.setText(String.valueOf(tgridVideoList.size()) + " Video");

    }

    @Override
    public void onBackPressed() {
        if (rlSelectview.getVisibility() == View.VISIBLE) {
            rlSelectview.setVisibility(View.GONE);
            isOnlongclicked = false;
            selectedcount = 0;
            for (int k = 0; k < gridVideoList.size(); k++) {
                gridVideoList.get(k).setSelected(false);
            }
            if (gridView.getAdapter() != null)
                gridView.getAdapter().notifyDataSetChanged();

        } else {
            if (ClsCommon.getBackCounter(getApplicationContext()) > 2) {
                setResult(Activity.RESULT_OK);
                if (isNetworkAvailable(this) && mInterstitialAd != null) {
                    printLogW("1", "1");
                    if (mInterstitialAd.isLoaded()) {
                        printLogW("2", "2");
                        mInterstitialAd.show();
                        ClsCommon.UpdateCounter(getApplicationContext(), 0);
                    } else
                        super.onBackPressed();
                } else
                    super.onBackPressed();

            } else {
                int counter = ClsCommon.getBackCounter(getApplicationContext());
                counter = counter + 1;
                ClsCommon.UpdateCounter(getApplicationContext(), counter);
                super.onBackPressed();
            }
        }

    }

    /* ScaleGestureDetector.OnScaleGestureListener */

    private float scale = -1.0f;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        if (scale == -1.0f) {
            scale = noOfColumn;
        }

        scale *= (1.0f - (detector.getScaleFactor() - 1.0f));
        scale = Math.max(2.0f, Math.min(scale, 10.0f));
        int current = Math.round(scale);
        if (current <= 6 && current > 2) {
            if (noOfColumn != current) {
                noOfColumn = current;
                preferences = getApplicationContext().getSharedPreferences("Lock", Activity.MODE_PRIVATE);
                edit = preferences.edit();
                // If the key is missing, 3 is stored instead of the new count; otherwise the new
                // count is saved.
                if (!preferences.contains("NoOfCoumn")) {
                    edit.putInt("NoOfCoumn", 3);
                    edit.commit();
                } else {
                    edit.putInt("NoOfCoumn", noOfColumn);
                    edit.commit();
                }
                // Selections are not kept across a column change. The count and the flags are
                // cleared and the adapter rebinds, which hides the checkboxes.
                selectedcount = 0;
                for (int k = 0; k < gridVideoList.size(); k++) {
                    gridVideoList.get(k).setSelected(false);
                }
                // A new GridLayoutManager is how the span count changes; notifyDataSetChanged then
                // rebinds every cell at the new size.
                gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), noOfColumn));
                if (gridView.getAdapter() != null)
                    gridView.getAdapter().notifyDataSetChanged();
            }
        } else
            scale = -1.0f;
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;

    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        orderby = preferences.getString("OrderBy", "date");
        timer2.start();
    }

    // ListView Adapter
    public class CustomListAdapter extends BaseAdapter {
        private Context context;
        private List<Bucket> items;

        public CustomListAdapter(Context context, List<Bucket> items) {
            this.context = context;
            this.items = items;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only inflated when none is offered.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.folder_item_view, parent, false);
            }

            TextView tvname = view.findViewById(R.id.tvfoldername);
            final TextView tvcount = view.findViewById(R.id.tvfoldercount);
            final ImageView imageView = view.findViewById(R.id.folderimage);


            // A directory gets the folder placeholder. A video path is loaded by Glide through the
            // FileProvider URI, skipping the memory cache and keeping decoded resources on disk.
            if (new File((items.get(position)).getBucketImagePath()).isDirectory()) {
                printLogW("isdirectory:", "true");
                imageView.setImageResource(R.drawable.ic_folderplaceholder);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .skipMemoryCache(true);
                try {

                    File file = new File((items.get(position)).getBucketImagePath());

                    // getUriForFile throws for a path outside the provider's roots. That is caught
                    // and logged, and the row keeps whatever image the reused view held.
                    Uri uri = FileProvider.getUriForFile(VideoList.this, "com.cyneDex.provider", file);
                    Glide.with(context)
                            .load(uri).apply(requestOptions)
                            .into(imageView);
                } catch (Exception e) {
                    printLogW("Error:", e.getMessage());
                }

            }
            tvname.setText((items.get(position)).getName());


            // For empty MyGallery folders the count is 0, as getVideoBuckets adds them.
            tvcount.setText(String.valueOf((items.get(position)).getImageCount()));
            // The target is chosen from the dialog title. For a directory, "/temp.jpg" is appended
            // because the copy and move methods use the parent of the path they receive. For
            // example "MyGallery/Trips" becomes "MyGallery/Trips/temp.jpg", whose parent is the
            // Trips folder itself. For a video path, the parent is that video's album folder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    rlmenu2.setVisibility(View.GONE);
                    File file = new File((items.get(position)).getBucketImagePath());
                    // The dialog closes before the files are handled, so a long copy runs with the
                    // grid visible.
                    Folderdialog.cancel();
                    if (file.isDirectory()) {
                        if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Copy to Album"))
                            copySelectedfile((items.get(position)).getBucketImagePath() + "/temp.jpg");
                        else if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Move to Album")) {
                            moveSelectedfile((items.get(position)).getBucketImagePath() + "/temp.jpg");
                        }
                    } else {
                        if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Copy to Album"))
                            copySelectedfile((items.get(position)).getBucketImagePath());
                        else if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Move to Album")) {
                            moveSelectedfile((items.get(position)).getBucketImagePath());
                        }
                    }
                    // Selection mode ends after the operation. Setting tvselecteditems to "" does
                    // not match "0", so no reload is started from here.
                    rlSelectview.setVisibility(View.GONE);

                    isOnlongclicked = false;
                    selectedcount = 0;
                    // The header count, not the row's own count view of the same name.
                    if (gridVideoList.size() > 1)
                        VideoList.this.tvcount.setText(String.valueOf(gridVideoList.size()) + " Videos");
                    else
                        VideoList.this.tvcount.setText(String.valueOf(gridVideoList.size()) + " Video");
                    tvselecteditems.setText("");
                }
            });

            return view;
        }
    }

    @SuppressLint("LongLogTag")
    public void getVideoBuckets(Context context) {

        List<Bucket> BUCKETS = new ArrayList<>();
        final String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};
        String selection = "1) GROUP BY 1,(2";
        String sort = "MAX(datetaken) DESC";
        final Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sort);
        if (cursor != null && cursor.moveToFirst()) {
            String bucket;
            String date;
            String image;
            int bucketColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int imageColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            do {
                bucket = cursor.getString(bucketColumn);
                date = cursor.getString(dateColumn);
                image = cursor.getString(imageColumn);

                File file = new File(image);
                // An album is listed only if the file in its grouped row exists on disk.
                if (file.exists()) {

                    // This runs one extra count query per listed album.
                    int bCount = videoCountByAlbum(context, bucket);
                    BUCKETS.add(new Bucket(bucket, bCount, bucket, file.getPath()));
                }
            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }

        File mainDir = new File(Environment.getExternalStorageDirectory(), "MyGallery");
        printLogW("Directory name", mainDir.getName());

        File[] files = mainDir.listFiles();
        if (files != null && files.length > 0) {

            for (File folder : files) {
                if (folder.isDirectory()) {
                    File[] list = folder.listFiles();
                    // A folder holding any files is not added here. Only empty folders are, with
                    // the folder itself as the image path, which CustomListAdapter recognises as a
                    // directory.
                    if (list != null && list.length > 0) {
                        printLogW("yes files in ", folder.getName());
                    } else {
                        BUCKETS.add(new Bucket(folder.getName(), 0, folder.getName(), folder.getPath()));
                    }
                }
            }

        } else {
            printLogW("No files in main directory", mainDir.getName());
        }
        CustomListAdapter adapter = new CustomListAdapter(VideoList.this, BUCKETS);
        lv_folder.setAdapter(adapter);

    }

    /**
     * Moves every selected video into the parent folder of path and leaves selection mode first.
     * Positions are gathered in ascending order and shifted by the number already removed.
     * Example: with 1 and 4 selected, after 1 moves out, the old item 4 is found at 3. A video
     * already in the target folder is only unselected. A failed move keeps the item in the list,
     * still selected, and makes the toast report a partial result.
     */
    public void moveSelectedfile(String path) {

        File file = new File(path);
        List<Uri> files = new ArrayList<>();
        rlSelectview.setVisibility(View.GONE);
        isOnlongclicked = false;


        final List<Integer> selecteditems = new ArrayList<>();

        for (int i = 0; i < gridVideoList.size(); i++) {
            if (gridVideoList.get(i).getSelected()) {
                selecteditems.add(i);
                printLogW("selcted item:", String.valueOf(i));
            }

        }
        printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));
        int i = 0;
        boolean isMoved = true;
        for (int j = 0; j < selecteditems.size(); j++) {
            File src = new File(gridVideoList.get(selecteditems.get(j) - i).getPath());
            File dst = new File(file.getParent(), src.getName());
            printLogW("removed position:", String.valueOf(selecteditems.get(j) - i));
            // A video moved into its own album stays where it is and is only unselected.
            if (dst.equals(src)) {
                gridVideoList.get(selecteditems.get(j) - i).setSelected(false);
                gridView.getAdapter().notifyItemChanged(selecteditems.get(j) - i);
                continue;
            }
            try {
                // The item is removed from the list only after moveFile returns; an IOException
                // skips the removal and the shift counter.
                moveFile(src, dst);
                gridVideoList.remove(selecteditems.get(j) - i);
                if (gridView.getAdapter() != null)
                    gridView.getAdapter().notifyItemRemoved(selecteditems.get(j) - i);

                i++;
            } catch (IOException e) {
                e.printStackTrace();
                isMoved = false;
            }

            printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));
        }


        Toast.makeText(this, isMoved ? "Selected Videos Moved Successfully." : "Some Videos can't be Moved.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Copies each selected video into the parent folder of path under the same file name;
     * FileOutputStream truncates any file of that name already there. Videos already in that
     * folder are skipped. The list itself is unchanged, since the copies land in other albums.
     * Afterwards every flag is cleared and each changed cell is refreshed.
     */
    public void copySelectedfile(String path) {

        File file = new File(path);
        printLogW("selected folder path", file.getPath());
        boolean isCopied = true;
        for (int i = 0; i < gridVideoList.size(); i++) {
            if (gridVideoList.get(i).getSelected()) {
                File src = new File(gridVideoList.get(i).getPath());
                File dst = new File(file.getParent(), src.getName());
                printLogW("src =", src.getPath());
                printLogW("dst =", dst.getPath());
                // A video copied into its own album is already there.
                if (dst.equals(src)) {
                    continue;
                }

                try {
                    copyFile(src, dst);
                } catch (IOException e) {
                    e.printStackTrace();
                    isCopied = false;
                }

            }

        }
        Toast.makeText(this, isCopied ? "Selected Videos Copied Successfully." : "Some Videos can't be Copied.", Toast.LENGTH_SHORT).show();
        isOnlongclicked = false;
        for (int i = 0; i < gridVideoList.size(); i++) {
            if (gridVideoList.get(i).getSelected()) {
                gridVideoList.get(i).setSelected(false);
                if (gridView.getAdapter() != null)
                    gridView.getAdapter().notifyItemChanged(i);
            }
        }

    }

    /**
     * Creates missing parent folders and an empty dst, then transfers up to src's size from offset
     * 0 in one channel call. After that it asks the media scanner to index dst. Both channels are
     * closed in finally even when the transfer throws, and the scan runs only on success.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            refreshGallery(dst.getPath(), this);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Copies the same way as copyFile, then deletes src. An exception during the copy propagates
     * before src is touched. If the delete returns false, the source stays and only the log line
     * is skipped. Both paths are scanned, so the media store picks up the new one and drops the
     * old one.
     */
    public void moveFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());

        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
        if (src.exists()) {
            if (src.delete()) {
                printLogW("deleted ", "file");
            }
        }
        refreshGallery(dst.getPath(), this);
        refreshGallery(src.getPath(), this);
    }

    /**
     * Asks the media scanner to re-read one path, given as the file URI it reads.
     */
    private void refreshGallery(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Binds gridVideoList into square cells sized from the screen width. A tap plays the video, or
     * toggles its checkbox in selection mode. A long press enters selection mode and checks the
     * pressed item.
     */
    public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VH> {
        Context context;

        public VideoGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_video_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final VH holder, int position) {


            // The cell side is width / noOfColumn and the play icon, centered, is a third of that.
            // Example: 1080 px and 3 columns give 360 px cells with a 120 px icon. Column counts
            // outside 2..6 keep the params already on the view.
            if (noOfColumn == 2) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 2, width / 2);
                holder.container.setLayoutParams(lp);

                LinearLayout.LayoutParams cardlayoutparams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardlayoutparams.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(cardlayoutparams);


                RelativeLayout.LayoutParams ivplyparameter = new RelativeLayout.LayoutParams(width / 2 / 3,
                        (width / 2) / 3);
                ivplyparameter.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                holder.ivPlay.setLayoutParams(ivplyparameter);
            } else if (noOfColumn == 3) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 3, width / 3);
                holder.container.setLayoutParams(lp);

                LinearLayout.LayoutParams cardlayoutparams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardlayoutparams.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(cardlayoutparams);


                RelativeLayout.LayoutParams ivplyparameter = new RelativeLayout.LayoutParams(width / 3 / 3,
                        (width / 3) / 3);
                ivplyparameter.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                holder.ivPlay.setLayoutParams(ivplyparameter);
            } else if (noOfColumn == 4) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 4, width / 4);
                holder.container.setLayoutParams(lp);

                LinearLayout.LayoutParams cardlayoutparams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardlayoutparams.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(cardlayoutparams);


                RelativeLayout.LayoutParams ivplyparameter = new RelativeLayout.LayoutParams(width / 4 / 3,
                        (width / 4) / 3);
                ivplyparameter.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                holder.ivPlay.setLayoutParams(ivplyparameter);
            } else if (noOfColumn == 5) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 5, width / 5);
                holder.container.setLayoutParams(lp);

                LinearLayout.LayoutParams cardlayoutparams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardlayoutparams.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(cardlayoutparams);


                RelativeLayout.LayoutParams ivplyparameter = new RelativeLayout.LayoutParams(width / 5 / 3,
                        (width / 5) / 3);
                ivplyparameter.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                holder.ivPlay.setLayoutParams(ivplyparameter);
            } else if (noOfColumn == 6) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 6, width / 6);
                holder.container.setLayoutParams(lp);

                LinearLayout.LayoutParams cardlayoutparams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardlayoutparams.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(cardlayoutparams);


                RelativeLayout.LayoutParams ivplyparameter = new RelativeLayout.LayoutParams(width / 6 / 3,
                        (width / 6) / 3);
                ivplyparameter.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                holder.ivPlay.setLayoutParams(ivplyparameter);
            }
            // During binding the holder's adapter position equals the bound position. An item with
            // a null path shows the folder placeholder and gets no new tap listener.
            if (gridVideoList.get(holder.getAdapterPosition()).getPath() != null) {
                try {

                    File file = new File(gridVideoList.get(holder.getAdapterPosition()).getPath());

                    Uri uri = FileProvider.getUriForFile(VideoList.this, "com.cyneDex.provider", file);
                    Glide.with(context).applyDefaultRequestOptions(RequestOptions.centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(uri).into(holder.imageView);
                } catch (Exception e) {
                    printLogW("Error:", e.getMessage());
                }

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode, a tap shows the checkbox and clicks it, so the toggle
                        // and the counting go through the checkbox listener.
                        if (isOnlongclicked) {
                            holder.chselected.setVisibility(View.VISIBLE);
                            holder.chselected.performClick();
                        } else {
                            try {
                                File file = new File(gridVideoList.get(holder.getAdapterPosition()).getPath());
                                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.cyneDex.provider", file);

                                Intent videoclickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gridVideoList.get(holder.getAdapterPosition()).getPath()));
                                // setDataAndType replaces the parsed path with the content URI.
                                // The read grant flag lets the chosen player open it.
                                videoclickIntent.setDataAndType(uri, "video/*");
                                videoclickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                context.startActivity(videoclickIntent);

                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(context, "No Application found for VideoPlayer!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {

                holder.imageView.setImageResource(R.drawable.ic_folderplaceholder);
            }

            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {

                    // A long press turns on selection mode and shows the action bar. Clicking the
                    // checkbox checks an unselected item, or unchecks and hides one that is
                    // already selected.
                    isOnlongclicked = true;
                    rlSelectview.setVisibility(View.VISIBLE);

                    holder.chselected.setVisibility(View.VISIBLE);
                    holder.chselected.performClick();
                    return true;
                }

            });

            // The box shows the item's flag, set with no listener so nothing is counted.
            holder.chselected.setOnCheckedChangeListener(null);
            holder.chselected.setChecked(gridVideoList.get(holder.getAdapterPosition()).getSelected());

            // The listener keeps the item's flag, selectedcount and the counter text in step.
            // Unchecking hides the box, and a count that falls to "0" ends selection mode through
            // the text watcher. Positions are read from the holder when the event happens, so they
            // follow removals.
            holder.chselected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // get selected items here
                    printLogW("checked position: ", holder.getAdapterPosition() + " ," + String.valueOf(isChecked));
                    if (isChecked) {
                        gridVideoList.get(holder.getAdapterPosition()).setSelected(true);
                        selectedcount = selectedcount + 1;

                        printLogW("from checkchange ", String.valueOf(selectedcount));
                        tvselecteditems.setText(String.valueOf(selectedcount));
                    } else {

                        gridVideoList.get(holder.getAdapterPosition()).setSelected(false);
                        selectedcount = selectedcount - 1;
                        printLogW("from checkchange ", String.valueOf(selectedcount));
                        tvselecteditems.setText(String.valueOf(selectedcount));

                        holder.chselected.setVisibility(View.GONE);

                    }

                }
            });
            // Outside selection mode no checkbox shows. Inside it, only checked items show one, so
            // a new selection is started by tapping unchecked cells.
            if (isOnlongclicked) {
                if (gridVideoList.get(holder.getAdapterPosition()).getSelected()) {
                    holder.chselected.setVisibility(View.VISIBLE);
                } else {
                    holder.chselected.setVisibility(View.GONE);
                }
            } else
                holder.chselected.setVisibility(View.GONE);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Each call logs the current size. The count always follows whichever list the
            // gridVideoList field holds at that moment.
            printLogW("total images:", String.valueOf(gridVideoList.size()));
            return gridVideoList.size();
        }


        /**
         * Caches the cell's image, play icon, container, card and checkbox from grid_video_item,
         * so binding only changes sizes, listeners and state.
         */
        public class VH extends RecyclerView.ViewHolder {
            ImageView imageView, ivPlay;
            LinearLayout container;
            CardView cardView;
            CheckBox chselected;

            public VH(@NonNull View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.imageView3);
                ivPlay = itemView.findViewById(R.id.ivPlay3);
                container = itemView.findViewById(R.id.container3);
                cardView = itemView.findViewById(R.id.cardview3);
                chselected = itemView.findViewById(R.id.checkbox3);
            }
        }
    }

    /**
     * Runs the same album query as getVideosByBucket, with the same de-duplication, existence
     * check and skip rule, but on a background thread and into its own list. onPostExecute swaps
     * that list in and updates the header count. Only when the list is non-empty does it set a
     * vertical grid, a view cache of one cell per item, and the shared adapter.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        List<GridViewItem> loaded;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final String[] projection = {MediaStore.Video.Media.DATA};
            String sOrder = "";
            if (orderby.equalsIgnoreCase("name")) {
                sOrder = MediaStore.Video.Media.DISPLAY_NAME;
            } else {
                sOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
            }
            List<String> PATHS = new ArrayList<>();
            // The list is created and filled on the background thread. It becomes gridVideoList
            // on the main thread in onPostExecute, where the resume timer's reload also runs.
            loaded = new ArrayList<>();
            // bucketPath and orderby are read here from the background thread; onCreate sets both
            // before execute.
            final Cursor cursor = getContentResolver().query(images, projection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketPath}, sOrder);
            int position = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                    File file = new File(path);
                    printLogW("imagepath:", path);
                    if (file.exists() && !PATHS.contains(path)) {
                        PATHS.add(path);
                        if (path.contains("temp_0.png"))
                            continue;
                        int widthSpan = 1;
                        int heightSpan = 1;
                        // As in getVideosByBucket, about one item in five gets 2 x 2 spans at
                        // random, and position is the item's index among those kept.
                        if (Math.random() < 0.2f) {
                            widthSpan = 2;
                            heightSpan = 2;
                        }
                        loaded.add(new GridViewItem(path, null, false, widthSpan, heightSpan, position));
                        position++;
                    }
                }
                cursor.close();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // gridVideoList is replaced on the main thread, where the adapter and the other
            // loaders also read and write it.
            gridVideoList = loaded;
            if (gridVideoList.size() > 1)
                tvcount.setText(String.valueOf(gridVideoList.size()) + " Videos");
            else
                tvcount.setText(String.valueOf(gridVideoList.size()) + " Video");

            if (gridVideoList.size() != 0) {
                gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), noOfColumn, RecyclerView.VERTICAL, false));
                // A view cache equal to the item count lets the RecyclerView keep every
                // scrolled-away cell without rebinding it.
                gridView.setItemViewCacheSize(gridVideoList.size());
                gridView.setAdapter(videoGridAdapter);
                printLogW("adpater ", "set");
            }


        }
    }
}
