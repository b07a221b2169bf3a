/*
 * Holds one grid cell: image path, bitmap, selection flag, row and column span, and position. Only
 * the path, image and selection have accessors. contains matches two items by path and selection.
 */
package com.cyneDex.ModelClass;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

@SuppressLint("ParcelCreator")
public class GridViewItem {
    private String path;
    private Bitmap image;
    /**
     * Boxed Boolean, so it can hold null as well as true or false.
     */
    Boolean isSelected;
    /**
     * Spans and position are set only through the constructor, and this class has no getter for
     * them.
     */
    private int columnSpan;
    private int rowSpan;
    private int position;

    public GridViewItem(String bucketImagePath, Bitmap thumbnailBitmap, Boolean isSelected, int rowSpan, int columnSpan, int position) {
        this.path = bucketImagePath;
        this.image = thumbnailBitmap;
        this.isSelected = isSelected;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public boolean contains(GridViewItem item) {
        // A selected and an unselected item with the same path (matched ignoring case) do not
        // match; the bitmap, spans and position are not compared.
        return path.equalsIgnoreCase(item.getPath()) && isSelected == item.getSelected();
    }
}
