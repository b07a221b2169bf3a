/*
 * Callback through which a chosen PhotoFilter from the photo editor library is handed to a
 * listener.
 */
package com.cyneDex.ImageEditorUtils;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
