/*
 * Fills a grid of categories, each cell showing the category name and a circle-cropped icon loaded
 * from the upload server, and sends a tap on a cell to the next screen. The route depends on the
 * shared info object held by the application. Its type picks one of two branches, and the category
 * id "999" opens the release screen instead of the category list. For "999" the tap also writes
 * alltype and fbtype on that shared info before starting the activity, so the release screen can
 * read them there.
 */
package calrafen.tm.com.calrafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.FenLeiActivity;
import calrafen.tm.com.calrafen.activity.ReleaseSkillsActivity;
import calrafen.tm.com.calrafen.model.FenLeiModel;

public class FenLeiAdapter extends BaseAdapter {

    private ArrayList<FenLeiModel> mData;
    private Context context;
    private CalraFenApplication app;

    public FenLeiAdapter(Context context, ArrayList<FenLeiModel> mData) {
        super();
        this.mData = mData;
        this.context = context;
        // The context must be an Activity, because the application is reached through it; any
        // other context fails the cast.
        app = (CalraFenApplication) ((Activity) context).getApplication();

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        FenLeiViewHolder mHolder;
        if (view == null) {
            mHolder = new FenLeiViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_fenlei, null);
            mHolder.iv_fenlei = (ImageView) view.findViewById(R.id.iv_fenlei);
            mHolder.tv_fenlei = (TextView) view.findViewById(R.id.tv_fenlei);
            mHolder.ll_fenlei = (LinearLayout) view.findViewById(R.id.ll_fenlei);
            view.setTag(mHolder);
        } else {
            mHolder = (FenLeiViewHolder) view.getTag();
        }

        mHolder.tv_fenlei.setText(mData.get(i).skuTypeName);
        // The image name from the model is appended to a fixed upload base path, and the default
        // picture shows until the load completes or if it fails.
        Glide.with(context).load("https://admin.portal.example/mnt/upload/file/" + mData.get(i).skuTypeImg)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.xxk_default).into(mHolder.iv_fenlei);

        // The listener is set again on each bind because it captures this position; a recycled
        // cell would otherwise open the category of the row it showed before.
        mHolder.ll_fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 0 and type 1 are handled; for any other value the tap does nothing.
                if (app.getInfo().type == 0) {
                    // For the "999" id both flags are set to 0 to match type 0; any other id
                    // passes its name and id to the category list screen.
                    if ("999".equals(mData.get(i).skuTypeId)) {
                        Intent intent = new Intent(context, ReleaseSkillsActivity.class);
                        app.getInfo().alltype = 0;
                        app.getInfo().fbtype = 0;
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, FenLeiActivity.class);
                        intent.putExtra("name", mData.get(i).skuTypeName);
                        intent.putExtra("skuTypeId", mData.get(i).skuTypeId);
                        Log.e("onClick: ", "" + mData.get(i).skuTypeId);
                        context.startActivity(intent);
                    }
                } else if (app.getInfo().type == 1) {
                    // Routes the same way as type 0, but sets both flags to 1 and also passes the
                    // release screen the title 全部分类 ("all categories").
                    if ("999".equals(mData.get(i).skuTypeId)) {
                        Intent intent = new Intent(context, ReleaseSkillsActivity.class);
                        app.getInfo().alltype = 1;
                        app.getInfo().fbtype = 1;
                        intent.putExtra("title", "全部分类");
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, FenLeiActivity.class);
                        intent.putExtra("name", mData.get(i).skuTypeName);
                        intent.putExtra("skuTypeId", mData.get(i).skuTypeId);
                        context.startActivity(intent);
                    }
                }

            }
        });
        return view;
    }

    class FenLeiViewHolder {
        ImageView iv_fenlei;
        TextView tv_fenlei;
        LinearLayout ll_fenlei;
    }

}
