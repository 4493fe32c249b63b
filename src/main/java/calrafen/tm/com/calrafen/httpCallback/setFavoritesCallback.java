/*
 * Parses the reply to a favorite action. On errorCode "0" it returns a setFavoritesModel holding
 * favoriteNum, read from the top level of the object; any other code that comes with an errorMsg
 * returns null.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.setFavoritesModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

//收藏
public abstract class setFavoritesCallback extends Callback<setFavoritesModel> {
    @Override
    public setFavoritesModel parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        setFavoritesModel data = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Made after the JSON parses, so a non-JSON body gives null, while a missing errorCode
            // gives this model with favoriteNum unset.
            data = new setFavoritesModel();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                data.favoriteNum = MyUtils.JsonString(jsonObject, "favoriteNum");
            } else {
                String errorMsg = jsonObject.getString("errorMsg");
                data = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
