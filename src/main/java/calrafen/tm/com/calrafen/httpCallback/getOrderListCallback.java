/*
 * Parses an order-list response into getOrderListModel objects for subclasses that supply the
 * okhttp-utils onResponse and onError handlers. The body is read once and errorCode is checked.
 * For each element of the result array, fourteen string fields are copied through
 * MyUtils.JsonString. The list or null that parseNetworkResponse returns is the result the library
 * passes to the subclass.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getOrderListModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getOrderListCallback extends Callback<ArrayList<getOrderListModel>> {
    @Override
    public ArrayList<getOrderListModel> parseNetworkResponse(Response response, int id) throws Exception {
        // ResponseBody.string() consumes the whole body, so it can be read only once; every later
        // step works on this copy.
        String string = response.body().string();
        ArrayList<getOrderListModel> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            // The list exists before errorCode is read. A body without errorCode makes getString
            // throw into the catch, so it comes back as an empty list rather than null.
            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray jsonArray=jsonObject.getJSONArray("result");

                for(int i=0;i<jsonArray.length();i++)
                {

                    JSONObject json = (JSONObject) jsonArray.get(i);
                    getOrderListModel orderList=new getOrderListModel();
                    orderList.defaultImg=MyUtils.JsonString(json,"defaultImg");
                    orderList.typeName=MyUtils.JsonString(json,"typeName");
                    orderList.unit=MyUtils.JsonString(json,"unit");
                    orderList.serverWay=MyUtils.JsonString(json,"serverWay");
                    orderList.serverTime=MyUtils.JsonString(json,"serverTime");
                    orderList.orderId=MyUtils.JsonString(json,"orderId");
                    orderList.allAmount=MyUtils.JsonString(json,"allAmount");
                    orderList.price=MyUtils.JsonString(json,"price");
                    orderList.orderState=MyUtils.JsonString(json,"orderState");
                    orderList.addTime=MyUtils.JsonString(json,"addTime");
                    orderList.nickName=MyUtils.JsonString(json,"nickName");
                    orderList.head=MyUtils.JsonString(json,"head");
                    orderList.techNum=MyUtils.JsonString(json,"techNum");
                    orderList.mobile=MyUtils.JsonString(json,"mobile");
                    data.add(orderList);
                }
            } else {
                // The effect here depends only on whether errorMsg exists. If it is absent, the
                // JSONException lands in the catch and the empty list is returned instead of null.
                jsonObject.getString("errorMsg");
                return null;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return data;
    }
}
