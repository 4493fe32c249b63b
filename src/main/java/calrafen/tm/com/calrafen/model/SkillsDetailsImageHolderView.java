/*
 * One page of the skill detail image carousel; the data item is itself the image address Glide
 * loads.
 */
package calrafen.tm.com.calrafen.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

import calrafen.tm.com.calrafen.R;

/**
 * 技能详情图片轮播的一页：显示图片地址
 */
public class SkillsDetailsImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // Cropped to fill, unlike the banner holder's FIT_XY, so images keep their aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).placeholder(R.mipmap.xxk_default).into(imageView);
    }
}
