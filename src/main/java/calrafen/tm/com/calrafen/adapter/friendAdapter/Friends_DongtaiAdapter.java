/*
 * Shows a grid of up to nine tiles for local photo files, ending with an add tile while fewer than
 * nine photos are listed. getItemCount and getItemViewType together decide which positions hold
 * photos and which holds the add tile. onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder loads a photo and sets up a long-press only on photo tiles. The constructor
 * keeps the caller's list itself, so the caller's later edits show once the adapter is notified.
 */
package calrafen.tm.com.calrafen.adapter.friendAdapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.utils.friendutils.AndroidLifecycleUtils;

public class Friends_DongtaiAdapter extends RecyclerView.Adapter<Friends_DongtaiAdapter.PhotoViewHolder> {
    static final int TYPE_ADD = 1;
    static final int TYPE_PHOTO = 2;
    /**
     * Caps the tile count, with the add tile included.
     */
    static final int MAX = 9;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public Friends_DongtaiAdapter( Context mContext,ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        this.mContext = mContext;
        this.inflater =  LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Each view type gets its own layout.
        switch (viewType) {
            case TYPE_ADD:
                // 显示 “添加图片” 按钮
                itemView = inflater.inflate(R.layout.activity_friends_dongtai_item, parent, false);
                break;
            case TYPE_PHOTO:
                // 显示 用户图片
                itemView = inflater.inflate(R.layout.trytry, parent, false);
                break;
        }
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

        // Only photo tiles are bound; the add tile keeps its inflated content.
        if (getItemViewType(position) == TYPE_PHOTO) {
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
            // Glide is started only when AndroidLifecycleUtils.canLoadImage accepts the view's
            // context; otherwise a recycled tile keeps whatever image it showed before.
            boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext());
            if (canLoadImage) {
                // thumbnail(0.1f) first shows a tenth-size version of the same file while the full
                // image decodes.
                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.__picker_ic_broken_image_black_48dp)
                        .into(holder.ivPhoto);
            }
            holder.ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Every pass does the same thing to this tile, so the outcome equals a single
                    // pass: the selection overlay appears and the photo stops taking clicks.
                    // Returning true consumes the long press.
                    for (int i=0;i<photoPaths.size();i++) {
                        holder.vSelected.setVisibility(View.VISIBLE);
                        holder.ivPhoto.setClickable(false);

                        Log.e("onLongClick: ",""+(photoPaths.size()+"----"+position));
                    }
                    return true;
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // Adds one slot beyond the photos for the add tile, capped at MAX: 3 photos give 4 tiles,
        // 8 give 9, and 9 or more give 9 with no add tile.
        int count = photoPaths.size() + 1;
        if (count > MAX) {
            count = MAX;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits at index photoPaths.size() unless that index is 9; with 9 photos,
        // every position from 0 to 8 is a photo.
        return (position == photoPaths.size()) && ( position != MAX ) ? TYPE_ADD : TYPE_PHOTO;
    }
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private View vSelected;
        public LinearLayout delall;
        private ImageView del;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
            delall = (LinearLayout)itemView.findViewById(R.id.delall);

            // The overlay starts hidden, and the null check covers a layout that has no v_selected
            // view.
            if (vSelected != null) {
                vSelected.setVisibility(View.GONE);
            }
        }
    }
}
