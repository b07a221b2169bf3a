/*
 * Holds one image folder's name, image count, folder path and the path of an image in it, plus a
 * thumbnail int set apart from the constructor. The contains and CheckCount methods compare
 * buckets by these values.
 */
package com.cyneDex.ModelClass;

public class Bucket {
    private String name;
    /**
     * Package-private, unlike the other fields, so same-package code can read it without the
     * getter.
     */
    int imageCount;
    private String Bucketpath;
    private String BucketImagePath;
    /**
     * Not set by the constructor, so it stays 0 until setThumbnail is called.
     */
    private int thumbnail;

    public Bucket(String name, int imageCount, String bucketpath, String bucketImagePath) {
        this.name = name;
        this.imageCount = imageCount;
        this.Bucketpath = bucketpath;
        this.BucketImagePath = bucketImagePath;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getBucketpath() {
        return Bucketpath;
    }

    public void setBucketpath(String bucketpath) {
        Bucketpath = bucketpath;
    }

    public String getBucketImagePath() {
        return BucketImagePath;
    }

    public void setBucketImagePath(String bucketImagePath) {
        BucketImagePath = bucketImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public boolean contains(Bucket dir) {
        // True only when all four constructor-set values match, so the thumbnail is ignored; the
        // strings match ignoring case, so "Photos" equals "photos" when the counts are both 5. A
        // count of 6 gives false, and null strings here throw NullPointerException.
        return name.equalsIgnoreCase(dir.getName()) && BucketImagePath.equalsIgnoreCase(dir.getBucketImagePath()) && Bucketpath.equalsIgnoreCase(dir.getBucketpath()) && imageCount == dir.getImageCount();
    }

    public boolean CheckCount(int imagesCount) {
        // Compares only the count, not the name or paths.
        return imageCount == imagesCount;
    }

}
