/*
 * Displays a list of image paths, one item each, loading each path into the holder's image view
 * with Glide and hiding the holder's progress bar once that load ends, whether it succeeds or
 * fails. Tapping an item opens Fullscreen_ImageSlider with the tapped index as an int extra named
 * "position", so the order of paths here must match the order that screen uses.
 */
package com.renmetix.delete_renmetix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmetix.delete_renmetix.util.ImageViewHolder;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so later changes the caller makes to
     * that list show here after a notify call; item count and binding both read it.
     */
    private ArrayList<String> paths = new ArrayList<>();
    Context context;
    /**
     * Inflated for every item; the layout must contain the ids that ImageViewHolder looks up.
     */
    private int layoutResId;


    GalleryAdapter(Context context, ArrayList<String> paths, int layoutResId) {
        this.paths = paths;

        this.context = context;
        this.layoutResId = layoutResId;
    }


    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position) {
        // Glide.with(context) ties the request to the lifecycle of this context.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(paths.get(position));
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                // Both callbacks return false, so Glide still goes on to its default handling of
                // the target after the progress bar is hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });

        requestBuilder.into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Fullscreen_ImageSlider.class);
                // The bind-time index is captured by this listener, and each bind sets a new
                // listener.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position, never one that was bound to a different path.
        return position;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

}
