/*
 * Shows every device image in a grid, newest first, and lets the user pick up to maxImages of
 * them, returning the picks as a parcelable PhotoBean list under SELECTED_PHOTOS. Grid items call
 * back through SelectorCallback: selectorAvailable gates new picks, and onPhotoItemClick reads the
 * image's id and path from the adapter cursor and updates selectedPhotos and the counter. The
 * album button opens PhotoSelectorAlbumActivity for a result, and the album name that comes back
 * filters the grid through the adapter's FilterQueryProvider. Send, cancel and back each release
 * the shared ImageLoader before the screen closes.
 */
package com.obbelix.bangbang.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.GridView;
import android.widget.TextView;

import com.obbelix.bangbang.photoselector.R;
import com.obbelix.bangbang.photoselector.adapter.ImageAdapter;
import com.obbelix.bangbang.photoselector.callback.SelectorCallback;
import com.obbelix.bangbang.photoselector.loader.ImageLoader;
import com.obbelix.bangbang.photoselector.model.PhotoBean;

import java.util.ArrayList;

/**
 * photo selector main view controller.
 */
public class PhotoSelectorActivity extends AppCompatActivity implements View.OnClickListener, SelectorCallback {

    public final static String TAG = "PhotoSelectorActivity";
    /**
     * Request code for the album picker; onActivityResult only handles results that carry this
     * code.
     */
    public final static int REQUEST_CODE_SELECT_ALBUM = 1;
    /**
     * Bundle key under which returnResult puts the ArrayList of PhotoBean.
     */
    public final static String SELECTED_PHOTOS = "selected_photos";
    /**
     * Intent extra read in onCreate; a caller that leaves it out gets single-pick mode.
     */
    public final static String MAX_IMAGES = "max_images";
    /**
     * The first, unfiltered cursor, kept so onDestroy can close it even after filtering has given
     * the adapter a different cursor.
     */
    private Cursor cursor;
    private GridView gridView;
    private View bottomBar;
    private TextView numberText;
    private TextView sendButton;
    private TextView picButton;
    private TextView cancelButton;

    private ImageAdapter adapter;
    private View rootView;

    /**
     * select photos.
     */
    private ArrayList<PhotoBean> selectedPhotos = new ArrayList<PhotoBean>();

    /**
     * max select images.
     */
    private int maxImages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoselector_fragment_main);
        maxImages = getIntent().getIntExtra(MAX_IMAGES, 1);
        // initViews must run first, because loadPhotos writes to numberText, bottomBar and
        // gridView, which stay null until then.
        initViews();
        loadPhotos();
    }

    private void loadPhotos() {
        // Starts the counter from the list size, which is 0 on a fresh screen.
        numberText.setText(String.valueOf(selectedPhotos.size()));
        bottomBar.setVisibility(isSingleMode() ? View.GONE : View.VISIBLE);

        // Queries all external images sorted by DATE_ADDED descending. _ID and DATA must stay in
        // the projection because onPhotoItemClick reads both columns from this cursor.
        cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED
                },
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        adapter = new ImageAdapter(this, cursor, maxImages, this);
        // Album filtering runs through this provider. The filter constraint is matched exactly
        // against BUCKET_DISPLAY_NAME with the same sort, so picking album X shows only X's
        // images, newest first.
        adapter.setFilterQueryProvider(new FilterQueryProvider() {

            @Override
            public Cursor runQuery(CharSequence constraint) {
                String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
                String[] selectionArgs = new String[1];
                selectionArgs[0] = constraint.toString();

                // The projection keeps _ID and DATA like the first query, so onPhotoItemClick
                // works the same on a filtered cursor.
                Cursor cursor = getApplicationContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DATE_ADDED,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        },
                        selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
                return cursor;
            }
        });
        gridView.setAdapter(adapter);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_ll);
        gridView = (GridView) findViewById(R.id.photoselector_gridview);
        numberText = (TextView) findViewById(R.id.photoselector_number);
        bottomBar = findViewById(R.id.photoselector_bottom_latout);
        sendButton = (TextView) findViewById(R.id.photoselector_send);

        // Runs after the send button is found but before picButton and cancelButton are, so a
        // subclass hook still sees those two as null.
        initHook();

        sendButton.setOnClickListener(this);

        picButton = (TextView) findViewById(R.id.pic_tv);
        picButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.cancel_tv);
        cancelButton.setOnClickListener(this);
    }

    /**
     * select mode.
     */
    private boolean isSingleMode() {
        // maxImages is 1 without the max_images extra, so single mode is the default: no bottom bar,
        // and the first pick returns at once.
        return maxImages == 1;
    }

    private void returnResult() {
        // Releases the shared loader before closing; the cancel path and the back key do the same.
        ImageLoader.getInstance().release();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SELECTED_PHOTOS, selectedPhotos);
        intent.putExtras(bundle);

        // Returns RESULT_OK with the list, which is empty if send is pressed with nothing picked.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photoselector_send) {
            returnResult();
        } else if (v.getId() == R.id.pic_tv) {
            openAlbum();
        } else if (v.getId() == R.id.cancel_tv) {
            cancelSelection();
        }
    }

    private void openAlbum() {
        startActivityForResult(new Intent(this, PhotoSelectorAlbumActivity.class), REQUEST_CODE_SELECT_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A back press on the album screen sets no result, so data is null there and the current
        // filter stays in place.
        if (data != null && requestCode == REQUEST_CODE_SELECT_ALBUM) {
            String albumName = data.getExtras().getString(PhotoSelectorAlbumActivity.ALBUM_NAME);

            // Filtering hands albumName to the provider set in loadPhotos and swaps in the cursor
            // it returns; the grid then scrolls back to its first item.
            adapter.getFilter().filter(albumName);
            gridView.smoothScrollToPosition(0);
        }
    }

    private void cancelSelection() {
        // Clears the list and finishes without setResult, so the caller sees RESULT_CANCELED and
        // no data.
        ImageLoader.getInstance().release();
        selectedPhotos.clear();
        finish();
    }

    @Override
    public void onPhotoItemClick(int position, boolean isChecked) {
        // getItem returns the adapter's current cursor, full or filtered, moved to position, so
        // the reads below come from the tapped row.
        Cursor c = (Cursor) adapter.getItem(position);

        int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
        String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));

        // remove current photo path.
        if (!isChecked) {
            // Matches by media id, not by path. Returning right after remove ends the for-each
            // before it touches the changed list again. Example: with selected ids 5 and 9,
            // unchecking 9 leaves only 5 and the counter shows 1.
            for (PhotoBean selectedPhoto : selectedPhotos) {
                if (selectedPhoto.getImageId() == imageId) {
                    selectedPhotos.remove(selectedPhoto);
                    numberText.setText(String.valueOf(selectedPhotos.size()));
                    return;
                }
            }
        }

        // On a check, builds a new bean from the row's path and id; the title is not set.
        PhotoBean photo = new PhotoBean();
        photo.setPath(path);
        photo.setImageId(imageId);
        selectedPhotos.add(photo);
        numberText.setText(String.valueOf(selectedPhotos.size()));

        // In single mode the first pick closes the screen. returnResult is posted with a 50 ms
        // delay on the root view, so it runs after the current click handling has finished.
        if (isChecked && isSingleMode()) {
            rootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    returnResult();
                }
            }, 50);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The loader is released here, then the default back handling finishes the activity
            // without setting a result.
            ImageLoader.getInstance().release();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean selectorAvailable() {
        // Example: maxImages 3 with 3 picks gives 3 < 3, which is false, so the item view refuses
        // a fourth pick and shows the limit toast.
        return selectedPhotos.size() < maxImages;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both cursors are closed: after a filter the adapter holds the filtered one, while the
        // cursor field still holds the first.
        if (cursor != null) {
            cursor.close();
        }

        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
    }

    /**
     * init sub class custm view.
     */
    protected void initHook() {

    }
}
