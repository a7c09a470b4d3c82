package com.obbelix.bangbang.photoselector.callback;

/**
 * select photo callback interfce.
 */
public interface SelectorCallback {

    /**
     * photo selected callback.
     *
     * @param position
     *         select photo index.
     * @param isChecked
     *         select photo status.
     */
    void onPhotoItemClick(int position, boolean isChecked);

    /**
     * check select photo available.
     *
     * @return whether more photos can be selected.
     */
    boolean selectorAvailable();
}
