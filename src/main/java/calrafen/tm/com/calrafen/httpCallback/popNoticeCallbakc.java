package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清空消息（popNotice）的网络请求回调：返回服务器的 errorMsg
 */
public abstract class popNoticeCallbakc extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        String status = "";
        try {
            status = new JSONObject(string).getString("errorMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
