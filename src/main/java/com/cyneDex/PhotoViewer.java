/*
 * Shows the images of one MediaStore bucket full screen in a ViewPager, starting at the page given
 * in the launching intent, with tools to share, delete, rotate, edit, rename, set as wallpaper,
 * view details and run a slideshow. getImagesByBucket fills the static imagelist of file paths,
 * and MyPagerAdapter reads it for its page count and for each page's image. Any change to that
 * list, from a delete, a rename or a reload in onResume, has to be followed by
 * notifyDataSetChanged so the pager rebuilds its pages. onCreate wires every control and loads the
 * ads. Interstitial ads are shown from onBackPressed and onPageSelected, depending on a stored
 * back counter and on how many pages have been selected.
 */
package com.cyneDex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneDex.Utils.ClsCommon;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoViewer extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Pager adapter. It stays null until onCreate creates it, which is why the delete and onResume
     * paths check it before notifying.
     */
    MyPagerAdapter adapterViewPager;
    /**
     * Absolute file paths in display order, shared through a static field. getImagesByBucket swaps
     * in a new list rather than clearing it, and every pager position is an index into it.
     */
    public static ArrayList<String> imagelist = new ArrayList<>();
    /**
     * Page to open first, from the "position" extra, defaulting to 0.
     */
    int startPosition;

    File[] listFile;
    private ViewPager viewPager;


    TextView tvCounter;
    ImageLoader imgLoader;
    /**
     * The "path" extra, matched in getImagesByBucket against BUCKET_DISPLAY_NAME, so it works as a
     * bucket name rather than as a filesystem path.
     */
    String bucketpath = "";
    /**
     * Page the slideshow timer shows on its next finish.
     */
    int CurrentItem = 0;
    SharedPreferences preferences;
    /**
     * The value "name" sorts by display name, ignoring case; any other value, including the
     * default "date", sorts newest-modified first.
     */
    String orderby = "";
    private ImageButton ibtnBack, ibtnmenu;
    RelativeLayout rltitleview;
    private RelativeLayout mainview;
    private RelativeLayout rlmenu;
    ListView lvmenu;
    /**
     * The menu's item click handler branches on these indexes (0 details, 1 wallpaper, 2 rename),
     * so reordering the array changes which action runs.
     */
    private static String[] MENU = {"Details", "Set as Wallpaper", "Rename"};

    private ImageButton btndeleteimage;
    private ImageButton btnRotate;
    private ImageButton btneditimage;
    private ImageButton btnsharimage;
    private ImageButton btnslideshow, btnstopSlideshow;
    LinearLayout bottomview;
    private int selectedViewPager = 0;
    /**
     * The first interstitial serves the back button and finishes the activity when closed; the
     * second serves page swipes and leaves the viewer open.
     */
    InterstitialAd mInterstitialAd,mInterstitialAd2;

    AdView mAdView;
    RelativeLayout rlAdContainer;

    // Slideshow: advances one page per second and restarts itself
    CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

            // Example with five images and CurrentItem 4: this tick shows page 4 and CurrentItem
            // becomes 5. The next tick passes 5 to the pager, and because 5 is not below 5,
            // CurrentItem resets to 0.
            viewPager.setCurrentItem(CurrentItem);

            if (CurrentItem < imagelist.size()) {
                CurrentItem = CurrentItem + 1;
            } else {
                CurrentItem = 0;
            }
            // Restarting from onFinish makes the one-second timer loop until btnstopSlideshow or
            // onDestroy cancels it.
            timer.start();
        }
    };


    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves decode memory
     * for full-screen photos. It has to run before the adapter's instantiateItem uses imgLoader,
     * and onCreate calls it before setAdapter.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions).build();

        imgLoader = ImageLoader.getInstance();

        imgLoader.init(configuration);
    }

    /**
     * Requests one native ad for the bottom slot. Only a successful load is handled: no failure
     * listener is set, so on a failed load the template is left as the layout defines it.
     */
    public void bindAdvertisement() {
        AdLoader.Builder builder = new AdLoader.Builder(this, ClsCommon.ADV_NATIVE_BOTTOM_ID);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        ColorDrawable bck = new ColorDrawable();
                        bck.setColor(Color.WHITE);

                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(bck).build();
                        // The template is looked up when the ad arrives, so the activity layout
                        // must contain my_template.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);


                    }
                });

        AdLoader adLoader = builder.build();

        adLoader.loadAd(ClsCommon.GetAdRequest());


    }

    /**
     * The back-press interstitial is created only when the stored back counter is above 2.
     * Otherwise mInterstitialAd stays null, and onBackPressed checks for that.
     */
    private void setupInterstitialAd() {

        if(ClsCommon.getBackCounter(getApplicationContext())>2) {
            mInterstitialAd = new InterstitialAd(PhotoViewer.this);
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
            AdRequest adRequest1 = ClsCommon.GetAdRequest();
            mInterstitialAd.loadAd(adRequest1);

            mInterstitialAd
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Closing the ad completes the back navigation that showing it took
                            // over.
                            finish();
                        }

                    });
        }
    }

    /**
     * Always creates and loads the swipe interstitial. Its close handler does nothing more, so the
     * user returns to the same page.
     */
    private void setupInterstitialAdSlide() {

        mInterstitialAd2 = new InterstitialAd(PhotoViewer.this);
        mInterstitialAd2.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
        AdRequest adRequest2 = ClsCommon.GetAdRequest();
        mInterstitialAd2.loadAd(adRequest2);

        mInterstitialAd2
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }

                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag needs API 23, so older devices keep the default bar. On 23 and
        // up the bar turns white with dark icons.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M ){
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.White));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_photo_viewer);

        // Only the "OrderBy" key of the "Lock" preferences file is read here.
        preferences = this.getApplicationContext().getSharedPreferences("Lock", Context.MODE_PRIVATE);

        ibtnBack = findViewById(R.id.ibtnBack);
        ibtnmenu = findViewById(R.id.ibtninfo);


        initImageLoader();

        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Intent i = getIntent();
        startPosition = i.getIntExtra("position", 0);
        bucketpath = i.getStringExtra("path");

        // This must be read before getImagesByBucket runs below, because the query's sort order
        // depends on it.
        orderby = preferences.getString("OrderBy", "date");
        viewPager = (ViewPager) findViewById(R.id.pager_introduction);

        btnslideshow = (ImageButton) findViewById(R.id.btnslideshow);
        btndeleteimage = (ImageButton) findViewById(R.id.btndeleteImage);
        btneditimage = (ImageButton) findViewById(R.id.btnEditimage);
        btnsharimage = (ImageButton) findViewById(R.id.btnshareimage);
        btnstopSlideshow = (ImageButton) findViewById(R.id.btnstopSlideshow);
        btnRotate = (ImageButton) findViewById(R.id.btnRotate);

        bottomview = (LinearLayout) findViewById(R.id.bottomview);
        // The stop button stays hidden until a slideshow starts.
        btnstopSlideshow.setVisibility(View.GONE);

        rltitleview = (RelativeLayout) findViewById(R.id.rlToolbar);
        mainview =(RelativeLayout)findViewById(R.id.mainview2) ;
        rlmenu = (RelativeLayout) findViewById(R.id.rl_menu);
        lvmenu = (ListView) findViewById(R.id.lvmenu);
        lvmenu.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, MENU));
        rlmenu.setVisibility(View.GONE);
        tvCounter = findViewById(R.id.tvCounter);

        // The counter text and the slideshow cursor both begin at the intent's position.
        selectedViewPager = startPosition;
        CurrentItem = selectedViewPager;


        // The list has to be filled before setAdapter, because getCount and instantiateItem read
        // imagelist directly.
        getImagesByBucket(bucketpath);

        adapterViewPager = new MyPagerAdapter(this);
        viewPager.setAdapter(adapterViewPager);
        viewPager.setCurrentItem(startPosition);
        // The counter is 1-based. For example, position 0 of 12 images shows "1/12".
        tvCounter.setText(String.valueOf(selectedViewPager+1)+ "/"+ String.valueOf(imagelist.size()));
        // Registered after the initial setCurrentItem, so that first jump never reaches
        // onPageSelected or its swipe counter.
        viewPager.setOnPageChangeListener(this);

        btnsharimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareimage();
            }
        });
        btndeleteimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteImage();
            }
        });

        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page is found by the position tag instantiateItem gives it (the
                // pager's child order is not the page order), and nothing happens without one.
                View rotateview = viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (rotateview != null) {
                    // Each press turns the page view a quarter turn: 0 to 90 to 180 to 270 to 360.
                    // 360 is treated like 0, so the next press gives 90 again. The rotation
                    // applies to the view only, and the file on disk is unchanged.
                    if (rotateview.getRotation() == 0f || rotateview.getRotation() == 360f) {
                        rotateview.setRotation(90f);
                    } else if (rotateview.getRotation() == 90f) {
                        rotateview.setRotation(180f);
                    } else if (rotateview.getRotation() == 180f) {
                        rotateview.setRotation(270f);
                    } else if (rotateview.getRotation() == 270f) {
                        rotateview.setRotation(360f);
                    }
                }
            }
        });

        btnslideshow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slideshow starts from the page on screen. The toolbar and bottom bar are
                // hidden, leaving only the stop button.
                CurrentItem = viewPager.getCurrentItem();
                timer.start();
                bottomview.setVisibility(View.GONE);
                rltitleview.setVisibility(View.GONE);
                btnstopSlideshow.setVisibility(View.VISIBLE);
            }
        });
        btnstopSlideshow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling ends the restart loop, and the pager stays on the last page shown.
                timer.cancel();
                bottomview.setVisibility(View.VISIBLE);
                rltitleview.setVisibility(View.VISIBLE);
                btnstopSlideshow.setVisibility(View.GONE);
            }
        });

        btneditimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // PhotoEditor receives the current file's absolute path under "path". onResume
                // reloads the list when the viewer comes back.
                Intent i = new Intent(PhotoViewer.this, PhotoEditor.class);
                i.putExtra("path",
                        imagelist.get(viewPager.getCurrentItem()));
                startActivity(i);
            }
        });

        ibtnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button only opens the overlay. A tap on the overlay around the list
                // closes it again.
                if (rlmenu.getVisibility() == View.GONE) {
                    rlmenu.setVisibility(View.VISIBLE);
                }
            }
        });

        rlmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlmenu.getVisibility() == View.VISIBLE) {
                    rlmenu.setVisibility(View.GONE);
                }
            }
        });
        lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The overlay is hidden before any action, so dialogs open over the plain viewer.
                rlmenu.setVisibility(View.GONE);
                if (i == 0) {
                    try {
                        final Dialog dialog2 = new Dialog(PhotoViewer.this);
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        dialog2.setContentView(R.layout.filedeatils_view);
                        dialog2.setCanceledOnTouchOutside(true);

                        TextView tv_title = (TextView) dialog2.findViewById(R.id.tvTitle);
                        TextView tv_data = (TextView) dialog2.findViewById(R.id.tvSize);
                        TextView tv_location = (TextView) dialog2.findViewById(R.id.tvPath);
                        TextView tv_resolution = (TextView) dialog2.findViewById(R.id.tvResolution);
                        TextView tv_date = (TextView) dialog2.findViewById(R.id.tvModifyDate);
                        // Details are read from the file at the current page. If the file no
                        // longer exists, the fields stay as the layout defines them, but the
                        // dialog is still shown.
                        int pos = viewPager.getCurrentItem();
                        File photoFile = new File(imagelist.get(pos));
                        ClsCommon.printLogW("file path:", photoFile.getPath());
                        if (photoFile.exists()) {
                            // Size is whole kilobytes. MB is rounded to one decimal, e.g.
                            // 3,040,870 bytes gives 2969 KB and then 2.9 MB.
                            final long Size = photoFile.length() / 1024;
                            final double MB=Math.round(Size * 10 / 1024.0) / 10.0;
                            // The full image is decoded only to read its width and height.
                            final Bitmap bitmap = BitmapFactory.decodeFile(imagelist.get(viewPager.getCurrentItem()));
                            final int width = bitmap.getWidth();
                            final int height = bitmap.getHeight();
                            Date lastModDate = new Date(photoFile.lastModified());
                            tv_title.setText(photoFile.getName());
                            // The unit switches at 1024 KB. For example, 1023 KB shows as "1023
                            // KB", while 1024 KB shows as "1.0 MB".
                            if(Size>=1024){
                                tv_data.setText(String.valueOf(MB)+" MB");
                            }else{
                                tv_data.setText(String.valueOf(Size)+" KB");
                            }
                            tv_resolution.setText(String.valueOf(width)+"x"+String.valueOf(height));
                            tv_location.setText(photoFile.getPath());
                            // Date.toString prints the modification time in the device's default
                            // time zone.
                            tv_date.setText(lastModDate.toString());
                        }
                        dialog2.show();


                    } catch (Exception e) {
                        // Any failure while building the dialog is printed, and the dialog is not
                        // shown.
                        e.printStackTrace();
                    }

                } else if (i == 1) {
                        // Menu index 1 replaces the system wallpaper with the current image.
                        WallpaperManager myWallpaperManager
                                = WallpaperManager.getInstance(PhotoViewer.this);
                        Bitmap bitmap;
                        // The full-size file is decoded for the wallpaper; a decode or write
                        // failure is logged and told.
                        bitmap = BitmapFactory.decodeFile(imagelist.get(viewPager.getCurrentItem()));
                        try {
                            myWallpaperManager.setBitmap(bitmap);
                            Toast.makeText(PhotoViewer.this, "Wallpaper set successfully!", Toast.LENGTH_SHORT).show();
                        } catch (IOException | RuntimeException e) {
                            ClsCommon.printLogW("wallpaper error:", e.getMessage());
                            Toast.makeText(PhotoViewer.this, "Wallpaper can't be set.", Toast.LENGTH_SHORT).show();
                        }

                } else if (i == 2) {
                    try {

                        // Menu index 2 renames the current file inside its own folder.
                        final Dialog dialog = new Dialog(PhotoViewer.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.rename_file);
                        int pos = viewPager.getCurrentItem();
                        File photoFile = new File(imagelist.get(pos));
                        final EditText newname = dialog
                                .findViewById(R.id.edNewName);
                        // The edit box is prefilled with the name up to the last dot (the whole
                        // name when it has none), and the original extension is added back on save.
                        newname.setText(photoFile.getName().lastIndexOf(".") < 0 ? photoFile.getName() : photoFile.getName().substring(0,photoFile.getName().lastIndexOf(".")));
                        Button btnCancel = dialog
                                .findViewById(R.id.btn_no);
                        Button btnOk = dialog.findViewById(R.id.btn_yes);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the dialog without touching the file.
                                dialog.cancel();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Only a completely empty entry is rejected. A name made of spaces
                                // is accepted as typed.
                                if (newname.getText().toString()
                                        .equalsIgnoreCase("")) {
                                    newname.setError("New Name is Empty.");
                                } else {
                                    File file = new File(imagelist.get(viewPager.getCurrentItem()));
                                    // The extension is the text after the last dot of the full
                                    // path. For example, renaming "/sdcard/DCIM/IMG_01.jpg" to
                                    // "beach" gives "beach.jpg", and a file name without a dot
                                    // gets no extension.
                                    String extention = file.getPath().substring(file.getPath().lastIndexOf(".")+1);
                                    String newName = newname.getText().toString() + (file.getName().lastIndexOf(".") < 0 ? "" : "." + extention);
                                    File fileOld = new File(file.getParent(), file.getName());
                                    File fileNew = new File(file.getParent(), newName);
                                    if (fileOld.exists()) {
                                        if (fileOld.renameTo(fileNew)) {
                                            // On success, the entry is replaced at the same index,
                                            // so the list stays aligned with the pager positions.
                                            // The scanner is then told about the new path so
                                            // MediaStore lists it.
                                            imagelist.set(viewPager.getCurrentItem(), fileNew.getPath());
                                            Toast.makeText(PhotoViewer.this,
                                                    "File Rename Successfully!",
                                                    Toast.LENGTH_SHORT).show();
                                            refreshGallery(fileNew.getPath(), PhotoViewer.this);
                                        } else {
                                            Toast.makeText(PhotoViewer.this,
                                                    "This File can not Rename.",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The dialog closes after any attempt, including when the file
                                    // had already vanished, in which case no message is shown.
                                    dialog.cancel();
                                }

                            }
                        });
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The ads are loaded after all controls are wired, so a slow ad request does not delay the
        // viewer.
        bindAdvertisement();

        setupInterstitialAd();
        setupInterstitialAdSlide();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Counts page selections since the activity was created. It drives when the swipe interstitial
     * is tried.
     */
    int scrollcounter = 0;

    @Override
    public void onPageSelected(int i) {
        tvCounter.setText(String.valueOf(i + 1) + "/" + String.valueOf(imagelist.size()));

        // The list becoming empty closes the viewer.
        if(String.valueOf(imagelist.size()).equalsIgnoreCase("0")){
            finish();
        }
        scrollcounter++;

        // With more than six pages, the ad is tried on selections 5 to 7. If it is not loaded yet,
        // the counter drops back to 5, so each later swipe lands at 6 and tries again. Once shown,
        // the ad is set to null and the stored counter is reset to 0, so it is never shown again
        // in this activity.
        if(viewPager.getAdapter().getCount()>6 ){
            if(scrollcounter >=5 && scrollcounter <=7) {
                if (ClsCommon.isNetworkAvailable(this)) {
                    if (mInterstitialAd2 != null) {
                        if (mInterstitialAd2.isLoaded()) {
                            mInterstitialAd2.show();
                            mInterstitialAd2 = null;
                            ClsCommon.UpdateCounter(this, 0);
                        } else {
                            scrollcounter = 5;
                        }
                    }
                }
            }
        }else {
            // With six pages or fewer, every selection shows the ad whenever it is loaded. The
            // reference is kept here rather than set to null.
            if (ClsCommon.isNetworkAvailable(this)) {
                if (mInterstitialAd2 != null) {
                    if (mInterstitialAd2.isLoaded()) {
                        mInterstitialAd2.show();
                    }
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Builds one page per imagelist entry from pager_items and tags each page with its position so
     * the rotate button can find it. isViewFromObject and destroyItem cast to LinearLayout, so the
     * root of pager_items must be a LinearLayout.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private Context mContext;
        private float mScaleFactor = 1.0f;
        private ScaleGestureDetector mScaleGestureDetector;

        public MyPagerAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // The count follows the static list directly, so the pager only picks up changes after
            // notifyDataSetChanged.
            return imagelist.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == ((LinearLayout) o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(R.layout.pager_items, container, false);
            ZoomableImageView imageView = view.findViewById(R.id.iv_image);
            try {
                File file= new File(imagelist.get(position));
                // The authority string must match the FileProvider declared for the app.
                // getUriForFile throws for a file outside the provider's configured paths, and the
                // catch below then shows the placeholder.
                Uri path = FileProvider.getUriForFile(PhotoViewer.this, "com.cyneDex.provider", file);
                ClsCommon.printLogW("viewer uri path:",path.toString());
                // The image loader decodes and sets the image asynchronously, so the page appears
                // before its bitmap does.
                imgLoader.displayImage(path.toString(), imageView);
            }catch (Exception ex){
                imageView.setImageResource(R.drawable.ic_folderplaceholder);
                ClsCommon.printLogW("error:",ex.getMessage());
            }
            // The int is boxed to an Integer. findViewWithTag compares tags with equals, so the
            // rotate button's boxed getCurrentItem matches it.
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        // Every page is made again on notifyDataSetChanged, so a page never shows a removed image.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Shares the current file through a FileProvider content URI with the app name as subject. The
     * system chooser lets the user pick the target app.
     */
    public void shareimage() {
        String subject = getResources().getString(R.string.app_name);

        int pos = viewPager.getCurrentItem();
        String path = imagelist.get(pos);
        File file= new File(path);
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.cyneDex.provider", file);
        Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(intent,
                getString(R.string.shareimage)));
    }

    /**
     * Asks for confirmation first. Only the positive button deletes, and the negative button just
     * closes the dialog. If the file is already gone or cannot be deleted, nothing changes and no
     * message is shown.
     */
    public void deleteImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirmdelete));

        builder.setMessage(getString(R.string.ask));
        builder.setIcon(R.drawable.ic_appicon);

        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int position = viewPager.getCurrentItem();
                        String path = imagelist.get(position);

                        File file = new File(path);

                        if (file.exists()) {
                            if (file.delete()) {

                                // The entry is removed before notifying, so getCount already
                                // reports the smaller size when the pages are rebuilt.
                                imagelist.remove(position);

                                if (adapterViewPager != null) {

                                    adapterViewPager.notifyDataSetChanged();
                                    viewPager.refreshDrawableState();
                                }
                                ClsCommon.printLogW("currant image:",String.valueOf(position));
                                // Deleting the image at index 0 closes the viewer, even when other
                                // images remain.
                                if(position==0) {
                                    finish();
                                }
                                else{
                                    // The pages are made again, so index position already holds the
                                    // picture that followed; past the end, the new last one.
                                    viewPager.setCurrentItem(Math.min(position, imagelist.size() - 1));
                                    // Example: deleting index 4 of five images leaves four, so the
                                    // pager moves to index 3 and the counter shows "4/4".
                                    tvCounter.setText(String.valueOf(viewPager.getCurrentItem() + 1) + "/" + String.valueOf(imagelist.size()));
                                }

                                Toast.makeText(PhotoViewer.this,
                                        getString(R.string.deletesucc),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    /**
     * Asks the media scanner to index the renamed file, so MediaStore, and with it the next
     * getImagesByBucket query, sees the new name.
     */
    private void refreshGallery(String filePath, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner reads the file itself, so it is given a file URI.
        Uri contentUri = Uri.fromFile(new File(filePath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Queries external images whose bucket display name equals the argument and reads only the
     * DATA column, in the order set by orderby. Each existing path is appended once to a fresh
     * imagelist.
     */
    public void getImagesByBucket(@NonNull String bucket) {
        imagelist = new ArrayList<>();
        final Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
        };

        final String orderBy;
        if(orderby.equalsIgnoreCase("name")){
            orderBy = MediaStore.Images.Media.DISPLAY_NAME;
        }
        else {
            orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        }

        // Mirrors imagelist so that duplicate rows can be detected. Each contains call is a linear
        // scan, which makes the whole loop quadratic in the number of rows.
        List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(
                collection,
                projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{bucket},
                orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                // Rows whose file no longer exists on disk are skipped, so every pager page points
                // at a real file when the list is built.
                if (new File(path).exists()) {
                    if (!paths.contains(path)) {
                        paths.add(path);
                        imagelist.add(path);
                    }
                }
            }
            cursor.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made elsewhere, such as an edit saved by
        // PhotoEditor, and the adapter is told to redraw. The picture shown stays shown, at its
        // place in the reloaded order.
        String shown = imagelist.isEmpty() ? null : imagelist.get(viewPager.getCurrentItem());
        getImagesByBucket(bucketpath);
        if (adapterViewPager != null) {

            adapterViewPager.notifyDataSetChanged();
            if (imagelist.contains(shown)) {
                // The jump has no animation. If the shown image is gone from the new list, the
                // pager keeps its current index.
                viewPager.setCurrentItem(imagelist.indexOf(shown), false);
                tvCounter.setText(String.valueOf(viewPager.getCurrentItem() + 1) + "/" + String.valueOf(imagelist.size()));
            }

        }

    }

    @Override
    protected void onDestroy() {
        // A running slideshow ends with the viewer.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Above 2, the loaded back interstitial is shown and the stored counter is reset to 0, and
        // the ad's close handler then finishes the activity. Without network, without an ad or
        // without a loaded ad, back works normally and the counter is not reset.
        if(ClsCommon.getBackCounter(getApplicationContext())>2) {
            setResult(RESULT_OK);
                    if (ClsCommon.isNetworkAvailable(this)) {
                        if (mInterstitialAd != null) {
                            ClsCommon.printLogW("1","1");
                            if (mInterstitialAd.isLoaded()) {
                                ClsCommon.printLogW("2","2");
                                mInterstitialAd.show();
                                ClsCommon.UpdateCounter(getApplicationContext(), 0);
                            } else {
                                super.onBackPressed();
                            }
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        super.onBackPressed();
                    }

        }else{
            // The counter rises by one on each plain back press. Starting from 0, three presses
            // store 1, 2 and 3, and the next press takes the ad path above.
            int count= ClsCommon.getBackCounter(getApplicationContext());
            ClsCommon.UpdateCounter(getApplicationContext(), count+1);
            super.onBackPressed();
        }

    }


}
