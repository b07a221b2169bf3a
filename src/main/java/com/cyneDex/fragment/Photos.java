/*
 * Shows the device's image albums as a pinch-resizable grid of folder cards, each of which can be
 * renamed or deleted. A worker-thread task builds the first list from grouped MediaStore rows plus
 * empty subfolders of MyGallery, then hands it to gridBuckets, the one list the adapter reads.
 * After that, each resume or page-visible event starts timer2, whose onFinish reruns the same scan
 * on the main thread and merges the result into gridBuckets with per-row insert, change and remove
 * notices. The column count is kept in the Lock preferences under NoOfCoumnMain: onScale changes
 * it within 3 to 6, and onBindViewHolder sizes cells from it. Folder deletes and renames are
 * followed by media-scanner broadcasts so MediaStore catches up.
 */
package com.cyneDex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cyneDex.ImageList;
import com.cyneDex.ModelClass.Bucket;
import com.cyneDex.R;
import com.cyneDex.Utils.ClsCommon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pinch listener for the grid. gridBuckets is the single list that the load task,
 * the timer refresh and the adapter all read or replace.
 */
public class Photos extends Fragment implements ScaleGestureDetector.OnScaleGestureListener {
    View v;
    RecyclerView gridView;
    RelativeLayout rlnodata;

    /**
     * Starts empty, and getImageBuckets treats an empty list as a first load: it attaches a fresh
     * adapter instead of merging.
     */
    List<Bucket> gridBuckets = new ArrayList<>();
    /**
     * Column count kept in step with the stored NoOfCoumnMain value; onScale moves it within 3 to
     * 6, and each bind sizes its cell from it.
     */
    int noOfColumn = 3;
    SharedPreferences preferences;
    SharedPreferences.Editor edit;
    /**
     * Sum of the per-album counts from the last scan, saved as the TotalImages string; each scan
     * resets it to 0 first.
     */
    int totalCount = 0;
    /**
     * Screen width in pixels plus 10, set in onCreateView and divided by the column count to size
     * each cell.
     */
    int width;
    /**
     * With an interval equal to the whole 500 ms span, onFinish runs about half a second after
     * start and rescans on the main thread.
     */
    public final CountDownTimer timer2 = new CountDownTimer(500, 500) {

        public void onTick(long millisUntilFinished) {

            ClsCommon.printLogW("photo timer ", "strat");
        }

        public void onFinish() {


            getImageBuckets(getActivity());
            timer2.cancel();
        }
    };
    ImageLoader imgLoader;

    public static Photos newInstance() {
        Photos fragment = new Photos();
        return fragment;
    }
    /**
     * Counts MediaStore image rows whose display name equals album_name. The match is on display
     * name, not bucket id, so same-named folders in different places are counted together.
     */
    public static int photoCountByAlbum(Context context, String album_name)
    {
        int result = 0;

        Cursor cursor = null;
        try {


            // The sort order has no effect on the result, because only getCount is read.
            final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            String wherecond = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?";
            cursor =  context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, wherecond, new String[]{album_name}, orderBy);
            // Returns 0 for a null or empty cursor and when the query throws; the finally block
            // closes any cursor that was opened.
            if(cursor != null && cursor.getCount()>0){

                result = cursor.getCount();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            if(cursor != null){

                cursor.close();
            }
        }
        return result;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs when a pager page becomes visible; starting the timer rescans after 500 ms so changes
     * made elsewhere show up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            timer2.start();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_photos, container, false);
        gridView = (RecyclerView) v.findViewById(R.id.gridView);

        rlnodata = (RelativeLayout) v.findViewById(R.id.rlnodata);
        rlnodata.setVisibility(View.GONE);
        ((SimpleItemAnimator) gridView.getItemAnimator()).setSupportsChangeAnimations(false);
        final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), this);

        // Feeds touches to the pinch detector and returns false, so the RecyclerView's own touch
        // handling still runs and the grid keeps scrolling.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scaleGestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

        preferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
        edit = preferences.edit();

        // Seeds the stored column count with 3 on first run; the same check is repeated in each
        // place that reads the count.
        if (!preferences.contains("NoOfCoumnMain")) {

            edit.putInt("NoOfCoumnMain", 3);
            edit.commit();
        }
        noOfColumn = preferences.getInt("NoOfCoumnMain", 3);

        // The loader must be set up before any bind, since binds call imgLoader.displayImage; the
        // task attaches its adapter only in onPostExecute, after this method returns.
        initImageLoader();
        // The first full scan runs off the main thread; later refreshes go through timer2 and
        // getImageBuckets.
        new loadCursordata().execute();
        // Set after the task starts but still before any bind, because onPostExecute cannot run
        // until this method has returned. Example: a 1080-pixel screen gives 1090, so a 3-column
        // cell is 363 by 388 pixels.
        width = getActivity().getResources().getDisplayMetrics().widthPixels + 10;
        return v;
    }

    /**
     * Rescans albums on the calling thread (the main thread when called from timer2) and merges
     * the result into gridBuckets in place. Per-item notices let the grid update without a full
     * rebind. The scan repeats the load task's steps: one row per album, dropped if its sample
     * file is gone, then empty MyGallery subfolders.
     */
    public void getImageBuckets(Context context) {
        List<Bucket> listData = new ArrayList<>();
        SharedPreferences preferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();

        if (!preferences.contains("NoOfCoumnMain")) {

            edit.putInt("NoOfCoumnMain", 3);
            edit.commit();
        }
        noOfColumn = preferences.getInt("NoOfCoumnMain", 3);
        // Reset so that the sum below reflects only this scan.
        totalCount = 0;

        final String[] projection = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.ImageColumns.DATA};
        // Selection trick that makes the provider group rows by bucket
        final String where = "1) GROUP BY 1,(2";
        // Once the provider wraps the selection in parentheses, the grouping uses projection
        // columns 1 and 2, bucket id and display name, so each album yields one row. Ordering by
        // the newest datetaken in each group puts the most recently shot album first.
        final String orderBy = "MAX(datetaken) DESC";
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // A null cursor leaves listData holding only MyGallery folders; the removal pass below
        // then drops every other shown bucket.
        Cursor cursor = context.getContentResolver().query(images, projection, where, null, orderBy);

        if (cursor != null && cursor.moveToFirst()) {
            rlnodata.setVisibility(View.GONE);
            final int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            final int bucketimageDateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            final int bucketdataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String bucketName = cursor.getString(bucketNameColumn);
                String imageDate = cursor.getString(bucketimageDateColumn);
                String bucketdata = cursor.getString(bucketdataColumn);
                // A row whose sample path is null or no longer exists on disk is skipped, so an
                // album is listed only while that sample file remains.
                if (bucketdata != null) {
                    File file = new File(bucketdata);
                    if (file.exists()) {
                        // Each kept album costs one more MediaStore query to count its images.
                        int imageCount = photoCountByAlbum(context, bucketName);
                        totalCount = totalCount + imageCount;

                        listData.add(new Bucket(bucketName, imageCount, bucketName, file.getPath()));
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        SharedPreferences preferencestcount = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
        edit = preferencestcount.edit();
        // The total is stored as a string, not an int, under TotalImages.
        edit.putString("TotalImages", String.valueOf(totalCount));
        edit.commit();

        // Subfolders of MyGallery at the storage root that hold no files become zero-count entries
        // whose image path is the folder itself. Nonempty ones are not added here.
        File file = new File(Environment.getExternalStorageDirectory(), "MyGallery");
        File[] list = file.listFiles();

        if (list != null && list.length > 0) {

            for (File filename : list) {

                if(filename.isDirectory()) {
                    File[] files = filename.listFiles();

                    // Empty folders are listed too
                    if (files == null || files.length <= 0) {
                        listData.add(new Bucket(filename.getName(), 0, filename.getName(), filename.getPath()));
                    }
                }
            }
        }


        // The list reference itself is taken over, so the new adapter reads listData directly.
        if (gridBuckets.size() <= 0) {
            ClsCommon.printLogW("frist time buckets ", " adding..");
            gridBuckets = listData;
            // The grid had nothing to show (a first load that found nothing attached no adapter),
            // so an adapter is attached for the new list.
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), noOfColumn));
            gridView.setAdapter(new PhotoBucketAdapter(getActivity()));
        } else {

            // listData is walked by index against gridBuckets. A same-index, same-name entry whose
            // count changed is overwritten field by field. A name mismatch falls back to a search
            // of the whole list. A name that no entry has yet is a new bucket.
            for (int i = 0; i < listData.size(); i++) {
                // isShown becomes true when any current entry has the same name, compared
                // case-sensitively. The removal pass below compares names ignoring case.
                boolean isShown = false;
                for (int k = 0; k < gridBuckets.size(); k++) {
                    isShown = isShown || listData.get(i).getName().equals(gridBuckets.get(k).getName());
                }
                // A name that is already shown but whose index is past the end of gridBuckets is
                // left untouched.
                if (isShown && i < gridBuckets.size()) {

                    // Bucket.contains decides whether the two entries already match; when it
                    // reports a match, nothing is done for this index.
                    if (!listData.get(i).contains(gridBuckets.get(i))) {

                        if (listData.get(i).getName().equals(gridBuckets.get(i).getName())) {

                            if (listData.get(i).getImageCount() != gridBuckets.get(i).getImageCount()) {

                                // The existing object is updated in place, so its row position
                                // holds and notifyItemChanged rebinds just that row. Example:
                                // shown [Camera 10, Screenshots 4] and scanned [Camera 11,
                                // Screenshots 4, New 2]: row 0 becomes 11, row 1 has equal counts
                                // and stays, and New is appended as row 2.
                                gridBuckets.get(i).setImageCount(listData.get(i).getImageCount());
                                gridBuckets.get(i).setBucketImagePath(listData.get(i).getBucketImagePath());
                                gridBuckets.get(i).setName(listData.get(i).getName());
                                gridBuckets.get(i).setBucketpath(listData.get(i).getBucketpath());

                                if (gridView.getAdapter() != null)
                                    gridView.getAdapter().notifyItemChanged(i);

                                ClsCommon.printLogW("Bucket name smae", "but Count not same");
                                ClsCommon.printLogW("count:", "Bucket count:" + listData.get(i).getImageCount() + "gridcount:" + gridBuckets.get(i).getImageCount());

                            }

                        } else {

                            // Searches the whole list for the entry. The first entry that matches
                            // by contains ends the search with no change. The first same-name
                            // entry with a different count is updated and notified at its own
                            // index k.
                            for (int k = 0; k < gridBuckets.size(); k++) {
                                if (listData.get(i).contains(gridBuckets.get(k))) {

                                    ClsCommon.printLogW("Bucket: ", gridBuckets.get(i).getName() + " same");
                                    break;
                                } else {
                                    if (listData.get(i).getName().equals(gridBuckets.get(k).getName())) {

                                        if (listData.get(i).getImageCount() != gridBuckets.get(k).getImageCount()) {

                                            gridBuckets.get(k).setImageCount(listData.get(i).getImageCount());
                                            gridBuckets.get(k).setBucketImagePath(listData.get(i).getBucketImagePath());
                                            gridBuckets.get(k).setName(listData.get(i).getName());
                                            gridBuckets.get(k).setBucketpath(listData.get(i).getBucketpath());

                                            if (gridView.getAdapter() != null)
                                                gridView.getAdapter().notifyItemChanged(k);
                                            ClsCommon.printLogW("Bucket name smae", "but Count not same");
                                            ClsCommon.printLogW("count:", "Bucket count:" + listData.get(i).getImageCount() + "gridcount:" + gridBuckets.get(k).getImageCount());
                                            break;
                                        }

                                    }
                                }
                            }
                        }

                    }

                } else if (!isShown) {

                    // A new album is appended only when an adapter is attached. It then shows as
                    // the last row, whatever its place in the sorted scan.
                    if (gridView.getAdapter() != null) {

                        ClsCommon.printLogW("new folder", "addede");
                        gridBuckets.add(listData.get(i));
                        gridView.getAdapter().notifyItemInserted(gridBuckets.size() - 1);
                    }

                }

            }


        }

        // Removal pass: a shown bucket is dropped when no scanned entry has its name, ignoring
        // case. The index steps back after each removal so the entry that slid into slot i is
        // checked too. For example, with [A, B, C] shown and [A, C] scanned, B is removed at 1, i
        // returns to 0 and then 1, and C is kept.
        for (int i = 0; i < gridBuckets.size(); i++) {
            boolean isContains = false;
            for (int k = 0; k < listData.size(); k++){

                if(gridBuckets.get(i).getName().equalsIgnoreCase(listData.get(k).getName())){
                    isContains = true;
                    break;
                }
            }
            if(!isContains){

                gridBuckets.remove(i);
                if (gridView.getAdapter() != null) {

                    gridView.getAdapter().notifyItemRemoved(i);
                }
                i--;
            }
        }
        // The no-data view shows only when nothing is left after the merge.
        if (gridBuckets.size() <= 0) {

            rlnodata.setVisibility(View.VISIBLE);

        } else {
            rlnodata.setVisibility(View.GONE);

        }


    }

    /**
     * Initial load task, started once from onCreateView. It reaches preferences and MediaStore
     * through getActivity, so it needs the fragment to stay attached while it runs.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;
        Cursor ecursor = null;
        List<Bucket> loaded;

        @Override
        protected void onPreExecute() {
            if (!getActivity().isFinishing()) {
                pd = new ProgressDialog(getActivity());
                pd.setMessage(getString(R.string.load));
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(true);
            }
        }

        /**
         * Builds a list of its own from scratch on a worker thread. onPostExecute makes it
         * gridBuckets on the main thread, where the timer's refresh also runs, and creates the
         * adapter, after the list is complete.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            SharedPreferences preferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);

            SharedPreferences.Editor edit = preferences.edit();

            if (!preferences.contains("NoOfCoumnMain")) {

                edit.putInt("NoOfCoumnMain", 3);
                edit.commit();
            }
            // Also refreshes noOfColumn, so the layout manager built in onPostExecute uses the
            // stored count.
            noOfColumn = preferences.getInt("NoOfCoumnMain", 3);
            totalCount = 0;
            loaded = new ArrayList<>();

            final String[] projection = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.ImageColumns.DATA};
            // Selection trick that makes the provider group rows by bucket
            final String where = "1) GROUP BY 1,(2";
            final String orderBy = "MAX(datetaken) DESC";
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Same grouped, newest-first query as getImageBuckets, run through the application
            // context's resolver.
            Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(images, projection, where, null, orderBy);

            // Logs the number of grouped rows, or 0 for a null cursor.
            Log.w("size:", String.valueOf(cursor == null ? 0 : cursor.getCount()));
            if (cursor != null && cursor.moveToFirst()) {
                final int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                final int bucketimageDateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                final int bucketdataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Reads the first row's path before the loop, while the cursor still rests on that
                // row.
                ClsCommon.printLogW("Data column:", String.valueOf(bucketdataColumn) + " string: " + cursor.getString(bucketdataColumn));


                do {
                    String bucketName = cursor.getString(bucketNameColumn);
                    String imageDate = cursor.getString(bucketimageDateColumn);
                    String bucketdata = cursor.getString(bucketdataColumn);


                    if (bucketdata != null) {
                        File file = new File(bucketdata);
                        if (file.exists()) {

                            // Counts by display name through photoCountByAlbum: one extra query
                            // per album, still on the worker thread.
                            int imageCount = photoCountByAlbum(getActivity(), bucketName);
                            totalCount = totalCount + imageCount;

                            loaded.add(new Bucket(bucketName, imageCount, bucketName, file.getPath()));
                        }
                    }

                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            SharedPreferences preferencestcount = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
            edit = preferencestcount.edit();
            edit.putString("TotalImages", String.valueOf(totalCount));
            edit.commit();
            File file = new File(Environment.getExternalStorageDirectory(), "MyGallery");
            ClsCommon.printLogW("Directory name", file.getName());
            File[] list = file.listFiles();

            if (list != null && list.length > 0) {

                for (File filename : list) {
                    if (filename.isDirectory()) {

                        File[] files = filename.listFiles();

                        // Nonempty folders are only logged; only empty ones become zero-count
                        // entries.
                        if (files != null && files.length > 0) {
                            ClsCommon.printLogW("yes files in ", filename.getName());
                        } else {
                            ClsCommon.printLogW("folder added ", filename.getPath());
                            loaded.add(new Bucket(filename.getName(), 0, filename.getName(), filename.getPath()));
                        }
                    }
                }
            }

            // The result is always true, and onPostExecute does not read it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The reference is swapped on the main thread, so the adapter never sees a half-built
            // list.
            gridBuckets = loaded;
            if (gridBuckets.size() != 0) {
                rlnodata.setVisibility(View.GONE);
                PhotoBucketAdapter adapter = new PhotoBucketAdapter(getActivity());
                gridView.setLayoutManager(new GridLayoutManager(getActivity(), noOfColumn, GridLayoutManager.VERTICAL, false));
                // Caches as many row views as there are buckets at load time, so rows that scroll
                // off and return are reused without rebinding.
                gridView.setItemViewCacheSize(gridBuckets.size());
                gridView.setAdapter(adapter);
            } else {
                rlnodata.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Running column estimate during a pinch; -1 means no estimate yet, so the next onScale seeds
     * it from noOfColumn.
     */
    private float scale = -1.0f;

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (this.scale == -1.0f) {
            this.scale = this.noOfColumn;
        }
        // Multiplies by 2 minus the scale factor: spreading the fingers (factor above 1) lowers
        // the estimate toward fewer, larger cells, and pinching raises it. Example: 3 columns and
        // a factor of 0.8 give 3 × 1.2 = 3.6, which rounds to 4.
        this.scale = this.scale * (1.0f - (scaleGestureDetector.getScaleFactor() - 1.0f));
        this.scale = Math.max(2.0f, Math.min(this.scale, 10.0f));
        int newGridSize = Math.round(this.scale);
        // Only 3 to 6 columns are accepted. A rounded value of 2, or of 7 and above, resets the
        // estimate and leaves the grid as it is. Example: 3 columns and a factor of 1.2 give 2.4,
        // which rounds to 2 and is rejected.
        if (newGridSize > 6 || newGridSize <= 2) {
            this.scale = -1.0f;
            return true;
        } else if (this.noOfColumn == newGridSize) {
            // Returning true tells the detector the factor was used, so the next factor is
            // measured from this point.
            return true;
        } else {
            this.noOfColumn = newGridSize;
            preferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
            edit = preferences.edit();
            // Writes 3 when the key is absent, and the new count otherwise.
            if (!preferences.contains("NoOfCoumnMain")) {
                edit.putInt("NoOfCoumnMain", 3);
                edit.commit();
            } else {
                edit.putInt("NoOfCoumnMain", noOfColumn);
                edit.commit();
            }
            // A new layout manager applies the span count, and the full rebind lets
            // onBindViewHolder resize every cell for it.
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), this.noOfColumn));
            if (gridView.getAdapter() != null) {
                gridView.getAdapter().notifyDataSetChanged();
            }
            return true;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true lets the detector go on to report onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    /**
     * Reads the fragment's gridBuckets on every call instead of holding a list of its own, so the
     * grid shows whatever that field holds once notified.
     */
    public class PhotoBucketAdapter extends RecyclerView.Adapter<PhotoBucketAdapter.VH> {


        Context mcontext;
        LayoutInflater inflater;


        public PhotoBucketAdapter(Context ctx) {

            this.mcontext = ctx;
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_bucket_item, parent, false);
            VH vh = new VH(view);
            return vh;
        }


        @Override
        public void onBindViewHolder(@NonNull final VH holder, final int position) {
            // Every listener and size is set again on each bind, since holders are reused for
            // other rows.
            holder.count.setText(String.valueOf(gridBuckets.get(position).getImageCount()));

            holder.count.setBackgroundResource(R.drawable.counter_view);
            holder.name.setText(gridBuckets.get(position).getName());


            // The path and count are captured at bind time. The click handlers look the bucket up
            // at the holder's position when clicked, as a refresh can move rows without rebinding.
            final String path = gridBuckets.get(position).getBucketpath();
            final String count = String.valueOf(gridBuckets.get(position).getImageCount());
            // A long press reveals the row's edit strip with its rename and delete buttons; the
            // next tap on the row hides the strip instead of opening the album.
            holder.mainview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ClsCommon.printLogW("onclick","  called");
                    holder.editview.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            holder.mainview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = holder.getAdapterPosition();

                    if(holder.editview.getVisibility()==View.VISIBLE){

                        holder.editview.setVisibility(View.GONE);

                    }else{
                        // Zero-count entries, such as empty MyGallery folders, show a toast
                        // instead of opening ImageList.
                        if (gridBuckets.get(position).getImageCount() != 0) {
                            getActivity().startActivity(new Intent(getActivity(), ImageList.class).putExtra("path", path));
                        } else {
                            Toast.makeText(mcontext, "Data not Available.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            holder.btndelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = holder.getAdapterPosition();

                    // Asks for confirmation by folder name before deleting; both the confirm and
                    // the cancel handler hide the edit strip.
                    AlertDialog.Builder deletealert = new AlertDialog.Builder(getActivity());
                    deletealert.setTitle(getString(R.string.confirmdelete));
                    deletealert.setMessage("Are you sure you want delete "+ gridBuckets.get(position).getName() + " folder ?");
                    deletealert.setIcon(R.drawable.ic_appicon);
                    deletealert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            holder.editview.setVisibility(View.GONE);
                            // Deletes, recursively, the directory that contains the bucket image
                            // path (an empty-folder entry's path is the folder itself), then
                            // removes the row.
                            File deletefile = new File(gridBuckets.get(position).getBucketImagePath());
                            File parentFile = deletefile.isDirectory() ? deletefile : new File(deletefile.getParent());
                            // The list is left unchanged when the path is not a directory or when
                            // any file in it fails to delete; a failed delete only shows a toast.
                            if(parentFile.isDirectory()){
                                if(deleteDir(parentFile)) {
                                    Toast.makeText(getActivity(), "Folder Deleted Successfully.", Toast.LENGTH_SHORT).show();
                                    gridBuckets.remove(holder.getAdapterPosition());

                                    if (gridView.getAdapter() != null)
                                        gridView.getAdapter().notifyItemRemoved(holder.getAdapterPosition());
                                }else{
                                    Toast.makeText(getActivity(), "Folder can't Deleted Successfully.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // This full rebind runs after every confirmation, whether or not
                            // anything was deleted.
                            if (gridView.getAdapter() != null)
                                gridView.getAdapter().notifyDataSetChanged();


                            dialog.cancel();
                        }
                    });

                    deletealert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            holder.editview.setVisibility(View.GONE);
                            dialog.cancel();
                        }
                    });

                    deletealert.show();
                }
            });

            holder.btnedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = holder.getAdapterPosition();

                    try {
                        // The rename dialog is a borderless window with a transparent background,
                        // holding the rename_file layout with the current name filled in.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.rename_file);
                        final EditText newname = (EditText) dialog.findViewById(R.id.edNewName);

                        newname.setText(gridBuckets.get(position).getName());

                        Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_no);
                        Button btn_Yes = (Button) dialog.findViewById(R.id.btn_yes);
                        btn_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                holder.editview.setVisibility(View.GONE);
                            }
                        });
                        btn_Yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.editview.setVisibility(View.GONE);

                                // An empty name only sets an error, and the dialog stays open.
                                if (newname.getText().toString().equalsIgnoreCase("")) {
                                    newname.setError("New Name is Empty.");
                                } else {
                                    String newfilename = newname.getText().toString();
                                    File oldfilepath = null;
                                    File newfilepath = null;
                                    // Zero-count entries keep the folder itself as their image
                                    // path, so that path is renamed within its own parent.
                                    if (gridBuckets.get(position).getImageCount() == 0) {

                                        File boucketimagePath = new File(gridBuckets.get(position).getBucketImagePath());
                                        oldfilepath = boucketimagePath;
                                        newfilepath = new File(boucketimagePath.getParent(), newfilename);

                                    } else {

                                        // Otherwise the folder is found two levels up from the
                                        // sample image and rebuilt from the display name. Example:
                                        // image /storage/emulated/0/DCIM/Camera/a.jpg named Camera
                                        // gives old path .../DCIM/Camera, and the name Holiday
                                        // gives new path .../DCIM/Holiday.
                                        File parent = new File(gridBuckets.get(position).getBucketImagePath());
                                        File parentFile = new File(parent.getParent());
                                        oldfilepath = new File(parentFile.getParent(), gridBuckets.get(position).getName());
                                        newfilepath = new File(parentFile.getParent(), newfilename);

                                    }
                                    ClsCommon.printLogW("old file path", oldfilepath.getPath());
                                    ClsCommon.printLogW("new file path", newfilepath.getPath());
                                    // If the old path is missing, no rename is tried and no toast
                                    // is shown, but the dialog still closes.
                                    if (oldfilepath.exists()) {

                                        boolean isrenamed = oldfilepath.renameTo(newfilepath);

                                        if (isrenamed) {
                                            // Scan broadcasts go to the old and new folder paths
                                            // and to each file directly inside the new folder, so
                                            // MediaStore can drop the old paths and index the
                                            // moved images.
                                            refreshGallery(oldfilepath.getPath(), getActivity());
                                            refreshGallery(newfilepath.getPath(), getActivity());
                                            refreshGalleryfolder(newfilepath);
                                            ClsCommon.printLogW("afterrename path", newfilepath.getPath());
                                            gridBuckets.get(holder.getAdapterPosition()).setName(newfilename);
                                            gridBuckets.get(holder.getAdapterPosition()).setBucketpath(newfilename);
                                            // Rewrites the stored image path by prefix, so
                                            // .../DCIM/Camera/a.jpg becomes .../DCIM/Holiday/a.jpg
                                            // and the thumbnail still resolves.
                                            String newbuketpath = gridBuckets.get(position).getBucketImagePath().replace(oldfilepath.getPath(), newfilepath.getPath());
                                            gridBuckets.get(holder.getAdapterPosition()).setBucketImagePath(newbuketpath);
                                            Toast.makeText(getActivity(), "Folder Rename Successfully!", Toast.LENGTH_SHORT).show();
                                            notifyItemChanged(holder.getAdapterPosition());
                                        } else {
                                            Toast.makeText(getActivity(), "Can't Rename Folder!", Toast.LENGTH_SHORT).show();
                                        }

                                        ClsCommon.printLogW("isrenamed", String.valueOf(isrenamed));

                                    }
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
            });

            // Empty-folder entries have a directory as their image path and get the folder
            // placeholder; other rows load their sample image.
            if (gridBuckets.get(position).getBucketpath() != null) {
                if (new File(gridBuckets.get(position).getBucketImagePath()).isDirectory()) {
                    holder.imageView.setImageResource(R.drawable.ic_folderplaceholder);
                } else {
                    try {

                        File newFile = new File(gridBuckets.get(position).getBucketImagePath());
                        // Turns the file into a content Uri through the app's FileProvider
                        // authority. FileProvider throws for a file outside its configured roots;
                        // that is caught and logged, and the view keeps whatever it showed last.
                        Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.cyneDex.provider", newFile);


                        // Loads with the options from initImageLoader: memory and disk caching,
                        // with RGB_565 bitmaps.
                        imgLoader.displayImage(contentUri.toString(), holder.imageView);

                    } catch (Exception e) {

                        ClsCommon.printLogW("Error:", e.getMessage());
                    }
                }
            }

            // Each cell is width / n wide and 25 pixels taller (20 for six columns), and its
            // margins, corner radius, text sizes and count badge shrink as n grows. Example: width
            // 1090 and 4 columns give 272 by 297. Counts outside 3 to 6 keep the holder's existing
            // sizes.
            if (noOfColumn == 3) {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 3, width / 3 + 25);
                holder.container.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardViewParams.setMargins(13, 10, 13, 60);
                holder.cardView.setLayoutParams(cardViewParams);
                holder.cardView.setRadius(28f);
                holder.name.setTextSize(11f);
                holder.count.setTextSize(9f);

                RelativeLayout.LayoutParams countparam = (RelativeLayout.LayoutParams) holder.count.getLayoutParams();
                countparam.width = 60;
                countparam.height = 60;
                holder.count.setLayoutParams(countparam);

            } else if (noOfColumn == 4) {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4, width / 4 + 25);
                holder.container.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardViewParams.setMargins(11, 9, 11, 55);
                holder.cardView.setLayoutParams(cardViewParams);
                holder.cardView.setRadius(26f);
                // Elevation is set only on API 21 and up, where View.setElevation exists.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.cardView.setElevation(14f);
                holder.name.setTextSize(11f);
                holder.count.setTextSize(9f);
                RelativeLayout.LayoutParams countparam = (RelativeLayout.LayoutParams) holder.count.getLayoutParams();
                countparam.width = 60;
                countparam.height = 60;
                holder.count.setLayoutParams(countparam);

            } else if (noOfColumn == 5) {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 5, width / 5 + 25);
                holder.container.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardViewParams.setMargins(9, 6, 9, 53);
                holder.cardView.setLayoutParams(cardViewParams);
                holder.cardView.setRadius(24f);
                holder.name.setTextSize(10f);
                holder.count.setTextSize(8f);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.cardView.setElevation(11f);
                RelativeLayout.LayoutParams countparam = (RelativeLayout.LayoutParams) holder.count.getLayoutParams();
                countparam.width = 55;
                countparam.height = 55;
                holder.count.setLayoutParams(countparam);
            } else if (noOfColumn == 6) {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 6, width / 6 + 20);
                holder.container.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
                cardViewParams.setMargins(7, 5, 7, 50);
                holder.cardView.setLayoutParams(cardViewParams);
                holder.cardView.setRadius(22f);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.cardView.setElevation(11f);
                holder.name.setTextSize(10f);
                holder.count.setTextSize(8f);
                RelativeLayout.LayoutParams countparam = (RelativeLayout.LayoutParams) holder.count.getLayoutParams();
                countparam.width = 55;
                countparam.height = 55;
                holder.count.setLayoutParams(countparam);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live field, so the count follows whichever list gridBuckets currently
            // holds.
            return gridBuckets.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the row's views, found by id once per holder and reused on every bind.
         */
        public class VH extends RecyclerView.ViewHolder {

            TextView name, count;
            ImageView imageView;
            RelativeLayout container;
            CardView cardView;
            ImageButton btndelete, btnedit;
            LinearLayout editview;
            RelativeLayout mainview;

            public VH(@NonNull View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.tvFolderName);
                count = (TextView) itemView.findViewById(R.id.tvImageCount);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                container = (RelativeLayout) itemView.findViewById(R.id.foldercontainer);
                mainview = (RelativeLayout) itemView.findViewById(R.id.mainview);

                cardView = (CardView) itemView.findViewById(R.id.cardview);
                btndelete = (ImageButton) itemView.findViewById(R.id.btndelete);

                btnedit = (ImageButton) itemView.findViewById(R.id.btnedit);

                editview = (LinearLayout) itemView.findViewById(R.id.editView);
            }
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. It
     * stops at the first child that cannot be deleted and returns false, leaving the rest in
     * place. Each path it attempts gets a scan broadcast, so MediaStore drops entries for files
     * that are gone.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File childDir = new File(dir, children[i]);
                boolean success = deleteDir(childDir);
                if (!success) {
                    refreshGallery(childDir.getAbsolutePath(), getActivity());

                    return false;

                }
            }
        }
        boolean deleteSuccess = dir.delete();
        refreshGallery(dir.getAbsolutePath(), getActivity());
        return deleteSuccess;
    }

    /**
     * Asks the media scanner to rescan one path, sending an ACTION_MEDIA_SCANNER_SCAN_FILE
     * broadcast with a file Uri.
     */
    private void refreshGallery(String mSubfolder, Context mContext) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(new File(mSubfolder)));
        mContext.sendBroadcast(i);
    }



    /**
     * Scans only the direct children of dir, not deeper levels; a dir that is not a directory gets
     * nothing.
     */
    private void refreshGalleryfolder(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File childDir = new File(dir, children[i]);
                refreshGallery(childDir.getAbsolutePath(), getActivity());
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Rescans half a second after each resume, so albums changed while the screen was away get
        // merged in.
        timer2.start();
    }
    private void initImageLoader() {

        // Images kept in the memory cache are decoded to at most 300 by 300 pixels, and RGB_565
        // uses 2 bytes per pixel where ARGB_8888 uses 4.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .memoryCacheExtraOptions(300, 300)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory().cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build())
                .build();

        // Initialize ImageLoader with configuration.
        imgLoader = ImageLoader.getInstance();
        // init is called on each onCreateView against the process-wide singleton that getInstance
        // returns.
        imgLoader.init(config);
    }
}
