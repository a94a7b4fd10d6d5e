/*
 * Callbacks that the picture adapters send when a delete icon, the add row or a picture is tapped.
 */
package com.misaza.editvideo.adapter;

public interface PictureActionListener {
    void onDeleteClick(int position);
    void onAddClick();
    void onPreviewClick(int position);
}
