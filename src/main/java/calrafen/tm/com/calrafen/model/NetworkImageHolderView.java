/*
 * One page of the home banner: UpdateUI loads the entry's image with Glide into the view
 * createView made.
 */
package calrafen.tm.com.calrafen.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.utils.ConfigUrl;

/**
 * 首页广告轮播的一页：显示广告图片 attachPath
 */
public class NetworkImageHolderView implements Holder<getSkuTypeListModel> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // The holder keeps this view, so UpdateUI must follow createView on the same instance.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, getSkuTypeListModel data) {
        // attachPath is appended to BANNER_IMAGE_URL as is; the default mipmap shows until loading
        // ends.
        Glide.with(context).load(ConfigUrl.BANNER_IMAGE_URL + data.attachPath).placeholder(R.mipmap.xxk_default).into(imageView);
    }
}
