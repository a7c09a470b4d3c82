/*
 * Store shared by ImageLoader and its loaders, mapping image id to display path, image id to
 * checked flag, and album name to AlbumBean.
 */
package com.obbelix.bangbang.photoselector.loader;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.obbelix.bangbang.photoselector.model.AlbumBean;

import java.util.HashMap;
import java.util.Map;

public class PhotoCache {

    /**
     * An id mapped to null means the image was found broken; hasPath tells that apart from an id
     * never loaded, which getPath also reports as null.
     */
    private SparseArray<String> paths = new SparseArray<>();
    private SparseBooleanArray checked = new SparseBooleanArray();
    private Map<String, AlbumBean> albums = new HashMap<>();

    public void putPath(int imageId, String path) {
        paths.put(imageId, path);
    }

    public boolean hasPath(int imageId) {
        return paths.indexOfKey(imageId) >= 0;
    }

    public String getPath(int imageId) {
        if (paths.indexOfKey(imageId) >= 0) {
            return paths.get(imageId);
        } else {
            return null;
        }
    }

    public void setChecked(int imageId, boolean isChecked) {
        checked.put(imageId, isChecked);
    }

    /**
     * Ids never set read as unchecked.
     */
    public boolean isChecked(int imageId) {
        if (checked.indexOfKey(imageId) >= 0) {
            return checked.get(imageId);
        } else {
            return false;
        }
    }

    public AlbumBean getAlbum(String name) {
        return albums.get(name);
    }

    public void putAlbum(AlbumBean info) {
        // Keyed by the bean's name, so a later bean for the same album replaces the earlier one.
        albums.put(info.getName(), info);
    }

    public void clear() {
        paths.clear();
        checked.clear();
        albums.clear();
        // The maps are nulled after clearing, so the cache must not be used after clear.
        paths = null;
        checked = null;
        albums = null;
    }

}
