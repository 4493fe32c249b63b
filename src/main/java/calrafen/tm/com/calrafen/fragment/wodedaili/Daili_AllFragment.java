/*
 * Lists an agent's orders returned by getAgentInfo with state "2", filtered by the strings held in
 * yeardata and monthdata. init builds two spinners, each holding only its prompt entry, and a
 * RecyclerView bound to an adapter over olist. Each onStart repeats the request.
 * parseNetworkResponse rebuilds olist and aolist from the JSON and signals mHandler, which swaps
 * in a new adapter over the rebuilt olist. The class extends the framework android.app.Fragment,
 * not the support one.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.wodedailiAdapter.Daili_AllAdapter;
import calrafen.tm.com.calrafen.adapter.wodedailiAdapter.Daili_thismonthAdapter;
import calrafen.tm.com.calrafen.domain.wodedaili.Ageorder;
import calrafen.tm.com.calrafen.domain.wodedaili.Order;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * 所有的
 */

public class Daili_AllFragment extends Fragment{
    private View view;
    private CalraFenApplication app;
    private RecyclerView thismonthlist,all;
    private LinearLayoutManager alllayoutmanager;
    private Daili_thismonthAdapter thismonthAdapter;
    private Spinner year;
    private int fyear,fmonth,cyear,cmonth;
    private ArrayAdapter<String> yadapter;
    private Spinner month;
    private ArrayAdapter<String> madapter;

    private Daili_AllAdapter allAdapter;
    private List<String> ylist = new ArrayList<>();
    private List<String> mlist = new ArrayList<>();
    /**
     * Each request replaces aolist and olist with new lists. Any adapter built earlier still holds
     * the old olist, so the handler has to create a fresh adapter to show the new data.
     */
    private ArrayList<Ageorder> aolist=new ArrayList<>();
    private ArrayList<Order> olist=new ArrayList<>();
    /**
     * A single Ageorder is reused across requests. Each successful reply overwrites its first
     * value and its order list, and it is added to the freshly created aolist every time.
     */
    private Ageorder ao=new Ageorder();
    private Order o;

    /**
     * These strings are sent as the year and month request parameters, and both start empty.
     */
    private String yeardata="",monthdata="";

    private boolean isRunning = true;

    @Override
    public void onStart() {
        super.onStart();
        getAgentInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because init finds the spinners and the list through
        // it.
        view=inflater.inflate(R.layout.fragment_dailiall, null);

        app = (CalraFenApplication) getActivity().getApplication();
        // app and view must both be set before init runs, because init looks up child views
        // through view.
        init();
        return view;
    }

    private void init() {
        // The prompt is the spinner's only entry, so it is the item shown.
        ylist.add("请选择年份");
        Log.e("init",""+aolist.size());
        Log.e("init",""+olist.size());
        year = (Spinner) view.findViewById(R.id.year);
        // The ArrayAdapter wraps ylist itself, so items later added to ylist appear after
        // notifyDataSetChanged.
        yadapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ylist);
        yadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yadapter);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("onItemSelected: ","nothing" );
            }
            });
        mlist.add("请选择月份");
        month = (Spinner) view.findViewById(R.id.month);
        madapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, mlist);
        madapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(madapter);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("onItemSelected: ","nothing" );
            }
            });



        // The list starts with an adapter over the initial, empty olist, so the RecyclerView
        // already has an adapter before any reply arrives.
        all= (RecyclerView) view.findViewById(R.id.alllist);
                alllayoutmanager=new LinearLayoutManager(getActivity());
                all.setLayoutManager(alllayoutmanager);
                allAdapter=new Daili_AllAdapter(olist,getActivity());
                all.setAdapter(allAdapter);

            }

    /**
     * Uses the same credentials as the profile request, plus state "2" and the yeardata and
     * monthdata strings. The reply is processed in parseNetworkResponse.
     */
    private void getAgentInfo() {
        OkHttpUtils.get()
                .url("https://app.example/palm/getAgentInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("state","2")
                .addParams("year",yeardata)
                .addParams("month",monthdata)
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
                        // json.getString throws if errorCode is absent, and the library then
                        // reports the failure through onError. Only "0" is treated as success.
                        String errorCode = json.getString("errorCode");
                        if (errorCode != null && "0".equals(errorCode)) {
                            MyUtils.JsonString(json, "count");
                            ao.setFirst(MyUtils.getString(json,"first"));
                            Log.e("ao.setFirst",""+ao.getFirst() );
                            JSONArray result=json.getJSONArray("result");
                            // Each element of result becomes one Order with five string fields
                            // read by MyUtils.getString. An empty array gives an empty olist and
                            // still triggers the redraw.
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
                            Log.e("sl;dkhaslkdaslkdjm",""+aolist.size()+"==="+aolist.get(0).getFirst());
                            // The adapter swap happens on the handler's thread, while the raw body
                            // that is returned only goes on to onResponse.
                            mHandler.sendEmptyMessage(0);
                            return string;
                        }else {
                            // On a non-zero code nothing is posted and null is returned, so the
                            // list keeps whatever adapter it already had.
                            json.getString("errorMsg");
                        }
                        return null;
                    }
                });
    }
    /**
     * Message 0 resets aolist to an empty list, then builds a new Daili_AllAdapter over the
     * current olist and attaches it.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case  0 :
                    aolist = new ArrayList<>();
                    allAdapter=new Daili_AllAdapter(olist,getActivity());
                    all.setAdapter(allAdapter);
                    break;
            }
        }
    };
}
