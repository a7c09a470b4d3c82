/*
 * Plain holder for one album's display name, its image count and the path of its cover image, read
 * and written only through its getters and setters.
 */
package com.obbelix.bangbang.photoselector.model;

public class AlbumBean {
    private String name;
    private int count;
    private String coverPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String path) {
        coverPath = path;
    }
}
