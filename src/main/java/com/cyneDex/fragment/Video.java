/*
 * Shows the device's video folders as a grid of cards and lets the user open, rename or delete a
 * folder and pinch to change the number of columns. The buckets come from a MediaStore query
 * grouped by folder, each with a count from videoCountByAlbum, plus every empty subfolder of
 * MyGallery at the external storage root. loadCursordata fills gridBuckets once when the view is
 * created. After that, timer2 (started from onResume and when the page becomes visible) calls
 * getVideoBuckets half a second later, which merges a fresh list into gridBuckets with per-row
 * notifications. VideoBucketAdapter reads gridBuckets directly and sizes each card from width and
 * noOfColumn; onScale changes noOfColumn and stores it in the "Lock" preferences under
 * NoOfCoumnMain.
 */
package com.cyneDex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.DisplayMetrics;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyneDex.ModelClass.Bucket;
import com.cyneDex.R;
import com.cyneDex.Utils.ClsCommon;
import com.cyneDex.VideoList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Video extends Fragment implements ScaleGestureDetector.OnScaleGestureListener {
    RecyclerView gridView;
    /**
     * Backs VideoBucketAdapter directly, since getItemCount and onBindViewHolder both read this
     * list. Any change to it must therefore be followed by a matching notify call or by a new
     * adapter.
     */
    List<Bucket> gridBuckets = new ArrayList<>();
    View v;
    RelativeLayout rlnodata;
    /**
     * Handles onto the "Lock" preferences, set in onCreateView and set again in onScale whenever
     * the column count changes.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor edit;
    /**
     * Grid column count, read from NoOfCoumnMain. onScale keeps it within 3 to 6, and
     * onBindViewHolder picks the card geometry from it.
     */
    int noOfColumn = 3;
    /**
     * Sum of the bucket counts gathered by getVideoBuckets, saved as the string TotalVideos in the
     * "Lock" preferences.
     */
    int totalCount = 0;
    /**
     * Screen width in pixels plus 10, divided by noOfColumn to size each card box.
     */
    int width;

    /**
     * Counts the videos whose bucket display name equals album, matching by name rather than by
     * bucket id, so two folders with the same display name get the same count. For example, an
     * album holding 12 videos returns 12. An album with none, a null cursor or any exception
     * returns 0.
     */
    public static int videoCountByAlbum(Context context, String album) {
        try {
            String where = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    where, new String[]{album}, orderBy);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                if (count > 0) {
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Creates the fragment with no arguments; all of its state is loaded later, in onCreateView.
     */
    public static Video newInstance() {
        return new Video();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * When a pager shows this page, timer2 is started so that getVideoBuckets refreshes the grid
     * about half a second later.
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
        v = inflater.inflate(R.layout.fragment_video, container, false);
        gridView = v.findViewById(R.id.gridView);
        rlnodata = v.findViewById(R.id.rlnodata);
        // Stays hidden until a load ends with no buckets.
        rlnodata.setVisibility(View.GONE);

        // The detector is fed every touch on the grid and reports pinches to onScale on this
        // fragment.
        final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), this);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mScaleDetector.onTouchEvent(motionEvent);
                // Returning false leaves scrolling and clicks to the RecyclerView.
                return false;
            }
        });

        // Makes sure NoOfCoumnMain exists, defaulting to 3, so every later read finds a stored
        // value. The column count is read here, before the first load builds its layout manager.
        preferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
        edit = preferences.edit();
        if (!preferences.contains("NoOfCoumnMain")) {
            edit.putInt("NoOfCoumnMain", 3);
            edit.commit();
        }
        noOfColumn = preferences.getInt("NoOfCoumnMain", 3);


        // The first load runs off the UI thread. Later refreshes go through timer2 and
        // getVideoBuckets.
        new loadCursordata().execute();
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Example: a screen 1080 pixels wide gives a width of 1090, so with 3 columns each card
        // box is 363 by 388 pixels.
        width = displayMetrics.widthPixels + 10;


        return v;
    }

    /**
     * Builds the bucket list in the background, then makes it gridBuckets and attaches a fresh
     * adapter and layout manager on the UI thread.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled only by doInBackground and handed over to gridBuckets in onPostExecute.
         */
        List<Bucket> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Reads the column count again, so that onPostExecute builds its layout manager with
            // the stored value.
            SharedPreferences preferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            if (!preferences.contains("NoOfCoumnMain")) {
                edit.putInt("NoOfCoumnMain", 3);
                edit.commit();
            }
            noOfColumn = preferences.getInt("NoOfCoumnMain", 3);

            // The buckets go to a list of their own, which becomes gridBuckets in onPostExecute
            // on the UI thread, where the timer's refresh also runs.
            totalCount = 0;
            loaded = new ArrayList<>();
            // The GROUP BY below refers to the first two projected columns by position, BUCKET_ID
            // and BUCKET_DISPLAY_NAME, so each bucket yields one row. The sort puts the bucket
            // with the newest video first.
            String[] projection = new String[]{
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.DATA,};

            // The selection closes the WHERE clause early to group the rows by bucket
            Cursor cursor = getActivity().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    "1" + ") GROUP BY 1,(2",
                    null,
                    "MAX(datetaken) DESC");
            // moveToFirst also rules out an empty result. In that case loaded holds only the empty
            // MyGallery folders added below.
            if (cursor != null && cursor.moveToFirst()) {
                String bucket;
                String date;
                String data;
                int bucketColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                do {
                    // Get the field values
                    bucket = cursor.getString(bucketColumn);
                    date = cursor.getString(dateColumn);
                    data = cursor.getString(dataColumn);
                    // A row whose path is null, or whose file no longer exists on disk, is
                    // skipped, so its bucket is left out of the grid.
                    if (data != null) {
                        File f = new File(data);
                        if (f.exists()) {
                            // One more query per bucket, counting its videos by display name.
                            int count = videoCountByAlbum(getActivity(), bucket);
                            ClsCommon.printLogW("Bucketpath:", f.getPath());
                            loaded.add(new Bucket(bucket, count, bucket, f.getPath()));
                        }
                    }

                }
                while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            SharedPreferences preferencesVideo = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);

            String dirName = "MyGallery";
            // listFiles returns null when MyGallery is missing or unreadable; the check below
            // treats that the same as an empty directory.
            File file = new File(Environment.getExternalStorageDirectory(), dirName);
            ClsCommon.printLogW("Directory name", file.getName());
            File[] files = file.listFiles(); // <- Get what files are in the directory.

            if (files != null && files.length > 0) {

                // Empty folders are listed as buckets with no videos
                for (File child : files) {
                    // Only subdirectories are considered; plain files directly in MyGallery are
                    // ignored.
                    if (child.isDirectory()) {


                        File mypath = new File(String.valueOf(child));
                        File[] files1 = mypath.listFiles();

                        // A subdirectory that has entries is only logged, as its videos reach the
                        // list through the MediaStore query. One with no entries, or one that
                        // cannot be read, becomes a bucket with count 0 whose image path is the
                        // folder itself.
                        if (files1 != null && files1.length > 0) {
                            ClsCommon.printLogW("yes files in ", child.getName());
                        } else {
                            loaded.add(new Bucket(child.getName(), 0, child.getName(), child.getPath()));
                        }
                    }
                }
            } else {
                ClsCommon.printLogW("No files in main directory", file.getName());
            }

            SharedPreferences.Editor editVideos = preferencesVideo.edit();
            editVideos.putString("TotalVideos", String.valueOf(totalCount));
            editVideos.commit();
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            gridBuckets = loaded;
            ClsCommon.printLogW("video size:", String.valueOf(gridBuckets.size()));
            // When there are no buckets, no adapter is attached. getVideoBuckets later detects
            // this through the empty gridBuckets.
            if (gridBuckets.size() != 0) {
                rlnodata.setVisibility(View.GONE);
                VideoBucketAdapter adapter = new VideoBucketAdapter(getActivity());

                // A new GridLayoutManager is needed for noOfColumn to take effect.
                gridView.setLayoutManager(new GridLayoutManager(getActivity(), noOfColumn));

                gridView.setAdapter(adapter);

            } else {
                rlnodata.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * Rebuilds the bucket list on the calling thread, summing the counts into totalCount as it
     * goes. It then merges the list into gridBuckets so that only changed rows are redrawn. It
     * updates views and the adapter, so it has to be called on the UI thread.
     */
    public void getVideoBuckets(final Context context) {

        List<Bucket> list = new ArrayList<>();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!sharedPreferences.contains("NoOfCoumnMain")) {
            editor.putInt("NoOfCoumnMain", 3);
            editor.commit();
        }
        noOfColumn = sharedPreferences.getInt("NoOfCoumnMain", 3);
        // Reset before summing, so repeated refreshes do not add up.
        totalCount = 0;
        // Uses the same grouped query as loadCursordata: one row per bucket, with the newest
        // bucket first.
        String[] projection = new String[]{
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATA,};

        // The selection closes the WHERE clause early to group the rows by bucket
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                "1" + ") GROUP BY 1,(2",
                null,
                "MAX(datetaken) DESC");

        // An empty or missing result leaves list with only the empty MyGallery folders. The
        // removal pass below can then clear the other buckets from the grid.
        if (cursor == null || !cursor.moveToFirst()) {

        } else {
            rlnodata.setVisibility(View.GONE);

            String bucket;
            String date;
            String data;
            int bucketColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            int dateColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.DATE_TAKEN);

            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

            do {
                // Get the field values
                bucket = cursor.getString(bucketColumn);
                date = cursor.getString(dateColumn);
                data = cursor.getString(dataColumn);
                if (data != null) {
                    File f = new File(data);
                    if (f.exists()) {
                        int count = videoCountByAlbum(context, bucket);
                        // Example: buckets of 12 and 3 videos give a totalCount of 15.
                        totalCount = totalCount + count;
                        list.add(new Bucket(bucket, count, bucket, f.getPath()));
                    }
                }

            }
            while (cursor.moveToNext());


        }
        if (cursor != null) {
            cursor.close();
        }

        SharedPreferences preferencesVideo = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);


        String dirName = "MyGallery";
        File file = new File(Environment.getExternalStorageDirectory(), dirName);
        ClsCommon.printLogW("Directory name", file.getName());
        File[] files = file.listFiles(); // <- Get what files are in the directory.

        if (files != null && files.length > 0) {

            // Empty folders are listed as buckets with no videos
            for (File child : files) {
                // Runs the same empty-folder scan as loadCursordata.
                if (child.isDirectory()) {


                    File mypath = new File(String.valueOf(child));
                    File[] files1 = mypath.listFiles();

                    if (files1 != null && files1.length > 0) {
                        ClsCommon.printLogW("yes files in ", child.getName());
                    } else {
                        list.add(new Bucket(child.getName(), 0, child.getName(), child.getPath()));
                    }
                }
            }
        }

        SharedPreferences.Editor editVideos = preferencesVideo.edit();
        // Stored as a string, for example "15" for the sum above.
        editVideos.putString("TotalVideos", String.valueOf(totalCount));
        editVideos.commit();


        // An empty grid takes the new list as it is, with no per-row merge.
        if (gridBuckets.size() <= 0) {
            ClsCommon.printLogW("frist time buckets ", " adding..");
            gridBuckets = list;
            // The grid had nothing to show (a first load that found nothing attached no adapter),
            // so an adapter is attached for the new list.
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), noOfColumn));
            gridView.setAdapter(new VideoBucketAdapter(getActivity()));

        } else {

            // Compares the two lists by position. A name that no entry of gridBuckets has yet is
            // appended.
            for (int i = 0; i < list.size(); i++) {
                // isShown becomes true when any current entry has the same name, compared
                // case-sensitively. Example: with gridBuckets A(5), B(2) and a list of A(6), C(1),
                // at i 0 A is shown at the same position with a new count, so entry 0 becomes 6 if
                // contains reports no match. At i 1, C is not shown and is appended at index 2.
                // The removal pass then drops B, leaving A(6), C(1).
                boolean isShown = false;
                for (int j = 0; j < gridBuckets.size(); j++) {
                    isShown = isShown || list.get(i).getName().equals(gridBuckets.get(j).getName());
                }
                // A name that is already shown is updated only when i is also a valid index into
                // gridBuckets; a shown name at a larger index is left alone.
                if (isShown && i < gridBuckets.size()) {

                    // contains is Bucket's own check between the new entry and the one at the same
                    // position. Nothing is updated unless it reports false.
                    if (!list.get(i).contains(gridBuckets.get(i))) {

                        // When the names at position i differ, the entry with the matching name is
                        // searched for. If its count differs, it is overwritten in place at its
                        // own index j.
                        if (!list.get(i).getName().equals(gridBuckets.get(i).getName())) {
                            for (int j = 0; j < gridBuckets.size(); j++) {

                                if (list.get(i).contains(gridBuckets.get(j))) {
                                    ClsCommon.printLogW("Bucket: ", gridBuckets.get(i).getName() + " same");
                                    break;
                                } else if (list.get(i).getName().equals(gridBuckets.get(j).getName()) &&
                                        list.get(i).getImageCount() != gridBuckets.get(j).getImageCount()) {

                                    // The fields are copied into the existing object rather than
                                    // replacing it, so the row keeps its position and only
                                    // notifyItemChanged is needed.
                                    gridBuckets.get(j).setImageCount(list.get(i).getImageCount());
                                    gridBuckets.get(j).setBucketImagePath(list.get(i).getBucketImagePath());
                                    gridBuckets.get(j).setName(list.get(i).getName());
                                    gridBuckets.get(j).setBucketpath(list.get(i).getBucketpath());
                                    if (gridView.getAdapter() != null) {
                                        gridView.getAdapter().notifyItemChanged(j);
                                    }
                                    ClsCommon.printLogW("Bucket name smae", "but Count not same");
                                    ClsCommon.printLogW("count:", "Bucket count:" + list.get(i).getImageCount() + "gridcount:" + gridBuckets.get(j).getImageCount());
                                    break;
                                }

                            }


                        } else {
                            // Same name at the same position: the row is refreshed only when the
                            // count has changed, for example from 5 to 6 after a new video.
                            if (list.get(i).getImageCount() != gridBuckets.get(i).getImageCount()) {

                                gridBuckets.get(i).setImageCount(list.get(i).getImageCount());
                                gridBuckets.get(i).setBucketImagePath(list.get(i).getBucketImagePath());
                                gridBuckets.get(i).setName(list.get(i).getName());
                                gridBuckets.get(i).setBucketpath(list.get(i).getBucketpath());
                                if (gridView.getAdapter() != null) {
                                    gridView.getAdapter().notifyItemChanged(i);
                                }
                                ClsCommon.printLogW("Bucket name smae", "but Count not same");
                                ClsCommon.printLogW("count:", "Bucket count:" + list.get(i).getImageCount() + "gridcount:" + gridBuckets.get(i).getImageCount());
                            }
                        }


                    }
                } else if (!isShown) {
                    // A new bucket goes at the end.
                    ClsCommon.printLogW("new folder", "addede");
                    // The new object itself is appended, so a later refresh can update it in
                    // place.
                    gridBuckets.add(list.get(i));

                    if (gridView.getAdapter() != null) {
                        // After the append, the new row's index is the last slot, size minus one.
                        gridView.getAdapter().notifyItemInserted(gridBuckets.size() - 1);
                    } else {
                        // No adapter yet means the first load showed nothing; attaching one here
                        // makes the grid draw all of gridBuckets.
                        VideoBucketAdapter adapter = new VideoBucketAdapter(getActivity());
                        gridView.setAdapter(adapter);
                        if (gridView.getAdapter() != null) {
                            gridView.getAdapter().notifyItemInserted(gridBuckets.size() - 1);
                        }
                    }
                }
            }

            // Drop buckets that are no longer present
            for (int k = 0; k < gridBuckets.size(); k++) {
                // Names are compared ignoring case here, so a bucket whose name changed only in
                // case is kept.
                boolean isPresent = false;
                for (int l = 0; l < list.size(); l++) {
                    if (gridBuckets.get(k).getName().equalsIgnoreCase(list.get(l).getName())) {
                        isPresent = true;
                        break;

                    }
                }
                if (!isPresent) {
                    // Example: with gridBuckets A, B, C and a new list of A and C, B is removed at
                    // 1 and notifyItemRemoved(1) runs. C, now at 1, is checked next.
                    gridBuckets.remove(k);
                    if (gridView.getAdapter() != null) {
                        gridView.getAdapter().notifyItemRemoved(k);
                    }
                    // The next entry has moved into k, so k is checked again.
                    k--;
                }
            }

        }
        ClsCommon.printLogW("video size:", String.valueOf(gridBuckets.size()));
        // The empty-state layout follows the merged gridBuckets, not the fresh list.
        if (gridBuckets.size() <= 0) {
            rlnodata.setVisibility(View.VISIBLE);
        } else {
            rlnodata.setVisibility(View.GONE);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules a refresh, which re-queries videos that may have been added or
        // removed while the fragment was away.
        timer2.start();
    }

    /**
     * A 500 ms countdown whose onTick does nothing; only onFinish matters, giving a half-second
     * delay before the refresh.
     */
    public final CountDownTimer timer2 = new CountDownTimer(500, 500) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {

            // getVideoBuckets touches views, so this callback must run on the UI thread.
            getVideoBuckets(getActivity());
            timer2.cancel();
        }
    };

    /**
     * Binds each entry of the fragment's gridBuckets to a card. It keeps no list of its own, so
     * its size and rows follow gridBuckets.
     */
    public class VideoBucketAdapter extends RecyclerView.Adapter<VideoBucketAdapter.VH> {

        LayoutInflater inflater;
        /**
         * The context used for Glide image loads.
         */
        Context mcontext;

        public VideoBucketAdapter(Context context) {
            mcontext = context;
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_bucket_item, parent, false);

            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final VH vh, final int position) {
            // The position is the one at bind time. The click handlers look the bucket up at the
            // holder's position when clicked, as a refresh can move rows without rebinding them.
            vh.name.setText(gridBuckets.get(position).getName());
            vh.count.setText(String.valueOf(gridBuckets.get(position).getImageCount()));
            vh.count.setBackgroundResource(R.drawable.counter_view);
            // The thumbnail step runs only when the bucket path is set. An image path that is a
            // directory (an empty folder) gets the folder placeholder; any other path is loaded as
            // a file.
            if (gridBuckets.get(position).getBucketpath() != null) {
                File f = new File(gridBuckets.get(position).getBucketImagePath());
                if (f.isDirectory()) {
                    vh.imageView.setImageResource(R.drawable.ic_folderplaceholder);
                } else {
                    try {
                        File filepath = new File(gridBuckets.get(position).getBucketImagePath());
                        // The file becomes a content URI through the app's FileProvider authority
                        // before Glide loads it. A path outside the provider's configured roots
                        // throws, and the catch only logs the error.
                        Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.cyneDex.provider", filepath);

                        // Results are center-cropped and decoded results are kept in the disk
                        // cache; a thumbnail at 20% of the target size is shown first.
                        Glide.with(mcontext)
                                .applyDefaultRequestOptions(RequestOptions.centerCropTransform()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false))
                                .load(photoURI)
                                .thumbnail(0.2f)
                                .into(vh.imageView);
                    } catch (Exception e) {
                        ClsCommon.printLogW("Error:", e.getMessage());
                    }
                }
            }


            // path and count are captured at bind time and passed to VideoList on click.
            final String path = gridBuckets.get(position).getBucketpath();
            final String count = String.valueOf(gridBuckets.get(position).getImageCount());

            // A long press shows editview; the next tap on the card hides it again instead of
            // opening the folder.
            vh.mainview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClsCommon.printLogW("onclick", "  called");
                    vh.editview.setVisibility(View.VISIBLE);
                    return true;
                }
            });


            vh.mainview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = vh.getAdapterPosition();

                    if (vh.editview.getVisibility() == View.VISIBLE) {
                        vh.editview.setVisibility(View.GONE);
                    } else {
                        // A folder with no videos, such as an empty MyGallery folder, only shows a
                        // toast.
                        if (gridBuckets.get(position).getImageCount() != 0) {
                            // VideoList receives the bucket path and the count as strings, under
                            // "path" and "count".
                            getActivity().startActivity(new Intent(getActivity(), VideoList.class).putExtra("path", path).putExtra("count", count));
                        } else {
                            Toast.makeText(getActivity(), "Data not Available.", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            });
            vh.btndelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = vh.getAdapterPosition();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    // set title
                    alertDialogBuilder.setTitle(getString(R.string.confirmdelete));

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want delete " + gridBuckets.get(position).getName() + " folder ?")
                            .setIcon(R.drawable.ic_appicon)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    vh.editview.setVisibility(View.GONE);
                                    // Deletes the directory holding the bucket's image file, with
                                    // everything in it (an empty-folder entry's path is the folder
                                    // itself).
                                    File filepath = new File(gridBuckets.get(position).getBucketImagePath());
                                    // Example: an image path of /sdcard/Movies/Trip/a.mp4 gives
                                    // /sdcard/Movies/Trip as the folder to delete.
                                    File parentdir = filepath.isDirectory() ? filepath : new File(filepath.getParent());
                                    if (parentdir.isDirectory()) {

                                        // On success, the row is removed from gridBuckets and from
                                        // the grid. On failure, part of the folder may already be
                                        // gone, because deleteDir stops at the first entry it
                                        // cannot delete.
                                        if (deleteDir(parentdir)) {
                                            Toast.makeText(getActivity(), "Folder Deleted Successfully.", Toast.LENGTH_SHORT).show();
                                            gridBuckets.remove(vh.getAdapterPosition());

                                            if (gridView.getAdapter() != null)
                                                gridView.getAdapter().notifyItemRemoved(vh.getAdapterPosition());
                                        } else {
                                            Toast.makeText(getActivity(), "Folder can't Deleted Successfully.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // A full redraw follows in every case, which also rebinds the
                                    // remaining rows after a removal.
                                    if (gridView.getAdapter() != null)
                                        gridView.getAdapter().notifyDataSetChanged();


                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    vh.editview.setVisibility(View.GONE);
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder.show();
                }
            });
            vh.btnedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = vh.getAdapterPosition();

                    try {
                        final Dialog dialog = new Dialog(getActivity());

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The transparent window background means only the rename_file layout's
                        // own background shows.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.rename_file);


                        final EditText newname = dialog.findViewById(R.id.edNewName);
                        newname.setText(gridBuckets.get(position).getName());
                        Button btn_no = dialog.findViewById(R.id.btn_no);
                        Button btn_yes = dialog.findViewById(R.id.btn_yes);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.cancel();
                                vh.editview.setVisibility(View.GONE);

                            }
                        });
                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                vh.editview.setVisibility(View.GONE);
                                // An empty name keeps the dialog open and shows an error on the
                                // field.
                                if (newname.getText().toString().equalsIgnoreCase("")) {
                                    newname.setError("New Name is Empty.");
                                    return;
                                } else {
                                    String newfoldename = newname.getText().toString();
                                    File oldPath;
                                    File newPath;
                                    // A count of 0 marks an empty-folder entry, whose image path
                                    // is the folder itself. Otherwise the folder is worked out
                                    // from the image file's parent.
                                    if (gridBuckets.get(position).getImageCount() == 0) {
                                        // Empty folders keep the folder itself as their image path
                                        oldPath = new File(gridBuckets.get(position).getBucketImagePath());
                                        newPath = new File(oldPath.getParent(), newfoldename);
                                    } else {
                                        File filepath = new File(gridBuckets.get(position).getBucketImagePath());
                                        File parentdir = new File(filepath.getParent());
                                        // The old folder is rebuilt from the grandparent of the
                                        // image plus the bucket name. Example:
                                        // /sdcard/Movies/Trip/a.mp4 with the name Trip gives the
                                        // old path /sdcard/Movies/Trip, and for the new name
                                        // Holiday the new path is /sdcard/Movies/Holiday.
                                        oldPath = new File(parentdir.getParent(), gridBuckets.get(position).getName());

                                        // The renamed folder stands beside the old one.
                                        newPath = new File(parentdir.getParent(), newfoldename);

                                    }

                                    ClsCommon.printLogW("old file path", oldPath.getPath());
                                    ClsCommon.printLogW("new file path", newPath.getPath());
                                    // If the computed old folder does not exist, nothing is
                                    // renamed and the dialog just closes.
                                    if (oldPath.exists()) {
                                        // renameTo reports a failed move by returning false rather
                                        // than by throwing.
                                        boolean isrenamed = oldPath.renameTo(newPath);
                                        if (isrenamed) {
                                            // Scans are requested for both folder paths and for
                                            // each entry now in the new folder, so the media store
                                            // can update its old and new entries.
                                            refreshGallery(oldPath.getPath(), getActivity());
                                            refreshGallery(newPath.getPath(), getActivity());
                                            refreshGalleryfolder(newPath);
                                            ClsCommon.printLogW("afterrename path", "" + newPath.getPath());
                                            gridBuckets.get(vh.getAdapterPosition()).setName(newfoldename);
                                            gridBuckets.get(vh.getAdapterPosition()).setBucketpath(newfoldename);
                                            // The image keeps its own name in the renamed folder.
                                            String newfolderpath = gridBuckets.get(position).getBucketImagePath().replace(oldPath.getPath(), newPath.getPath());
                                            // Continuing the example, /sdcard/Movies/Trip/a.mp4
                                            // becomes /sdcard/Movies/Holiday/a.mp4.
                                            gridBuckets.get(vh.getAdapterPosition()).setBucketImagePath(newfolderpath);
                                            Toast.makeText(getActivity(), "Folder Rename Successfully!", Toast.LENGTH_SHORT).show();
                                            // The adapter's own notifyItemChanged redraws just
                                            // this card, with its new name and image path.
                                            notifyItemChanged(vh.getAdapterPosition());

                                        } else {
                                            Toast.makeText(getActivity(), "Can't Rename Folder!", Toast.LENGTH_SHORT).show();
                                        }
                                        ClsCommon.printLogW("isrenamed", "" + isrenamed);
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
            // Sets the card geometry for each column count. Each case makes the box width divided
            // by the column count, plus a little extra height, and shrinks the margins, corner
            // radius, text and badge size as the columns grow. A count outside 3 to 6 leaves the
            // inflated layout unchanged.
            if (noOfColumn == 3) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 3, (width / 3) + 25);
                vh.container.setLayoutParams(lp);

                RelativeLayout.LayoutParams cardLp = (RelativeLayout.LayoutParams) vh.cardView.getLayoutParams();
                cardLp.setMargins(13, 10, 13, 60);
                vh.cardView.setLayoutParams(cardLp);
                vh.cardView.setRadius(28);

                vh.name.setTextSize(11);
                vh.count.setTextSize(9);
                RelativeLayout.LayoutParams countLp = (RelativeLayout.LayoutParams) vh.count.getLayoutParams();
                countLp.width = 50;
                countLp.height = 50;
                vh.count.setLayoutParams(countLp);
            } else if (noOfColumn == 4) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 4, (width / 4) + 25);
                vh.container.setLayoutParams(lp);

                RelativeLayout.LayoutParams cardLp = (RelativeLayout.LayoutParams) vh.cardView.getLayoutParams();
                cardLp.setMargins(11, 9, 11, 55);
                vh.cardView.setLayoutParams(cardLp);
                vh.cardView.setRadius(26);
                // Elevation is set only on Lollipop and later, where View.setElevation exists; the
                // 3-column case sets none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vh.cardView.setElevation(14);
                }
                vh.name.setTextSize(11);
                vh.count.setTextSize(9);
                RelativeLayout.LayoutParams countLp = (RelativeLayout.LayoutParams) vh.count.getLayoutParams();
                countLp.width = 50;
                countLp.height = 50;
                vh.count.setLayoutParams(countLp);
            } else if (noOfColumn == 5) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 5, (width / 5) + 25);
                vh.container.setLayoutParams(lp);

                RelativeLayout.LayoutParams cardLp = (RelativeLayout.LayoutParams) vh.cardView.getLayoutParams();
                cardLp.setMargins(9, 6, 9, 53);
                vh.cardView.setLayoutParams(cardLp);
                vh.cardView.setRadius(24);
                vh.name.setTextSize(10);
                vh.count.setTextSize(8);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vh.cardView.setElevation(11);
                }
                RelativeLayout.LayoutParams countLp = (RelativeLayout.LayoutParams) vh.count.getLayoutParams();
                countLp.width = 45;
                countLp.height = 45;
                vh.count.setLayoutParams(countLp);
            } else if (noOfColumn == 6) {
                // Six columns add 20 to the height instead of 25, so with a width of 1090 each box
                // is 181 by 201 pixels.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 6, (width / 6) + 20);
                vh.container.setLayoutParams(lp);

                RelativeLayout.LayoutParams cardLp = (RelativeLayout.LayoutParams) vh.cardView.getLayoutParams();
                cardLp.setMargins(7, 5, 7, 50);
                vh.cardView.setLayoutParams(cardLp);
                vh.cardView.setRadius(22);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vh.cardView.setElevation(11);
                }
                vh.name.setTextSize(10);
                vh.count.setTextSize(8);
                RelativeLayout.LayoutParams countLp = (RelativeLayout.LayoutParams) vh.count.getLayoutParams();
                countLp.width = 45;
                countLp.height = 45;
                vh.count.setLayoutParams(countLp);
            }


        }


        @Override
        public int getItemCount() {
            return gridBuckets.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the views of one grid_bucket_item row, looked up once when the holder is created.
         */
        public class VH extends RecyclerView.ViewHolder {
            TextView name;
            TextView count;
            ImageView imageView;
            RelativeLayout container, mainview;
            CardView cardView;
            ImageButton btndelete;
            ImageButton btnedit;
            LinearLayout editview;


            public VH(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tvFolderName);
                count = itemView.findViewById(R.id.tvImageCount);
                imageView = itemView.findViewById(R.id.imageView);
                container = itemView.findViewById(R.id.foldercontainer);
                mainview = itemView.findViewById(R.id.mainview);
                cardView = itemView.findViewById(R.id.cardview);
                btndelete = itemView.findViewById(R.id.btndelete);
                btnedit = itemView.findViewById(R.id.btnedit);
                editview = itemView.findViewById(R.id.editView);
            }
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true lets the detector keep sending onScale for this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    /**
     * Running column estimate during pinches. At -1 it is unset, and the next onScale seeds it
     * from noOfColumn. Only leaving the 3 to 6 range resets it.
     */
    private float scale = -1;

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (scale == -1) {
            scale = noOfColumn;
        }
        // Multiplying by 2 minus the scale factor turns spreading fingers (a factor above 1) into
        // fewer columns and pinching in into more. Example: 3 columns and a factor of 0.8 give 3 ×
        // 1.2 = 3.6, which rounds to 4.
        scale *= 1 - (scaleGestureDetector.getScaleFactor() - 1);
        scale = Math.max(2.0f, Math.min(scale, 10.0f));
        int round = Math.round(scale);
        // A rounded value of 2 or less, or above 6, is ignored and the estimate starts again from
        // noOfColumn, so the count stays within 3 to 6. Example: 3 columns and a factor of 1.3
        // give 2.1, which rounds to 2, so nothing changes.
        if (round > 6 || round <= 2) {
            scale = -1;
            return true;
        } else if (noOfColumn != round) {
            noOfColumn = round;

            preferences = getActivity().getSharedPreferences("Lock", Context.MODE_PRIVATE);
            edit = preferences.edit();
            if (!preferences.contains("NoOfCoumnMain")) {
                edit.putInt("NoOfCoumnMain", 3);
                edit.commit();
            } else {
                if (noOfColumn == 2) {

                } else {
                    edit.putInt("NoOfCoumnMain", noOfColumn);
                    edit.commit();
                }

            }
            // A new layout manager applies the new span count, and the full redraw makes
            // onBindViewHolder resize every card to match.
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), noOfColumn));

            if (gridView.getAdapter() != null) {
                gridView.getAdapter().notifyDataSetChanged();
            }

        }
        return true;
    }

    /**
     * Deletes dir and, depth first, everything under it, broadcasting a media scan for each path
     * it removes; a plain file is simply deleted. It returns false at the first child that cannot
     * be deleted, leaving the rest in place. Example: a folder with two files deletes both files
     * and then the folder, sending three scan broadcasts.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File check = new File(dir, children[i]);
                if (!deleteDir(check)) {
                    // The path that failed is still scanned before giving up.
                    refreshGallery(check.getAbsolutePath(), getActivity());
                    return false;
                }
            }
        }
        boolean deleted = dir.delete();
        refreshGallery(dir.getAbsolutePath(), getActivity());
        return deleted;
    }

    /**
     * Asks the media scanner to update its entry for path, through the file URI it reads.
     */
    private void refreshGallery(String path, Context context) {

        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);

        // Uri.fromFile gives a file URI, which is the data this scan broadcast carries.
        Uri contentUri = Uri.fromFile(file);
        mediaScannerIntent.setData(contentUri);
        context.sendBroadcast(mediaScannerIntent);
    }

    /**
     * Requests a scan for each direct entry of dir, without descending into subfolders. A path
     * that is not a directory requests nothing.
     */
    private void refreshGalleryfolder(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                refreshGallery(new File(dir, children[i]).getAbsolutePath(),getActivity());
            }
        }
    }
}
