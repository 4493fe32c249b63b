/*
 * Shows the publish page: a list of skill types fetched from the server and shown in a ListView
 * through ReleaseSkillsTypeListAdapter. onCreate resets the stored "select" preference and reads
 * fbtype from the shared info. onCreateView builds the adapter over the mData list and starts the
 * request. The reply replaces mData's contents in place and notifies the adapter, and onDestroy
 * clears the handler.
 */
package calrafen.tm.com.calrafen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.ReleaseSkillsTypeListAdapter;
import calrafen.tm.com.calrafen.httpCallback.getTypeListCallback;
import calrafen.tm.com.calrafen.model.getTypeListModel;
import calrafen.tm.com.calrafen.views.GridVewinScrollView;

/**
 * 描述:
 * 发布Fragment
 */

public class ReleaseFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_fbjn;
    private ListView lv_fbjn;
    ReleaseSkillsTypeListAdapter mListAdapter;
    private CalraFenApplication app;
    /**
     * Copied from app.getInfo().fbtype each time the fragment is created.
     */
    private int type = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CalraFenApplication) getActivity().getApplication();
        // Overwrites the stored "select" value with an empty string whenever the fragment is
        // created.
        app.getSp().putString("select", "");
        type = app.getInfo().fbtype;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_release, null);
        ll_fbjn = (LinearLayout) view.findViewById(R.id.ll_fbjn);
        lv_fbjn = (ListView) view.findViewById(R.id.lv_fbjn);
        // The adapter holds this same mData instance, which is why getTypeList can refill the list
        // in place and only call notifyDataSetChanged.
        mListAdapter = new ReleaseSkillsTypeListAdapter(getActivity(), mData);
        lv_fbjn.setAdapter(mListAdapter);
        getTypeList();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-notifying on start makes the rows redraw when the page becomes visible again.
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Initialised when the fragment is constructed, so it is non-null by the time onCreateView
     * hands it to the adapter.
     */
    private ArrayList<getTypeListModel> mData = new ArrayList<>();

    /**
     * 获取技能类型列表
     */
    private void getTypeList() {
        OkHttpUtils.get().url("https://app.skillshare.example/palm/getTypeList.html").addParams("sourceMobile", "android").
                addParams("token", CalraFenApplication.getKey().toLowerCase()).build().execute(new getTypeListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ArrayList<getTypeListModel> response, int id) {
                // A reply arriving after detach is dropped before any toast or list update.
                if (getActivity() == null) return;
                if (response == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing and then adding keeps the adapter's list reference valid; an empty
                    // reply leaves the ListView empty.
                    mData.clear();
                    mData.addAll(response);
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < mData.size(); i++) {
                        getTypeListModel d = mData.get(i);
                        addTypeView(d);
                    }
                    break;
            }
        }
    };

    /**
     * Inflates one item_release row, loads the type image cropped to a circle with the default
     * placeholder, sets the type name, and appends the row to ll_fbjn; each call adds a row, so
     * calling it twice for the same model shows that type twice.
     */
    private void addTypeView(getTypeListModel d) {
        View v_listview = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_release, null);
        ImageView iv_type = (ImageView) v_listview.findViewById(R.id.iv_type);
        TextView tv_typename = (TextView) v_listview.findViewById(R.id.tv_typename);
        GridVewinScrollView gvs_jnfl = (GridVewinScrollView) v_listview.findViewById(R.id.gvs_jnfl);
        Glide.with(getActivity().getApplicationContext()).load(d.skuTypeImg)
                .bitmapTransform(new CropCircleTransformation(getActivity().getApplicationContext())).placeholder(R.mipmap.xxk_default).into(iv_type);
        tv_typename.setText(d.skuTypeName);
        ll_fbjn.addView(v_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending message 0 and nulls the handler when the fragment is destroyed.
        mHandler.removeMessages(0);
        mHandler = null;
    }
}
