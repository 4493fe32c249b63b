/*
 * Two independent helpers: next() replays a slide-up over the current picture, and setUrl lets
 * Glide load and set the picture.
 */
package calrafen.tm.com.calrafen.views.sanban.tcgb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 滚动播报的头像：next() 让下一张从下方滚入，setUrl() 加载图片
 */
public class Tcgb_imageview extends ImageView {

    public Tcgb_imageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void next() {
        // Starts one view-height below and ends in place over 500 ms; before layout getHeight is
        // 0, so nothing moves.
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(500);
        startAnimation(in);
    }

    public void setUrl(String url) {
        // Glide ties the request to this view, so a later setUrl replaces an unfinished earlier
        // load.
        Glide.with(getContext()).load(url).into(this);
    }
}
