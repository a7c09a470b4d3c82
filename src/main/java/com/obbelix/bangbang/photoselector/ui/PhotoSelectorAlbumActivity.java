/*
 * Lists image albums and returns the one the user taps. loadAlbums queries external images grouped
 * by BUCKET_DISPLAY_NAME into an AlbumAdapter. onItemClick sends that row's album name back under
 * ALBUM_NAME with RESULT_OK and finishes. PhotoSelectorActivity opens this screen for a result and
 * filters its grid by that name.
 */
package com.obbelix.bangbang.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbelix.bangbang.photoselector.R;
import com.obbelix.bangbang.photoselector.adapter.AlbumAdapter;

/**
 * photo abulm view controller.
 */
public class PhotoSelectorAlbumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public final static String TAG = "PhotoSelectorAlbumActivity";
    /**
     * Result key read by PhotoSelectorActivity.onActivityResult.
     */
    public final static String ALBUM_NAME = "album_name";
    /**
     * Held so onDestroy can close the album cursor.
     */
    private Cursor cursor;

    private ListView albumList;
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoselector_fragment_album);
        initViews();
        loadAlbums();
    }

    private void loadAlbums() {
        // the selection closes the WHERE clause early to group the images by album
        cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.DATE_ADDED
                        },
                        "0=0) group by (" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // The adapter gets the grouped cursor as is, ordered newest first by DATE_ADDED.
        adapter = new AlbumAdapter(this, cursor);

        albumList.setAdapter(adapter);

        albumList.setOnItemClickListener(this);
    }

    private void initViews() {
        albumList = (ListView) findViewById(R.id.photoselector_album);
        // Called once albumList is bound, and before loadAlbums sets the adapter and click
        // listener.
        initHook();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getItem gives the album cursor moved to the tapped row, so BUCKET_DISPLAY_NAME is read
        // for that album.
        Cursor cursor = (Cursor) adapter.getItem(position);
        String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(ALBUM_NAME, albumName);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * init sub class custm view.
     */
    protected void initHook() {

    }
}
