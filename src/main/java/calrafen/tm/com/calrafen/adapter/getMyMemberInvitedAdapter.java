/*
 * Backs a list of invitation records, with rows showing the member's avatar, name, service type
 * and start and end times, plus action buttons whose visibility depends on the list type passed
 * in. Each bind attaches fresh click listeners that carry the row's position or record. Accepting
 * an invitation sends a status request and drops the record from the shared list. Changing the
 * price opens a dialog, posts the new price and reloads that one row from the server. The chat
 * button opens a chat screen, or the login screen when no one is logged in. All three requests
 * send the same session values read from the application's stored preferences, and each success
 * path edits mData in place and then calls notifyDataSetChanged.
 */
package calrafen.tm.com.calrafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.ChatActivity;
import calrafen.tm.com.calrafen.activity.LoginActivity;
import calrafen.tm.com.calrafen.httpCallback.getMyMemberInvitedCallback;
import calrafen.tm.com.calrafen.httpCallback.setInvitedPriceCallbakc;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.model.getMyMemberInvitedModel;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;

public class getMyMemberInvitedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference from the caller, so the removals and replacements made in the network
     * callbacks change the caller's list as well.
     */
    private ArrayList<getMyMemberInvitedModel> mData ;
    /**
     * List mode that picks which buttons show in getView (0, 1 or 4). It is also sent as winUser
     * when a single row is reloaded.
     */
    private int type;
    private CalraFenApplication app;

    public getMyMemberInvitedAdapter(Context context, ArrayList<getMyMemberInvitedModel> mData,int type){
        this.context = context;
        this.mData = mData;
        this.type=type;
        // The context must be an Activity, because it is cast to one to reach the application
        // object; any other Context type throws ClassCastException here.
        app= (CalraFenApplication) ((Activity) context).getApplication();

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
        // Every row reports id 0, so rows carry no stable id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyMemberInvitedViewHolder mHolder =  null ;
        MyMemberInvitedClickListener myMemberInvitedClickListener =null;
        ChangepriceListtener changepriceListtener=null;
        ChatListener chatListener =null;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored as the view's tag.
        if( view == null ){
            mHolder =  new MyMemberInvitedViewHolder() ;
            view = LayoutInflater.from(context).inflate(R.layout.list_item_wdyy,null);
            mHolder.iv_head= (ImageView) view.findViewById(R.id.iv_head);
            mHolder.tv_name= (TextView) view.findViewById(R.id.tv_name);
            mHolder.tv_typename= (TextView) view.findViewById(R.id.tv_typename);
            mHolder.tv_addtime= (TextView) view.findViewById(R.id.tv_addtime);
            mHolder.tv_endTime= (TextView) view.findViewById(R.id.tv_endTime);
            mHolder.tv_lyl= (TextView) view.findViewById(R.id.tv_lyl);
            mHolder.tv_xgbj= (TextView) view.findViewById(R.id.tv_xgbj);
            mHolder.tv_ljyy= (TextView) view.findViewById(R.id.tv_ljyy);
            mHolder.ll_lx=(LinearLayout) view.findViewById(R.id.ll_lx);
            view.setTag( mHolder ) ;

            view.setTag(mHolder.tv_ljyy.getId(),myMemberInvitedClickListener);
            view.setTag(mHolder.tv_xgbj.getId(),changepriceListtener);
            view.setTag(mHolder.tv_lyl.getId(),chatListener);

        }else{
            mHolder  = (MyMemberInvitedViewHolder) view.getTag() ;
        }

        // Listeners are rebuilt on every bind rather than kept with the holder, because a recycled
        // row now shows a different position and an old listener would act on the wrong record.
        chatListener = new ChatListener(i);
        changepriceListtener = new ChangepriceListtener(mData.get(i).invitedId,mData.get(i).price,i);
        // This listener keeps the record object itself, so acceptance removes it by identity even
        // if earlier removals have shifted positions.
        myMemberInvitedClickListener =new MyMemberInvitedClickListener(mData.get(i),i);
        mHolder.tv_lyl.setOnClickListener(chatListener);
        mHolder.tv_ljyy.setOnClickListener(myMemberInvitedClickListener);
        mHolder.tv_xgbj.setOnClickListener(changepriceListtener);

        Glide.with(context).load(mData.get(i).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default).into(mHolder.iv_head);
        mHolder.tv_name.setText(mData.get(i).nickName);
        mHolder.tv_typename.setText(mData.get(i).skuTypeName);
        mHolder.tv_addtime.setText(mData.get(i).addTime);
        mHolder.tv_endTime.setText(mData.get(i).endTime);

        // Only types 0, 1 and 4 change visibility here. Type 0 shows just the accept button, and
        // type 1 shows chat and change-price instead. Type 4 hides the whole button bar, and the
        // individual buttons keep whatever state the inflated or recycled row had.
        if(type==0){
            mHolder.ll_lx.setVisibility(View.VISIBLE);
            mHolder.tv_ljyy.setVisibility(View.VISIBLE);
            mHolder.tv_lyl.setVisibility(View.GONE);
            mHolder.tv_xgbj.setVisibility(View.GONE);
        }else if(type==1){
            mHolder.ll_lx.setVisibility(View.VISIBLE);
            mHolder.tv_ljyy.setVisibility(View.GONE);
            mHolder.tv_lyl.setVisibility(View.VISIBLE);
            mHolder.tv_xgbj.setVisibility(View.VISIBLE);
        }else if(type==4){
            mHolder.ll_lx.setVisibility(View.GONE);
        }

        return view ;
    }

    class MyMemberInvitedViewHolder{
        ImageView iv_head ;
        TextView tv_typename ;
        TextView tv_name ;
        TextView tv_endTime ;
        TextView tv_addtime ;
        TextView tv_ljyy ;
        TextView tv_xgbj;
        TextView tv_lyl;
        LinearLayout ll_lx;
    }

    class ChatListener implements View.OnClickListener {
        private int pos;
        public ChatListener(  int pos){
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // Opening a chat requires a login; otherwise the login screen opens and nothing is
            // saved.
            if(app.isLogin()){
                UserInfo info = new UserInfo( mData.get(pos).hxUserName,
                        mData.get(pos).hxUserName,
                        mData.get(pos).nickName,
                        mData.get(pos).head );
                // The contact's chat user name, nickname and avatar are saved through the database
                // helper before the chat screen starts. The same chat user name is passed as the
                // userId extra.
                DatabaseUtils.getHelper().save( info );
                Intent intent = new Intent( context, ChatActivity.class );
                intent.putExtra("userId",mData.get(pos).hxUserName);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Accept button handler: it sends the status change for the record captured at bind time.
     */
    class MyMemberInvitedClickListener implements View.OnClickListener {
        private getMyMemberInvitedModel m;
        private int pos;
        public MyMemberInvitedClickListener(   getMyMemberInvitedModel m ,int pos){
            this.m = m;
            this.pos =pos;
        }

        @Override
        public void onClick(View v) {
            setDemandInvited(m.invitedId,m);
        }
    }

    /**
     * Change-price button handler. It holds the record's id and price as they were when the row
     * was bound, and the dialog is seeded with that price. On confirm, the entered value is posted
     * and position pos is refreshed; cancelling does nothing.
     */
    class ChangepriceListtener implements View.OnClickListener {
        private String invitedId ;
        private int pos;
        private String price ;
        public ChangepriceListtener(  String invitedId ,String price,int pos){
            this.invitedId = invitedId;
            this.price = price;
            this.pos = pos;
        }
        @Override
        public void onClick(View v) {
            AlertTools.showDialogChangeprice(context, price, new AlertListenter<String>() {
                @Override
                public void onSuccess(String data) {
                    setInvitedPrice(data,invitedId,pos);
                }
                @Override
                public void onCancel() { }
            });
        }
    }

    /**
     * Posts the new price for one invitation together with the session values. Whatever response
     * text arrives is shown as a toast unparsed, and then the row at pos is fetched again so the
     * list shows the server's stored record. A transport failure only shows a network-error toast
     * and leaves the row unchanged.
     */
    private void setInvitedPrice(String price, String invitedId,final int pos){
        OkHttpUtils.post()
                .url("https://app.palmservice.example/palm/setInvitedPrice.html")
                .addParams("sourceMobile",  "android")
                .addParams("token",  CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",  app.getSp().getString("tokening"))
                .addParams("memberId",  app.getSp().getString("memberId"))
                .addParams("price",  price )
                .addParams("invitedId",  invitedId )
                .build()
                .execute(new setInvitedPriceCallbakc() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Toast.makeText(context,s, Toast.LENGTH_SHORT).show();
                        getMyMemberInvited(pos);
                    }
                });
    }


    /**
     * Sets the status of one invitation with type 1 via GET. The reply is read as JSON: errorCode
     * "0" shows an acceptance toast, removes record m from mData and redraws, and any other code
     * shows the server's errorMsg. A reply that is not valid JSON or lacks one of these keys is
     * only logged, with no toast.
     */
    private void setDemandInvited(String invitedId,final getMyMemberInvitedModel m){
        OkHttpUtils.get()
                .url("https://app.palmservice.example/palm/setInvitedStatus.html")
                .addParams("sourceMobile",  "android")
                .addParams("token",  CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",  app.getSp().getString("tokening"))
                .addParams("memberId",  app.getSp().getString("memberId"))
                .addParams("invitedId",  invitedId)
                .addParams("type",  "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject json = new JSONObject(s);
                            String errorCode = json.getString("errorCode");
                            if (errorCode != null && "0".equals(errorCode)) {
                                Toast.makeText(context,"应邀成功", Toast.LENGTH_SHORT).show();
                                // Removal is by object, not by index, so the right record goes
                                // even if its position changed while the request was in flight.
                                mData.remove(m);
                                notifyDataSetChanged();
                            } else {
                                String errorMsg = json.getString("errorMsg");
                                Toast.makeText(context,errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Reloads the single item at this position by requesting a page of size 1
    private void getMyMemberInvited(final int pageNo){
        OkHttpUtils.get()
                .url("https://app.palmservice.example/palm/getMyMemberInvited.html")
                .addParams("sourceMobile",  "android")
                .addParams("token",  CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",  app.getSp().getString("tokening") )
                .addParams("memberId",  app.getSp().getString("memberId"))
                .addParams("pageNo",  "" + (pageNo+1))
                .addParams("pageSize",  "1")
                .addParams("winUser",  ""+type )
                .build()
                .execute( new getMyMemberInvitedCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getMyMemberInvitedModel> getMyMemberInvitedModels, int i) {
                        // A null result gets the same network-error toast as a transport failure,
                        // and the row is left as it was.
                        if(getMyMemberInvitedModels == null){
                            Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                        }else {
                            getMyMemberInvitedModel m = getMyMemberInvitedModels.get(0);
                            // set replaces in place, so the list size and all other rows stay the
                            // same.
                            mData.set(pageNo,m);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

}
