/*
 * Shows the images of one media-store album, named by the "path" extra and matched against the
 * bucket display name, in a pinch-zoomable grid, and lets the user select, delete, share, copy or
 * move them or add a camera photo. The items list is first filled by the loadCursordata task.
 * After that, getImagesByBucket reloads it from the timer2 countdown on resume and when selection
 * ends. PhotoGridAdapter reads items directly, so replacing that field changes what the grid
 * shows. Copy and move go through a folder dialog whose title text tells CustomListAdapter which
 * operation to run, and column count and sort order persist in the "Lock" preferences.
 */
package com.cyneDex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ImageList extends AppCompatActivity implements ScaleGestureDetector.OnScaleGestureListener {
    PhotoGridAdapter photoGridAdapter;
    /**
     * Grid column count. onCreate loads it from the "NoOfCoumn" preference and onScale only ever
     * sets it to 3 through 6, the counts onBindViewHolder sizes cells for.
     */
    int noOfColumn = 3;
    int width;
    /**
     * Holds "date" or "name". The queries sort by display name only for "name", so any other value
     * means newest modification first.
     */
    String orderby = "";
    SharedPreferences preferences;
    SharedPreferences.Editor edit;
    /**
     * True while the grid is in selection mode, where a tap toggles a cell's check box instead of
     * opening the viewer.
     */
    boolean isOnlongclicked = false;
    /**
     * Number of checked cells, kept by the check box listener and shown through tvselecteditems,
     * whose watcher leaves selection mode when the text becomes "0".
     */
    int selectedcount = 0;
    String newImagePath = "";
    ImageLoader imgLoader;
    TextView tvtitle, tvcount;
    EditText tvselecteditems;
    ImageButton ibtnBack;
    /**
     * Album picker for copy and move, built once in onCreate. The text set on tvDialoguetitle just
     * before it is shown is what the row click reads to choose between copy and move.
     */
    Dialog Folderdialog;
    ListView lv_folder;
    TextView tvDialoguetitle;
    private ImageButton ibtnSort, ibtnInfo, ibtndelete, ibtnshar,ibtnNewImage;
    /**
     * Sort menu: position 0 sorts by modification date and position 1 by name, as handled in
     * lvmenu's click listener.
     */
    private static String[] MENU = {"Modify Date", "Name"};
    /**
     * Transfer menu: position 0 opens the album picker for copying and position 1 for moving.
     */
    private static String[] MENU2 = {"Copy To", "Move to"};
    private ListView lvmenu, lvmenu2;
    private RelativeLayout rlmenu, rlmenu2;
    RelativeLayout rlSelectview;
    /**
     * Album display name received as the "path" extra. Every bucket query filters on it, and
     * PhotoViewer receives it back.
     */
    String bucketPath;
    /**
     * Current grid content, read by PhotoGridAdapter on every bind and count. It is replaced
     * wholesale by loadCursordata and getImagesByBucket and edited in place by delete, move and
     * camera capture, so an index into it is an adapter position.
     */
    ArrayList<GridViewItem> items = new ArrayList<>();
    private RecyclerView gridView;
    /**
     * Counts the images whose bucket display name equals ourAlbum by querying all columns and
     * reading the cursor's row count. A null cursor, zero rows or any exception all give 0, and
     * the cursor is closed on both the empty and the non-empty path.
     */
    public static int photoCountByAlbum(Context mContext, String ourAlbum) {
        try {
            String selection = "bucket_display_name = ?";
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection,
                    new String[]{ourAlbum}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int count = cursor.getCount();
                    cursor.close();
                    return count;
                } else
                    cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    RelativeLayout rlAdContainer;
    AdView mAdView;

    /**
     * Requests one native ad for ClsCommon's bottom unit id and, once it loads, shows it in the
     * my_template view on a white background. Only the loaded callback is set, so a failed load
     * changes nothing on screen.
     */
    public void bindAdvertisement() {
        AdLoader adLoader = new AdLoader.Builder(this, ClsCommon.ADV_NATIVE_BOTTOM_ID).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                //to set background for Native ad
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(Color.WHITE);
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();

                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);

            }
        }).build();

        adLoader.loadAd(ClsCommon.GetAdRequest());
    }

    InterstitialAd mInterstitialAd;

    /**
     * The interstitial is created and loaded only when the back counter read from ClsCommon is
     * already above 2, the same condition under which onBackPressed tries to show it. Otherwise
     * mInterstitialAd stays null.
     */
    private void setupInterstitialAd() {
        if (ClsCommon.getBackCounter(getApplicationContext()) > 2) {
            // Create an ad.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
            AdRequest adRequest = ClsCommon.GetAdRequest();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ClsCommon.printLogW("Full Screen", "Loaded");
                }

                // Closing the ad ends the activity, which completes the back press that showed it
                // in place of super.onBackPressed.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();

                }
            });
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Back first leaves selection mode if the selection bar is showing, clearing every item's flag
     * and the count. Otherwise the back counter decides. At 2 or less it is raised by one and the
     * activity closes normally, so for example 0 becomes 1. Above 2, an already loaded
     * interstitial is shown and the counter reset to 0. With no network, no ad object or an
     * unloaded ad, the activity closes normally and the counter is left as it was.
     */
    @Override
    public void onBackPressed() {
        if (rlSelectview.getVisibility() == View.VISIBLE) {
            rlSelectview.setVisibility(View.GONE);
            isOnlongclicked = false;
            selectedcount = 0;
            for (int k = 0; k < items.size(); k++) {
                items.get(k).setSelected(false);
            }

            if (gridView.getAdapter() != null)
                gridView.getAdapter().notifyDataSetChanged();

        } else if (ClsCommon.getBackCounter(getApplicationContext()) > 2) {
            // RESULT_OK is set before either exit, so the caller gets it whether the ad or
            // super.onBackPressed ends the activity.
            setResult(RESULT_OK);
            if (ClsCommon.isNetworkAvailable(ImageList.this) && mInterstitialAd != null) {
                ClsCommon.printLogW("1", "1");
                if (mInterstitialAd.isLoaded()) {
                    ClsCommon.printLogW("2", "2");
                    mInterstitialAd.show();
                    ClsCommon.UpdateCounter(getApplicationContext(), 0);
                } else
                    super.onBackPressed();
            } else
                super.onBackPressed();


        } else {

            int currentCounter = ClsCommon.getBackCounter(getApplicationContext());
            ClsCommon.UpdateCounter(getApplicationContext(), currentCounter + 1);
            super.onBackPressed();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light-status-bar flag that keeps the icons dark on white comes with API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.White));
           
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        setContentView(R.layout.activity_image_list);
        tvtitle = findViewById(R.id.tvTitle);

        tvcount = findViewById(R.id.tvImageCount);
        tvselecteditems = findViewById(R.id.tvselectedcounter);

        //back button Action
        ibtnBack = findViewById(R.id.ibtnBack);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bucketPath = getIntent().getStringExtra("path");
        tvtitle.setText(bucketPath);

        gridView = findViewById(R.id.gridView);


        // Every touch on the grid is also fed to the scale detector, and returning false lets
        // RecyclerView still handle scrolling and taps.
        ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getApplicationContext(), this);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector.onTouchEvent(event);
                return false;
            }
        });
        //Shared preferences
        preferences = getApplicationContext().getSharedPreferences("Lock", Context.MODE_PRIVATE);
        edit = preferences.edit();
        // Defaults are written only when a key is missing, so a stored column count or sort order
        // survives restarts. commit writes synchronously before the values are read back just
        // below.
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
        // Screen width in pixels, divided by the column count in onBindViewHolder to make square
        // cells.
        width = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;


        //bottom action bar refrences
        ibtnSort = findViewById(R.id.ibtnsort);
        ibtnInfo = findViewById(R.id.ibtninfo);
        ibtndelete = findViewById(R.id.ibtndelete);
        ibtnshar = findViewById(R.id.ibtnshare);
        ibtnNewImage = findViewById(R.id.ibtnnewimage);

        //menu listivew refrences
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


        // Tapping the overlay around a menu closes it.
        rlmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlmenu.getVisibility() == View.VISIBLE)
                    rlmenu.setVisibility(View.GONE);
            }
        });

        rlmenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlmenu2.getVisibility() == View.VISIBLE)
                    rlmenu2.setVisibility(View.GONE);
            }
        });

        ibtnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlmenu.getVisibility() == View.GONE)
                    rlmenu.setVisibility(View.VISIBLE);


            }
        });

        ibtnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlmenu2.getVisibility() == View.GONE)
                    rlmenu2.setVisibility(View.VISIBLE);

            }
        });

        // Collects the selected positions in ascending order before asking for confirmation. With
        // nothing selected, no dialog appears.
        ibtndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<Integer> selecteditems = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getSelected()) {
                        selecteditems.add(i);
                        ClsCommon.printLogW("selcted item:", String.valueOf(i));
                    }

                }
                if (selecteditems.size() > 0) {
                    // Use the Builder class for convenient dialog construction
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageList.this);
                    builder.setTitle(getString(R.string.confirmdelete));
                    builder.setMessage(getString(R.string.ask));
                    builder.setIcon(R.drawable.ic_appicon);
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Delete selected image files

                            isOnlongclicked = false;
                            // k counts the files already removed, so each later stored position is
                            // shifted down by k to match the shrunken list. For selected positions
                            // 1, 3 and 4, the removals hit 1, then 3 - 1 = 2, then 4 - 2 = 2. A
                            // file that is missing or fails to delete stays in the list and does
                            // not raise k.
                            int k = 0;
                            ClsCommon.printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));
                            for (int i = 0; i < selecteditems.size(); i++) {


                                File delfile = new File(items.get(selecteditems.get(i) - k).getPath());
                                ClsCommon.printLogW("removed position:", String.valueOf(selecteditems.get(i) - k));
                                if (delfile.exists()) {
                                    if (delfile.delete()) {

                                        items.remove(selecteditems.get(i) - k);
                                        // The scanner is told about the deleted path so the media
                                        // store drops its entry.
                                        refreshGallery(delfile.getPath(), ImageList.this);
                                        if (gridView.getAdapter() != null) {
                                            gridView.getAdapter().notifyItemRemoved(selecteditems.get(i) - k);

                                        }
                                        k++;
                                    }
                                }
                                ClsCommon.printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));
                            }


                            rlSelectview.setVisibility(View.GONE);
                            Toast.makeText(ImageList.this, "Images Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            // The header reads singular for 0 or 1 image and plural above that,
                            // for example "1 Image" or "7 Images".
                            if (items.size() > 1)
                                tvcount.setText(String.valueOf(items.size()) + " Images");
                            else
                                tvcount.setText(String.valueOf(items.size()) + " Image");

                            selectedcount = 0;
                            tvselecteditems.setText("");
                            dialog.cancel();

                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Builds a content URI through the "com.cyneDex.provider" FileProvider authority for each
        // selected item and offers them in a chooser as a multiple send of JPEG images. With no
        // selection the chooser still opens, only without EXTRA_STREAM.
        ibtnshar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //shareing files

                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getSelected()) {
                        File f = new File(items.get(i).getPath());

                        files.add(FileProvider.getUriForFile(ImageList.this.getApplicationContext(), "com.cyneDex.provider", f));


                    }

                }


                String shareBody = getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
                intent.setType("image/jpg");
                if (files.size() > 0) {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }


                startActivity(Intent.createChooser(intent, getString(R.string.shareimage)));
            }
        });

        // Without camera permission it asks for it with request code 103, which
        // onRequestPermissionsResult handles. With permission, the capture intent goes out with
        // request code 3, the code onActivityResult checks for.
        ibtnNewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //this is for captruring new image

                if (ActivityCompat.checkSelfPermission(ImageList.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ImageList.this,
                            new String[]{Manifest.permission.CAMERA},
                            103);

                } else {
                    // Permission has already been granted
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(camera, 3);

                }
            }
        });

        //listenter for Image type action
        lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                rlmenu.setVisibility(View.GONE);
                // The reload keeps a list of the same size, so the list is emptied to take the new order.
                items.clear();

                // Both branches store the choice before reloading, because getImagesByBucket sorts
                // by orderby and onResume rereads the preference.
                if (position == 0) {
                    orderby = "date";
                    edit.putString("OrderBy", "date");
                    edit.commit();
                    getImagesByBucket(bucketPath);
                    if (gridView.getAdapter() != null)
                        gridView.getAdapter().notifyDataSetChanged();

                } else if (position == 1) {
                    orderby = "name";
                    edit.putString("OrderBy", "name");
                    edit.commit();
                    getImagesByBucket(bucketPath);
                    if (gridView.getAdapter() != null)
                        gridView.getAdapter().notifyDataSetChanged();
                }

            }
        });

        // The permission request is made only when camera and storage write permission are both
        // missing. Otherwise the menu closes and the album dialog opens with a title naming the
        // operation, which CustomListAdapter later matches to choose copy or move.
        lvmenu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (ActivityCompat.checkSelfPermission(ImageList.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ImageList.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestForSpecificPermission();
                } else {

                    rlmenu2.setVisibility(View.GONE);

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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the count text becomes exactly "0", as it does when the last box is
                // unchecked, selection mode ends, every flag is cleared and timer2 schedules a
                // reload 300 ms later. The empty text set after a delete or transfer does not
                // match "0", so it does not trigger this.
                if (charSequence.toString().equalsIgnoreCase("0")) {
                    isOnlongclicked = false;
                    timer2.start();
                    rlSelectview.setVisibility(View.GONE);

                    for (int k = 0; k < items.size(); k++) {
                        items.get(k).setSelected(false);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //advertisement load
        bindAdvertisement();
        setupInterstitialAd();

        //procedurs for dialog to select folder to copy or move
        try {
            // The picker and its list are built here, and getImageBuckets queries the media store
            // once, on the main thread. Albums created later therefore appear only after the
            // activity is created again.
            Folderdialog = new Dialog(this);

            Folderdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Folderdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Folderdialog.setContentView(R.layout.folder_selection_view);
            Folderdialog.setCanceledOnTouchOutside(true);

            lv_folder = Folderdialog.findViewById(R.id.lv_folder);
            tvDialoguetitle = Folderdialog.findViewById(R.id.tvdialogtitle);

            getImageBuckets(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // imgLoader must be initialised before any cell binds. The load task attaches the adapter
        // only in onPostExecute, so starting it after initImageLoader keeps binding after
        // initialisation.
        photoGridAdapter = new PhotoGridAdapter();
        initImageLoader();
        new loadCursordata().execute();

    }


    /**
     * Saves the camera thumbnail returned in the "data" extra as a JPEG at quality 70 in the
     * folder of the first grid item, named JPEG_ followed by the current time in milliseconds,
     * then has the media scanner index it. The folder comes from items.get(0), so items must be
     * non-empty here. On a write error nothing is added. On success the new item goes to position
     * 0 with a random span like the loaded items.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3) {

            FileOutputStream out = null;
            String filename = "JPEG_";
            filename = filename + System.currentTimeMillis() + ".jpg";
            File latestFolder = new File(items.get(0).getPath());
            File file = new File(latestFolder.getParent(), filename);
            ClsCommon.printLogW("newimagepath:", file.getPath());

            try {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
                out.close();

                //scan the files so that files can show inmmidaitly
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Nothing was saved, so no item is added.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            final String newImagePath = file.getPath();
            ClsCommon.printLogW("new imagepath:", newImagePath);
            int colspan = 1;
            // About one item in five gets a span of 2: Math.random is uniform on [0, 1), so only
            // values below 0.2 pick 2.
            double ratio = Math.random();
            if (ratio < 0.2f) {
                colspan = 2;
            }


            // The last argument is evaluated before the insert, so with 12 items the new one
            // receives 12.
            items.add(0, new GridViewItem(newImagePath, null, false, colspan, colspan, items.size()));

            if (gridView.getAdapter() != null) {
                gridView.getAdapter().notifyItemInserted(0);
            }


        }
    }


    /**
     * Rebuilds the album's image list on the calling thread in the current sort order, skipping
     * null paths, files no longer on disk, repeated paths and paths containing "temp_0.png". The
     * new list replaces items only when items is empty or the sizes differ. A reload that finds
     * the same number of images therefore keeps the current list along with its selection flags.
     * If the album has no images left, the activity finishes.
     */
    public void getImagesByBucket(@NonNull String bucketId) {
        ArrayList<GridViewItem> itemstemp = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        String sortOrder = "";
        if (orderby.equalsIgnoreCase("name"))
            sortOrder = MediaStore.Images.Media.DISPLAY_NAME;
        else
            sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        List<String> listOfAllImages = new ArrayList<>();
        Cursor cursor = getContentResolver().query(uri, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketId}, sortOrder);
        if (cursor != null) {
            // count numbers only the images that are kept, so ids run 0, 1, 2 with no gaps left by
            // skipped rows.
            int count = 0;
            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(cursor
                        .getColumnIndex(projection[0]));

                if (absolutePathOfImage != null) {
                    File file = new File(absolutePathOfImage);
                    ClsCommon.printLogW("imagepath:", absolutePathOfImage);


                    if (file.exists()) {

                        // A path already taken is skipped, so each file yields at most one item.
                        if (!listOfAllImages.contains(absolutePathOfImage)) {

                            listOfAllImages.add(absolutePathOfImage);
                            int colspan = 1;
                            double ratio = Math.random();
                            if (ratio < 0.2f) {
                                colspan = 2;
                            }
                            if (absolutePathOfImage.contains("temp_0.png")) {

                            } else {

                                itemstemp.add(new GridViewItem(absolutePathOfImage, null, false, colspan, colspan, count));

                                count++;
                            }

                        }
                    }
                }


            }
            cursor.close();
        }
        // When items is empty the new list is taken without a notify call. A differing size with
        // an existing list triggers a full rebind.
        if (items.size() <= 0) {
            ClsCommon.printLogW("frist time buckets ", " adding..");
            items = itemstemp;
        } else if (items.size() != itemstemp.size()) {
            items = itemstemp;
            if (gridView.getAdapter() != null)
                gridView.getAdapter().notifyDataSetChanged();
        }

        // For example, 5 images set "5 Images", 1 sets "1 Image" and 0 finishes the activity. The
        // test reads items while the text uses itemstemp, but after the branch above both lists
        // have the same size.
        if (items.size() > 1)
            tvcount.setText(String.valueOf(itemstemp.size()) + " Images");
        else {
            if (itemstemp.size() <= 0)
                finish();
            else
                tvcount.setText(String.valueOf(itemstemp.size()) + " Image");
        }

    }

    /**
     * A one-shot 300 ms delay whose finish reloads the album on the main thread. It is started
     * from onResume and when the selection count text becomes "0".
     */
    final CountDownTimer timer2 = new CountDownTimer(300, 300) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {

            getImagesByBucket(bucketPath);
            timer2.cancel();
        }
    };

    /**
     * Running column estimate during a pinch. -1 means unset, so the next onScale seeds it from
     * noOfColumn.
     */
    private float scale = -1.f;

    //ScaleGestureDetector listener
    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        if (scale == -1) {

            scale = noOfColumn;
        }

        // Spreading the fingers gives a factor above 1 and shrinks the estimate, so cells grow,
        // while pinching in does the opposite. From 3 columns, a factor of 0.9 gives 3 × 1.1 =
        // 3.3, which rounds to 3. A second one gives 3.63, which rounds to 4 and switches the grid
        // to 4 columns. A factor of 1.1 from 3 gives 2.7 and then 2.43, which rounds to 2.
        scale *= 1 - (detector.getScaleFactor() - 1);

        scale = Math.max(2f, Math.min(scale, 10.0f));

        int ref = Math.round(scale);


        // Only rounded values from 3 to 6 change the grid. A rounding to 2, or to 7 through 10,
        // resets the estimate to -1, so the next event starts again from the current column count.
        if (ref <= 6 && ref > 2) {

            if (noOfColumn != ref) {
                noOfColumn = ref;

                // The new count is stored under "NoOfCoumn" so the next launch reuses it.
                preferences = getApplicationContext().getSharedPreferences("Lock", Context.MODE_PRIVATE);
                edit = preferences.edit();
                if (!preferences.contains("NoOfCoumn")) {
                    edit.putInt("NoOfCoumn", 3);
                    edit.commit();

                } else {
                    if (noOfColumn == 2) {

                    } else {
                        edit.putInt("NoOfCoumn", noOfColumn);
                        edit.commit();
                    }
                }


                // A fresh GridLayoutManager with the new span count replaces the old one, and the
                // full notify rebinds every cell so onBindViewHolder gives it the new size.
                gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), noOfColumn));
                // The selection is dropped with its count.
                selectedcount = 0;
                for (int k = 0; k < items.size(); k++) {
                    items.get(k).setSelected(false);
                }
                if (gridView.getAdapter() != null)
                    gridView.getAdapter().notifyDataSetChanged();

            }
        } else {
            scale = -1.f;

        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        // Returning true lets the detector go on to deliver onScale events for this gesture.
        return true;


    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }


    /**
     * The sort order is reread and a reload scheduled, so images changed while the activity was
     * away show up about 300 ms after returning. This also runs right after onCreate, alongside
     * the initial load task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        orderby = preferences.getString("OrderBy", "date");
        timer2.start();


    }

 
    /**
     * Request code 101 is handled in onRequestPermissionsResult, where a denied first result
     * finishes the activity.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA}, 101);
    }

    /**
     * For both request codes, the activity finishes when the first grant result is denied. For 101
     * that is read storage, and for 103 the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String Message = "";

        switch (requestCode) {
            case 101:
                if (grantResults.length > 0) {

                    for (String permission : permissions) {

                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            Message += "\n" + permission;
                            finish();
                        }
                    }

                }
                break;
               
            
            case 103:
                if (grantResults.length > 0) {

                    for (String permission : permissions) {

                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            Message += "\n" + permission;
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
     * Binds one square cell per entry of the activity's items, which it reads by adapter position
     * on each call instead of holding a list of its own.
     */
    public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.VH> {


        public PhotoGridAdapter() {

        }


        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_image_item, parent, false);

            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final VH holder, final int position) {

            // Cells are width / n pixels square with 1 px card margins, for n from 3 to 6. On a
            // 1080 px screen with 4 columns, each cell is 270 px. Any other column count keeps the
            // layout's own size.
            if (noOfColumn == 3) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, width / 3);
                holder.container.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParamsCV = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                layoutParamsCV.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(layoutParamsCV);

            } else if (noOfColumn == 4) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 4, width / 4);
                holder.container.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParamsCV = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                layoutParamsCV.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(layoutParamsCV);

            } else if (noOfColumn == 5) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 5, width / 5);
                holder.container.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParamsCV = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                layoutParamsCV.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(layoutParamsCV);
            } else if (noOfColumn == 6) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 6, width / 6);

                holder.container.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParamsCV = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
                layoutParamsCV.setMargins(1, 1, 1, 1);
                holder.cardView.setLayoutParams(layoutParamsCV);


            }

            // Images are shown through FileProvider content URIs loaded by the shared ImageLoader.
            // An item with a null path gets the folder placeholder.
            if (items.get(holder.getAdapterPosition()).getPath() != null) {

                File file = new File(items.get(holder.getAdapterPosition()).getPath());
                Uri uri = FileProvider.getUriForFile(ImageList.this, "com.cyneDex.provider", file);

                ClsCommon.printLogW("list uri path:", uri.toString());


                imgLoader.displayImage(uri.toString(), holder.imageView);


            } else {
                holder.imageView.setImageResource(R.drawable.ic_folderplaceholder);
            }

            // In selection mode a tap toggles the check box, whose listener updates the flag and
            // the count. Otherwise the tap opens PhotoViewer with the album name and this
            // position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOnlongclicked) {
                        holder.chselected.setVisibility(View.VISIBLE);
                        holder.chselected.performClick();
                    } else {
                        Intent intent = new Intent(ImageList.this, PhotoViewer.class);
                        intent.putExtra("path", bucketPath);
                        intent.putExtra("position", holder.getAdapterPosition());
                        startActivity(intent);

                    }
                }
            });

            // A long press enters selection mode, shows the selection bar and toggles this cell.
            // Returning true keeps it from also counting as a tap.
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    isOnlongclicked = true;
                    rlSelectview.setVisibility(View.VISIBLE);
                    holder.chselected.setVisibility(View.VISIBLE);
                    holder.chselected.performClick();

                    return true;
                }
            });

            // The box shows the item's flag, set with no listener so nothing is counted.
            holder.chselected.setOnCheckedChangeListener(null);
            holder.chselected.setChecked(items.get(holder.getAdapterPosition()).getSelected());

            // Checking marks the item and raises the count, while unchecking clears the mark,
            // lowers the count and hides the box. The count text feeds the watcher set up in
            // onCreate.
            holder.chselected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {

                        ClsCommon.printLogW("position selected:", String.valueOf(holder.getAdapterPosition()));
                        items.get(holder.getAdapterPosition()).setSelected(true);
                        selectedcount += 1;
                        tvselecteditems.setText(String.valueOf(selectedcount));
                    } else {
                        items.get(holder.getAdapterPosition()).setSelected(false);
                        selectedcount -= 1;
                        tvselecteditems.setText(String.valueOf(selectedcount));
                        holder.chselected.setVisibility(View.GONE);
                    }
                }

            });


            // Outside selection mode every box is hidden. Inside it, only checked cells show
            // theirs.
            if (isOnlongclicked) {


                if (items.get(holder.getAdapterPosition()).getSelected()) {

                    holder.chselected.setVisibility(View.VISIBLE);

                } else
                    holder.chselected.setVisibility(View.GONE);
            } else {
                holder.chselected.setVisibility(View.GONE);

            }

        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Holds the cell's views, looked up once per inflated layout.
         */
        public class VH extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout container;
            CardView cardView;
            CheckBox chselected;

            public VH(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                container = itemView.findViewById(R.id.container);
                cardView = itemView.findViewById(R.id.cardview1);
                chselected = itemView.findViewById(R.id.checkbox);
            }
        }
    }

    /**
     * Initial load: queries the album with the same filters as getImagesByBucket apart from the
     * temp_0.png exclusion, then installs the list, sets the header count and attaches the grid.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;
        ArrayList<GridViewItem> loaded;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... voids) {


            // This runs on a background thread and fills a list of its own, which onPostExecute
            // hands to items on the main thread, where the resume timer's reload also runs. The
            // grid is attached only there.
            loaded = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA};
            String sortOrder = "";
            if (orderby.equalsIgnoreCase("name"))
                sortOrder = MediaStore.Images.Media.DISPLAY_NAME;
            else
                sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            List<String> listOfAllImages = new ArrayList<>();
            Cursor cursor = getContentResolver().query(uri, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketPath}, sortOrder);
            if (cursor != null) {
                int count = 0;
                while (cursor.moveToNext()) {
                    String absolutePathOfImage = cursor.getString(cursor
                            .getColumnIndex(projection[0]));

                    if (absolutePathOfImage != null) {
                        File file = new File(absolutePathOfImage);
                        ClsCommon.printLogW("imagepath:", absolutePathOfImage);


                        if (file.exists()) {

                            if (!listOfAllImages.contains(absolutePathOfImage)) {
                                listOfAllImages.add(absolutePathOfImage);
                                int colspan = 1;
                                double ratio = Math.random();
                                if (ratio < 0.2f) {
                                    colspan = 2;
                                }


                                loaded.add(new GridViewItem(absolutePathOfImage, null, false, colspan, colspan, count));

                                count++;
                            }
                        }
                    }


                }
                cursor.close();
            }

            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {


            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // The whole list is swapped in, replacing anything a timer2 reload put there first.
            items = loaded;

            if (items.size() > 1)
                tvcount.setText(String.valueOf(items.size()) + " Images");
            else
                tvcount.setText(String.valueOf(items.size()) + " Image");
            // An empty album attaches no adapter, so the grid stays blank while the header reads
            // "0 Image". getImagesByBucket, run by timer2, finishes the activity when the album is
            // empty.
            if (items.size() == 0) {
            } else {
                gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), noOfColumn, GridLayoutManager.VERTICAL, false));
                // The view cache is sized to the whole list, so off-screen cells are kept rather
                // than handed back for reuse.
                gridView.setItemViewCacheSize(items.size());
                gridView.setAdapter(photoGridAdapter);

            }


        }
    }


    /**
     * Builds the album list for the copy and move picker from two sources. The first is one
     * media-store row per album whose sample file exists, with its image count from
     * photoCountByAlbum. The second is each empty subfolder of MyGallery on external storage, with
     * count 0 and the folder itself as its path. The list is installed into lv_folder at once.
     */
    public void getImageBuckets(Context mContext) {
        List<Bucket> buckets = new ArrayList<>();

        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.Media.DATA};
        // The provider wraps the selection in parentheses, so this text turns the clause into
        // WHERE (1) GROUP BY 1,(2), grouping on the first two projected columns, bucket id and
        // name, to give one row per album. The MAX(datetaken) sort puts the albums with the newest
        // photo first.
        String selection = "1) GROUP BY 1,(2";
        String sortOrder = "MAX(datetaken) DESC";
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cur = mContext.getContentResolver().query(queryUri, projection, selection, null, sortOrder);

        if (cur != null && cur.moveToFirst()) {
            String bucket;
            String date;
            String data;

            int bucketColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            int dateColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.DATE_TAKEN);

            int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            ClsCommon.printLogW("Data column:", String.valueOf(dataColumn) + " string: " + cur.getString(dataColumn));


            do {
                // Get the field values
                bucket = cur.getString(bucketColumn);
                date = cur.getString(dateColumn);
                data = cur.getString(dataColumn);


                if (data != null) {
                    File sampleFile = new File(data);
                    if (sampleFile.exists()) {

                        // One extra count query runs per album, on the calling thread.
                        int photoCount = photoCountByAlbum(mContext, bucket);

                        buckets.add(new Bucket(bucket, photoCount, bucket, sampleFile.getPath()));
                    }
                }

            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }

        // Folders here with at least one entry are left to the media-store rows. Empty ones are
        // added so they can still be chosen as destinations.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyGallery");

        ClsCommon.printLogW("Directory name", folder.getName());
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null && listOfFiles.length > 0) {
            for (File file : listOfFiles) {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();

                    if (children != null && children.length > 0) {
                        ClsCommon.printLogW("yes files in ", file.getName());


                    } else {
                        //no files folder

                        buckets.add(new Bucket(file.getName(), 0, file.getName(), file.getPath()));


                    }
                }
            }
        } else {
            ClsCommon.printLogW("No files in main directory", folder.getName());
        }


        CustomListAdapter customListAdapter = new CustomListAdapter(this, buckets);

        lv_folder.setAdapter(customListAdapter);


    }

    /**
     * Lists albums for the picker and, on a row tap, runs the copy or move named by the dialog
     * title against that album.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Context context; //context
        private List<Bucket> buckets; //data source of the list adapter

        //public constructor
        public CustomListAdapter(Context context, List<Bucket> buckets) {
            this.context = context;
            this.buckets = buckets;
        }

        @Override
        public int getCount() {
            return buckets.size(); //returns total of items in the list
        }

        @Override
        public Object getItem(int position) {
            return buckets.get(position); //returns list item at the specified position
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // inflate the layout for each list row
            if (convertView == null) {
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.folder_item_view, parent, false);
            }

            // get the TextView for item name and item count
            TextView title = convertView.findViewById(R.id.tvfoldername);
            final TextView tvcount = convertView.findViewById(R.id.tvfoldercount);
            ImageView folderimage = convertView.findViewById(R.id.folderimage);
            File myFile = new File(buckets.get(position).getBucketImagePath());


            // An empty folder's path is the directory itself and gets a placeholder. For any other
            // row the path is the album's sample image.
            if (myFile.isDirectory()) {
                folderimage.setImageResource(R.drawable.ic_folderplaceholder);
            } else {

                //loading image by using universal image loader

                File imgFile = new File(buckets.get(position).getBucketImagePath());
                Uri uri = FileProvider.getUriForFile(ImageList.this, "com.cyneDex.provider", imgFile);
                imgLoader.displayImage(uri.toString(), folderimage);

            }


            //sets the text for item name and item count from the current item object
            title.setText(buckets.get(position).getName());

            // A single-image album whose sample is temp_0.png shows 0. Every other row shows its
            // stored count.
            if (buckets.get(position).getImageCount() == 1 && buckets.get(position).getBucketImagePath().contains("temp_0.png")) {
                tvcount.setText("0");
            } else if (buckets.get(position).getImageCount() > 1 && buckets.get(position).getBucketImagePath().contains("temp_0.png")) {
                tvcount.setText(String.valueOf(buckets.get(position).getImageCount()));
            } else {
                tvcount.setText(String.valueOf(buckets.get(position).getImageCount()));

            }

            // copy or move the selected images into the tapped album
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    rlmenu2.setVisibility(View.GONE);

                    File selectedpath = new File(buckets.get(position).getBucketImagePath());

                    Folderdialog.cancel();

                    // The copy and move methods use the parent of the path they get. For an empty
                    // folder such as MyGallery/Trips, appending /temp.jpg makes that parent the
                    // folder itself. For an album row, the sample image's parent is already the
                    // album directory.
                    if (selectedpath.isDirectory()) {
                        if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Copy to Album")) {
                            copySelectedfile(buckets.get(position).getBucketImagePath() + "/temp.jpg");
                        } else if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Move to Album")) {
                            moveSelectedfile(buckets.get(position).getBucketImagePath() + "/temp.jpg");
                        }
                    } else {
                        if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Copy to Album")) {
                            copySelectedfile(buckets.get(position).getBucketImagePath());
                        } else if (tvDialoguetitle.getText().toString().equalsIgnoreCase("Move to Album")) {
                            moveSelectedfile(buckets.get(position).getBucketImagePath());
                        }
                    }


                    // After the transfer, the selection flag and count are reset. The header count
                    // reflects items after any moved files were taken out.
                    rlSelectview.setVisibility(View.GONE);
                    isOnlongclicked = false;
                    selectedcount = 0;


                    // The header count, not the row's own count view of the same name.
                    if (items.size() > 1)
                        ImageList.this.tvcount.setText(String.valueOf(items.size()) + " Images");
                    else
                        ImageList.this.tvcount.setText(String.valueOf(items.size()) + " Image");

                    tvselecteditems.setText("");

                }
            });
            // returns the view for the current row
            return convertView;
        }
    }

    /**
     * Moves each selected image into the directory that holds destpath and removes it from the
     * grid. Positions are gathered first in ascending order and shifted by k, the number already
     * removed, as in the delete handler. An item already in the target album, or one whose move
     * throws, stays in the list and leaves k unchanged. Any failure switches the toast to the
     * partial message.
     */
    public void moveSelectedfile(String destpath) {

        File destfile = new File(destpath);
        ClsCommon.printLogW("selected folder path", destfile.getPath());
        final List<File> selectedfiles = new ArrayList<>();

        rlSelectview.setVisibility(View.GONE);
        isOnlongclicked = false;
        final List<Integer> selecteditems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSelected()) {
                selecteditems.add(i);
                ClsCommon.printLogW("selcted item:", String.valueOf(i));
            }

        }
        int k = 0;
        boolean isMoved = true;
        ClsCommon.printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));
        for (int i = 0; i < selecteditems.size(); i++) {


            File srcfile = new File(items.get(selecteditems.get(i) - k).getPath());
            // The file keeps its name, and a file of that name already in the target is
            // overwritten, because moveFile opens it with a truncating FileOutputStream.
            File dstfile = new File(destfile.getParent(), srcfile.getName());
            ClsCommon.printLogW("removed position:", String.valueOf(selecteditems.get(i) - k));
            // A file moved into its own album stays where it is and is only unselected.
            if (dstfile.equals(srcfile)) {
                items.get(selecteditems.get(i) - k).setSelected(false);
                gridView.getAdapter().notifyItemChanged(selecteditems.get(i) - k);
                continue;
            }

            try {

                moveFile(srcfile, dstfile);
                items.remove(selecteditems.get(i) - k);

                if (gridView.getAdapter() != null) {
                    gridView.getAdapter().notifyItemRemoved(selecteditems.get(i) - k);

                }
                k++;
            } catch (IOException e) {
                e.printStackTrace();
                isMoved = false;
            }

            ClsCommon.printLogW("size=", String.valueOf(gridView.getAdapter().getItemCount()));

        }


        Toast.makeText(this, isMoved ? "Selected images Moved Successfully." : "Some images can't be Moved.", Toast.LENGTH_SHORT).show();

    }


    /**
     * Copies each selected image into the directory holding destpath under its own name. The grid
     * keeps its items, but all selections are cleared afterwards with a per-row notify. Files
     * already in that album are skipped, and an IOException marks the result as partial while the
     * loop continues.
     */
    public void copySelectedfile(String destpath) {

        File destfile = new File(destpath);
        ClsCommon.printLogW("selected folder path", destfile.getPath());
        boolean isCopied = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSelected()) {


                File srcfile = new File(items.get(i).getPath());
                // As with move, a same-named file in the target is overwritten by copyFile's
                // truncating output stream.
                File dstfile = new File(destfile.getParent(), srcfile.getName());

                ClsCommon.printLogW("src =", srcfile.getPath());
                ClsCommon.printLogW("dst =", dstfile.getPath());
                // A file copied into its own album is already there.
                if (dstfile.equals(srcfile)) {
                    continue;
                }
                try {
                    copyFile(srcfile, dstfile);
                } catch (IOException e) {
                    e.printStackTrace();
                    isCopied = false;
                }

            }


        }


        Toast.makeText(this, isCopied ? "Selected images Copied Successfully." : "Some images can't be Copied.", Toast.LENGTH_SHORT).show();


        isOnlongclicked = false;

        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).getSelected()) {
                items.get(i).setSelected(false);
                if (gridView.getAdapter() != null) {
                    gridView.getAdapter().notifyItemChanged(i);
                }

            }
        }

    }

    /**
     * Copies src to dst in one channel transfer, first creating any missing parent folders and an
     * empty target, then asks the media scanner to index dst. Closing the channels in finally also
     * closes the streams they came from.
     */
    public void copyFile(File src, File dst) throws IOException {
        //if folder does not exist
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }

        //if file does not exist
        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;


        try {
            //create FileInputStream and FileOutputStream
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();

            //transfer data from input channel to output channel
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            refreshGallery(dst.getPath(), this);
        } finally {
            //close the channels
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

    }

    /**
     * Moves by copying and then deleting. A copy that throws propagates before the source is
     * touched. Both paths are scanned afterwards, so the media store adds the new file and drops
     * the old one.
     */
    public void moveFile(File src, File dst) throws IOException {

        //if folder does not exist
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }

        //if file does not exist
        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();

            //transfer data from input channel to output channel
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            //close the channels
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

        //delete the original file
        if (src.exists()) {
            if (src.delete()) {
                ClsCommon.printLogW("deleted ", "file");

            }
        }

        //notify the media scanner about both paths

        refreshGallery(dst.getPath(), this);
        refreshGallery(src.getPath(), this);


    }

    /**
     * The media scanner reads the file itself, so it is handed a file URI.
     */
    private void refreshGallery(String path, Context mContext) {

        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanFileIntent.setData(contentUri);
        mContext.sendBroadcast(scanFileIntent);


    }

    /**
     * Configures the shared singleton ImageLoader with a weak-reference memory cache, decoded
     * images capped at 300 × 300 in memory, and RGB_565 bitmaps that use 2 bytes per pixel instead
     * of the 4 of ARGB_8888.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .memoryCacheExtraOptions(300, 300)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build()).build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }


}
