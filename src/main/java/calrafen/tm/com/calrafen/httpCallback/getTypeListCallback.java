/*
 * Parses a two-level skill category tree into getTypeListModel objects. Each element of result
 * becomes a top-level type with an image, a name and a color. Its skuTypeInfoView array becomes
 * child SkuTypeInfoView entries with id, leaf flag, image, name, default price and unit. Each
 * child also receives its parent's color string. errorCode "0" returns the tree, and other codes
 * return null.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getTypeListModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getTypeListCallback extends Callback<ArrayList<getTypeListModel>> {
    @Override
    public ArrayList<getTypeListModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<getTypeListModel> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray jsonArray=jsonObject.getJSONArray("result");
                for(int i=0;i<jsonArray.length();i++)
                {

                    JSONObject json = (JSONObject) jsonArray.get(i);
                    getTypeListModel skillList=new getTypeListModel();
                    skillList.skuTypeImg=MyUtils.JsonString(json,"skuTypeImg");
                    skillList.skuTypeName=MyUtils.JsonString(json,"skuTypeName");
                    skillList.color=MyUtils.JsonString(json,"color");
                    // getJSONArray throws if a type lacks skuTypeInfoView. The catch then returns
                    // only the types finished so far, without the failing one, because a type is
                    // added only after its children.
                    JSONArray skuTypeInfoArr= json.getJSONArray("skuTypeInfoView");
                    for (int k = 0; k < skuTypeInfoArr.length(); k++) {

                        JSONObject childJson = (JSONObject) skuTypeInfoArr.get(k);
                        // SkuTypeInfoView is an inner class, so each child must be created through
                        // the enclosing instance skillList.
                        getTypeListModel.SkuTypeInfoView skuTypeInfoView=skillList.new SkuTypeInfoView();
                        skuTypeInfoView.isLeaf=MyUtils.JsonString(childJson,"isLeaf");
                        skuTypeInfoView.skuTypeId=MyUtils.JsonString(childJson,"skuTypeId");
                        skuTypeInfoView.skuTypeImg=MyUtils.JsonString(childJson,"skuTypeImg");
                        skuTypeInfoView.skuTypeName=MyUtils.JsonString(childJson,"skuTypeName");
                        skuTypeInfoView.defaultPrice=MyUtils.JsonString(childJson,"defaultPrice");
                        skuTypeInfoView.defaultUnit=MyUtils.JsonString(childJson,"defaultUnit");
                        // No color is read from the child JSON. For example, a parent whose color
                        // is "c1" gives every one of its children "c1".
                        skuTypeInfoView.color=skillList.color;
                        skillList.skuTypeInfoView.add(skuTypeInfoView);
                    }

                    data.add(skillList);

                }
            } else {
                jsonObject.getString("errorMsg");
                return null;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return data;
    }
}
