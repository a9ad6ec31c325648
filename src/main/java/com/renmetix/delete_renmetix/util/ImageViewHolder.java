/*
 * Holds one gallery item's image view and progress bar, both looked up by id once when the holder
 * is created so binding needs no search of the view tree.
 */
package com.renmetix.delete_renmetix.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.renmetix.delete_renmetix.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView  imageView;
    public ProgressBar progressBar;

    public ImageViewHolder(View view) {
        super(view);

        // findViewById returns null when the inflated layout lacks the id, and GalleryAdapter
        // would then fail when binding.
        imageView = view.findViewById(R.id.Imagex);
        progressBar = view.findViewById(R.id.progressBar);

    }


}
