/*
 * Renders order rows for either the buyer view (type "0") or the seller view (type "1"), picking
 * the status label and which of the two action buttons show from each order's orderState string.
 * Each recycled row carries its own pair of OrderListClickListener objects, stored as view tags,
 * and getView rewrites their action code and position on every bind. A click either opens
 * PayActivity or PinJiaActivity with the order's fields, or calls setOrderStatus. setOrderStatus
 * posts a new status code together with session values from the application's preference store.
 * When the response has errorCode "0", the ReFreshInface callback runs so the owner can reload the
 * list.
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
import calrafen.tm.com.calrafen.activity.PayActivity;
import calrafen.tm.com.calrafen.activity.PinJiaActivity;
import calrafen.tm.com.calrafen.interfaces.ReFreshInface;
import calrafen.tm.com.calrafen.model.getOrderListModel;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<getOrderListModel> mData;
    /**
     * Chooses the branch in getView: "0" renders the buyer's actions and "1" the seller's; any
     * other value sets neither the status text nor the buttons.
     */
    private String type;
    /**
     * Used only to read tokening and memberId from the preference store when a status change is
     * posted.
     */
    private CalraFenApplication app;
    /**
     * Invoked only after the server accepts a status change with errorCode "0".
     */
    private ReFreshInface reFreshInface;

    public OrderListAdapter(Context context, ArrayList<getOrderListModel> mData, String type, ReFreshInface reFreshInface) {
        this.context = context;
        this.mData = mData;
        this.type = type;
        // The context must be an Activity whose Application is CalraFenApplication; the same
        // Activity later starts PayActivity for a result.
        app = (CalraFenApplication) ((Activity) context).getApplication();
        this.reFreshInface = reFreshInface;
    }

    @Override
    public int getCount() {
        // The count is read live from mData, so a change to that list shows only after the owner
        // notifies the adapter.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id does not tell orders apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder mHolder;
        // mlistener drives the right-hand tv_ljxd button and mlistener2 the tv_qxdd button; both
        // belong to the row view, not to a particular order.
        OrderListClickListener mlistener, mlistener2;
        if (convertView == null) {
            mHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order, null);
            mHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_orderstate = (TextView) convertView.findViewById(R.id.tv_orderstate);
            mHolder.iv_imageone = (ImageView) convertView.findViewById(R.id.iv_imageone);
            mHolder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
            mHolder.tv_serverWay = (TextView) convertView.findViewById(R.id.tv_serverWay);
            mHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            mHolder.tv_lxr = (TextView) convertView.findViewById(R.id.tv_lxr);
            mHolder.tv_lxdh = (TextView) convertView.findViewById(R.id.tv_lxdh);
            mHolder.tv_xddh = (TextView) convertView.findViewById(R.id.tv_xddh);
            mHolder.tv_qxdd = (TextView) convertView.findViewById(R.id.tv_qxdd);
            mHolder.tv_ljxd = (TextView) convertView.findViewById(R.id.tv_ljxd);
            mlistener = new OrderListClickListener();
            mlistener2 = new OrderListClickListener();
            convertView.setTag(mHolder);
            // The listeners are tagged under the buttons' resource ids, which setTag(int, Object)
            // accepts as keys, so a recycled row brings back the same two listener objects and
            // getView only updates their type and position.
            convertView.setTag(mHolder.tv_qxdd.getId(), mlistener2);
            convertView.setTag(mHolder.tv_ljxd.getId(), mlistener);
        } else {
            // A recycled view already holds its holder and listeners, so none of the findViewById
            // lookups are repeated.
            mHolder = (OrderViewHolder) convertView.getTag();
            mlistener2 = (OrderListClickListener) convertView.getTag(mHolder.tv_qxdd.getId());
            mlistener = (OrderListClickListener) convertView.getTag(mHolder.tv_ljxd.getId());
        }
        // The head image is cropped to a circle, and the placeholder shows until the load
        // completes.
        Glide.with(context).load(mData.get(position).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default).into(mHolder.iv_head);
        mHolder.tv_name.setText(mData.get(position).nickName);
        Glide.with(context).load(mData.get(position).defaultImg).asBitmap().placeholder(R.mipmap.xxk_default).into(mHolder.iv_imageone);
        mHolder.tv_typename.setText(mData.get(position).typeName);
        // serverWay codes 1 to 4 map to fixed labels; any other value leaves whatever text the
        // recycled row last showed.
        if ("1".equals(mData.get(position).serverWay)) {
            mHolder.tv_serverWay.setText("他来找我");
        } else if ("2".equals(mData.get(position).serverWay)) {
            mHolder.tv_serverWay.setText("我去找他");
        } else if ("3".equals(mData.get(position).serverWay)) {
            mHolder.tv_serverWay.setText("线上服务");
        } else if ("4".equals(mData.get(position).serverWay)) {
            mHolder.tv_serverWay.setText("邮寄");
        }
        mHolder.tv_unit.setText("服务规格：" + mData.get(position).unit);
        mHolder.tv_price.setText(mData.get(position).price);
        // techNum is shown as given with an x prefix, e.g. "x2"; the total is computed only when
        // pay is clicked.
        mHolder.tv_num.setText("x" + mData.get(position).techNum);
        mHolder.tv_lxr.setText("联系人：" + mData.get(position).nickName);
        // The phone line is always filled, but each state below decides whether it is visible.
        mHolder.tv_lxdh.setText("联系电话:" + mData.get(position).mobile);
        mHolder.tv_xddh.setText("下单时间：" + mData.get(position).addTime);
        // Most listed states set the visibility of both buttons because a recycled row may still
        // show buttons from another order; a state that is not listed, such as "7", changes none
        // of them.
        if ("0".equals(type)) {//买家订单
            if ("0".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("待支付");
                mHolder.tv_ljxd.setText("立即支付");
                mHolder.tv_qxdd.setText("取消订单");

                mHolder.tv_lxdh.setVisibility(View.GONE);
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.VISIBLE);

                // Buyer, pending payment: the right button opens PayActivity (action "0"), and the
                // left one cancels the order (action "1", posted as status "8").
                mlistener.setType("0", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
                mlistener2.setType("1", position);
                mHolder.tv_qxdd.setOnClickListener(mlistener2);
            } else if ("1".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("待接单");
                mHolder.tv_ljxd.setVisibility(View.GONE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.GONE);
            } else if ("2".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("等待服务");
                mHolder.tv_ljxd.setText("等待卖家服务");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);
                // Only the action is cleared and position keeps its old value, so a click on a
                // listener left from a recycled row reaches the default branch and does nothing.
                mlistener.setType("");
            } else if ("3".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("确认服务");
                mHolder.tv_ljxd.setText("确认服务");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);

                // Buyer confirming the service: action "4" posts status "3".
                mlistener.setType("4", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
            } else if ("4".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("评价");
                mHolder.tv_ljxd.setText("立即评价");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);

                // Action "5" opens PinJiaActivity with type "4" for the buyer's review.
                mlistener.setType("5", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
            } else if ("5".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("等待卖家评价");
                mHolder.tv_ljxd.setVisibility(View.GONE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);
            } else if ("6".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("已完成");
                mHolder.tv_ljxd.setVisibility(View.GONE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);
            } else if ("8".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("订单取消");
                mHolder.tv_ljxd.setText("删除订单");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.GONE);

                // Cancelled order: action "2" posts status "0" to delete it, and the seller branch
                // uses the same action.
                mlistener.setType("2", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
            } else if ("9".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("全部");
            }
        } else if ("1".equals(type)) {//卖家订单
            if ("0".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("待支付");
                mHolder.tv_ljxd.setVisibility(View.GONE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.GONE);
            } else if ("1".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("待接单");
                mHolder.tv_ljxd.setText("立即接单");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setText("拒绝接单");
                mHolder.tv_qxdd.setVisibility(View.VISIBLE);
                mHolder.tv_lxdh.setVisibility(View.GONE);

                // The seller accepts with action "7" (status "1") or rejects with action "8"
                // (status "7").
                mlistener.setType("7", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
                mlistener2.setType("8", position);
                mHolder.tv_qxdd.setOnClickListener(mlistener2);
            } else if ("2".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("等待服务");
                mHolder.tv_ljxd.setText("完成服务");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);

                // Seller finishing the service: action "3" posts status "2".
                mlistener.setType("3", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
            } else if ("3".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("待确认");
                mHolder.tv_ljxd.setVisibility(View.GONE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);
            } else if ("4".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("等待买家评价");
                mHolder.tv_ljxd.setVisibility(View.GONE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);
            } else if ("5".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("买家已经评价");
                mHolder.tv_ljxd.setText("评价");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);

                // Once the buyer has reviewed, action "6" opens PinJiaActivity with type "5" and
                // the buyer's head image.
                mlistener.setType("6", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
            } else if ("6".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("已完成");
                mHolder.tv_ljxd.setVisibility(View.GONE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
            } else if ("8".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("订单取消");
                mHolder.tv_ljxd.setText("删除订单");
                mHolder.tv_ljxd.setVisibility(View.VISIBLE);
                mHolder.tv_qxdd.setVisibility(View.GONE);
                mHolder.tv_lxdh.setVisibility(View.VISIBLE);

                mlistener.setType("2", position);
                mHolder.tv_ljxd.setOnClickListener(mlistener);
            } else if ("9".equals(mData.get(position).orderState)) {
                mHolder.tv_orderstate.setText("全部");
            }
        }
        return convertView;
    }

    /**
     * Posts the target status for one order along with the stored session values. The server's
     * errorMsg is shown whether or not the call succeeds.
     */
    private void setOrderStatus(String orderId, String status) {
        // The post runs asynchronously, and the adapter never edits mData itself, so the row keeps
        // its old state until the refresh callback reloads the list.
        OkHttpUtils
                .post()
                .url("https://api.example/palm/setOrderStatus.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("orderId", orderId)
                .addParams("type", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure shows a generic toast and does not trigger a
                        // refresh.
                        Toast.makeText(context.getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws JSONException when either key is missing, which
                            // skips both toasts.
                            String errorCode = json.getString("errorCode");
                            String errorMsg = json.getString("errorMsg");
                            if (errorCode != null && "0".equals(errorCode)) {
                                Toast.makeText(context.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                // Only errorCode "0" triggers the owner's reload; any other code
                                // shows the server's message and nothing else.
                                reFreshInface.OnRefreshListener();//刷新
                            } else {
                                Toast.makeText(context.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Holds one row's views so recycling can skip findViewById; tv_ljxd and tv_qxdd are the two
     * action buttons.
     */
    class OrderViewHolder {
        ImageView iv_head, iv_imageone;
        TextView tv_name, tv_orderstate, tv_typename, tv_serverWay, tv_unit,
                tv_price, tv_num, tv_lxr, tv_lxdh, tv_xddh, tv_qxdd, tv_ljxd;
    }

    //0  去支付 1 取消订单 2 删除订单 3 完成服务 4确认服务 5 立即评价
    class OrderListClickListener implements View.OnClickListener {
        /**
         * Starts empty, so a listener attached before setType is called does nothing on click.
         */
        private String type = "";
        /**
         * Index into mData that is read when the click happens, so the order acted on is whatever
         * mData holds at that index at that moment.
         */
        private int position;

        public void setType(String type, int position) {
            this.type = type;
            this.position = position;
        }

        /**
         * Changes only the action and leaves position unchanged.
         */
        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // Action codes differ from the status codes sent: cancel 1 sends 8, delete 2 sends 0,
            // finish 3 sends 2, confirm 4 sends 3, accept 7 sends 1, and reject 8 sends 7.
            switch (type) {
                case "0"://去支付
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("head", mData.get(position).head);
                    intent.putExtra("nickName", mData.get(position).nickName);
                    intent.putExtra("imgOne", mData.get(position).defaultImg);
                    intent.putExtra("typeName", mData.get(position).typeName);
                    intent.putExtra("serverWay", mData.get(position).serverWay);
                    intent.putExtra("unit", mData.get(position).unit);
                    intent.putExtra("price", mData.get(position).price);
                    // techNum must parse as an int here; otherwise the click throws
                    // NumberFormatException before the activity starts.
                    intent.putExtra("num", Integer.parseInt(mData.get(position).techNum));
                    double money = Double.parseDouble(mData.get(position).price);
                    double num = Double.parseDouble(mData.get(position).techNum);
                    // The total is price times quantity as a double, e.g. price "12.5" and techNum
                    // "2" give "25.0".
                    intent.putExtra("zongjia", "" + (money * num));
                    // PayActivity is started for a result with request code 2 on the hosting
                    // Activity, so its result arrives at that Activity rather than at this
                    // adapter.
                    intent.putExtra("orderId", mData.get(position).orderId);
                    ((Activity) context).startActivityForResult(intent, 2);
                    break;
                case "1":
                    setOrderStatus(mData.get(position).orderId, "8");
                    break;
                case "2":
                    setOrderStatus(mData.get(position).orderId, "0");
                    break;
                case "3":
                    setOrderStatus(mData.get(position).orderId, "2");
                    break;
                case "4":
                    setOrderStatus(mData.get(position).orderId, "3");
                    break;
                case "5"://买家立即评价
                    Intent intent1 = new Intent(context, PinJiaActivity.class);
                    intent1.putExtra("type", "4");
                    intent1.putExtra("orderId", mData.get(position).orderId);
                    // It is started with plain startActivity, so no result comes back to the host.
                    context.startActivity(intent1);
                    break;
                case "6"://卖家对买家的立即评价
                    Intent intent2 = new Intent(context, PinJiaActivity.class);
                    intent2.putExtra("type", "5");
                    intent2.putExtra("orderId", mData.get(position).orderId);
                    intent2.putExtra("head", mData.get(position).head);
                    context.startActivity(intent2);
                    break;
                case "7"://立即接单
                    setOrderStatus(mData.get(position).orderId, "1");
                    break;
                case "8"://拒绝接单
                    setOrderStatus(mData.get(position).orderId, "7");
                    break;
                default:
                    break;
            }
        }
    }
}
