/*
 * Lists the six kinds of editing tool, from brush to sticker, that callers choose between.
 */
package com.cyneDex.ImageEditorUtils;

public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER
}
