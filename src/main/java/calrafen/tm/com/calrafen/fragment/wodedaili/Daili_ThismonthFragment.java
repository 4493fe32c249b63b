/*
 * Shows the agent's orders for the current calendar month, requested from getAgentInfo with state
 * "1". initview records the year and month when the view is created and sets up the RecyclerView
 * without an adapter. Each onStart repeats the request. parseNetworkResponse builds a fresh
 * Ageorder holding the new olist and then signals mHandler, which attaches a new
 * Daili_thismonthAdapter over that list.
 */
package calrafen.tm.com.calrafen.fragment.wodedaili;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.wodedailiAdapter.Daili_thismonthAdapter;
import calrafen.tm.com.calrafen.domain.wodedaili.Ageorder;
import calrafen.tm.com.calrafen.domain.wodedaili.Order;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * 这个月的
 */

public class Daili_ThismonthFragment extends Fragment {
    private View view;
    private CalraFenApplication app;
    private RecyclerView thismonthlist;
    private LinearLayoutManager thlayoutmanager;
    private Daili_thismonthAdapter thismonthAdapter;
    /**
     * initview reads these once. month holds Calendar's zero-based value, so January is 0 and
     * December is 11.
     */
    private int year;
    private int month;
    private ArrayList<Ageorder> aolist;
    private ArrayList<Order> olist;
    private Ageorder ao;
    private Order o;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated with a null parent and kept in view so that initview can look
        // up the list.
        view = inflater.inflate(R.layout.fragment_daili_thismonth, null);
        app = (CalraFenApplication) getActivity().getApplication();

        initview();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getAgentInfo();
    }

    private void initview() {
        // The date is captured when the view is created, so a fragment kept open across a month
        // boundary still requests the month it was created in.
        Calendar c= Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month=c.get(Calendar.MONTH);
        c.get(Calendar.DAY_OF_MONTH);
        c.get(Calendar.HOUR_OF_DAY);
        c.get(Calendar.MINUTE);
        c.get(Calendar.SECOND);
        // The list stays empty until the first successful reply replaces it.
        olist=new ArrayList<>();
        thismonthlist= (RecyclerView) view.findViewById(R.id.thismonthlist);
        thlayoutmanager=new LinearLayoutManager(getActivity());
        // No adapter is set here, so the list shows nothing until mHandler attaches one.
        thismonthlist.setLayoutManager(thlayoutmanager);

    }

    /**
     * Uses the same credentials as the profile request, with state "1". The month+1 shifts
     * Calendar's zero-based month: MONTH 2 is sent as "3", and MONTH 11 is sent as "12".
     */
    private void getAgentInfo() {
        OkHttpUtils.get()
                .url("https://app.example/palm/getAgentInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("state","1")
                .addParams("year",String.valueOf(year))
                .addParams("month",String.valueOf(month+1))
                .build()
                .execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(Object response, int id) {
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        JSONObject json = new JSONObject(string);
                        aolist =new ArrayList<>();
                        olist=new ArrayList<>();
                        String errorCode = json.getString("errorCode");
                        if (errorCode != null && "0".equals(errorCode)) {
                            // A new Ageorder is built for each reply, unlike the shared one in
                            // Daili_AllFragment. It holds the first value and this reply's orders.
                            ao=new Ageorder();
                            ao.setFirst(MyUtils.getString(json,"first"));
                            Log.e("",""+ao.getFirst());
                            JSONArray result=json.getJSONArray("result");
                            // Each element of result becomes one Order. An empty array leaves
                            // olist empty and still posts the redraw.
                            for (int i=0;i<result.length();i++){
                                JSONObject item=(JSONObject)result.get(i);
                                o =new Order();
                                o.setNickName(MyUtils.getString(item,"nickName"));
                                o.setHead(MyUtils.getString(item,"head"));
                                o.setAddTime(MyUtils.getString(item,"addTime"));
                                o.setAllAmount(MyUtils.getString(item,"allAmount"));
                                o.setMemberId(MyUtils.getString(item,"memberId"));
                                olist.add(o);
                            }
                            ao.setOlist(olist);
                            aolist.add(ao);
                            Log.e("parseNetworkResponse: ", aolist.size()+"---"+olist.size());
                            mHandler.sendEmptyMessage(0);
                            return aolist;
                        }else {
                            // A non-zero code posts nothing, so the list keeps its previous
                            // adapter or stays blank.
                            json.getString("errorMsg");
                        }
                        return null;
                    }
                });
    }
    /**
     * Message 0 wraps the just-rebuilt olist in a new adapter and attaches it on the handler's
     * thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case  0:
                    Log.e("aolist ",""+olist.size());
                    thismonthAdapter=new Daili_thismonthAdapter(olist,getActivity());
                    thismonthlist.setAdapter(thismonthAdapter);
                    break;
            }
        }
    };
}
