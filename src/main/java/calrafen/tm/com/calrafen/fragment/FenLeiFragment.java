/*
 * Shows one page of categories as a grid: newInstance stores the list in the arguments bundle and
 * onCreateView reads it back to build the GridView's adapter.
 */
package calrafen.tm.com.calrafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.adapter.FenLeiAdapter;
import calrafen.tm.com.calrafen.model.FenLeiModel;

/**
 * 首页分类的一页（最多 10 个分类）
 */
public class FenLeiFragment extends Fragment {

    public static FenLeiFragment newInstance(ArrayList<FenLeiModel> mData) {
        FenLeiFragment fragment = new FenLeiFragment();
        Bundle bundle = new Bundle();
        // Passed as arguments rather than a field so the system can rebuild the fragment with the
        // same list after recreation.
        bundle.putParcelableArrayList("data", mData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a GridView, or this cast fails.
        GridView gv_fenlei = (GridView) inflater.inflate(R.layout.fragment_fen_lei, container, false);
        ArrayList<FenLeiModel> mData = getArguments().getParcelableArrayList("data");
        gv_fenlei.setAdapter(new FenLeiAdapter(getActivity(), mData));
        return gv_fenlei;
    }
}
