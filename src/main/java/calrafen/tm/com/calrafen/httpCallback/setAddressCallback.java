/*
 * Parses a delivery-address list into AdressModel objects, one per element of the "result" array.
 * Receiver, mobile and phone numbers, email, province, city, area, street address, post code and
 * the isDefault flag are all copied as strings. On errorCode "0" the caller gets the list. A body
 * that is not JSON, or another code with an errorMsg, gives null.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.AdressModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class setAddressCallback extends Callback<ArrayList<AdressModel>> {
    @Override
    public ArrayList<AdressModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<AdressModel> data = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Set before errorCode is read, so a reply missing errorCode or result returns this
            // empty list rather than null.
            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    // A non-object element throws ClassCastException, which the JSONException
                    // catch does not cover.
                    JSONObject resultObj = (JSONObject) result.get(i);
                    AdressModel adressModel = new AdressModel();
                    adressModel.deliveryAddrId = MyUtils.JsonString(resultObj, "deliveryAddrId");
                    adressModel.deliveryReceiver = MyUtils.JsonString(resultObj, "deliveryReceiver");
                    adressModel.deliveryMobile = MyUtils.JsonString(resultObj, "deliveryMobile");
                    adressModel.deliveryTel = MyUtils.JsonString(resultObj, "deliveryTel");
                    adressModel.deliveryEmail = MyUtils.JsonString(resultObj, "deliveryEmail");
                    adressModel.provinceName = MyUtils.JsonString(resultObj, "provinceName");
                    adressModel.cityName = MyUtils.JsonString(resultObj, "cityName");
                    adressModel.areaName = MyUtils.JsonString(resultObj, "areaName");
                    adressModel.deliveryAddress = MyUtils.JsonString(resultObj, "deliveryAddress");
                    adressModel.deliveryPost = MyUtils.JsonString(resultObj, "deliveryPost");
                    // isDefault stays the raw string; deciding which entry is the default is left
                    // to whoever reads the list.
                    adressModel.isDefault = MyUtils.JsonString(resultObj, "isDefault");
                    data.add(adressModel);
                }
            } else {
                // If errorMsg is absent, getString throws before data is cleared and the empty
                // list is returned.
                String errorMsg = jsonObject.getString("errorMsg");
                data = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
