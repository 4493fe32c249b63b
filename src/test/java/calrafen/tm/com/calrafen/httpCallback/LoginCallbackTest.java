package calrafen.tm.com.calrafen.httpCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.StandInCase;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;
import calrafen.tm.com.calrafen.model.loginModel;
import okhttp3.Call;

public class LoginCallbackTest extends StandInCase {
    private static final String MOBILE = "13900000002";

    /** what a callback handed over: the parsed value, or the error */
    private static class Answer<T> {
        T value;
        Exception error;
        boolean done;
    }

    private static <T> Answer<T> call(OkHttpUtils.Builder request, Callback<T> parser) {
        final Answer<T> answer = new Answer<>();
        request.addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .build().execute(new Callback<T>() {
                    @Override
                    public T parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        return parser.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        answer.error = e;
                        answer.done = true;
                    }

                    @Override
                    public void onResponse(T response, int id) {
                        answer.value = response;
                        answer.done = true;
                    }
                });
        await(() -> answer.done);
        assertNull(answer.error);
        return answer;
    }

    private loginModel login(String code) {
        return call(OkHttpUtils.post().url("http://api.example/palm/login.html")
                        .addParams("mobile", MOBILE).addParams("mobileCode", code)
                        .addParams("type", "0").addParams("jpushId", ""),
                new loginCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(loginModel response, int id) {
                    }
                }).value;
    }

    private void sendCode() {
        call(OkHttpUtils.post().url("http://api.example/palm/loginSms.html")
                        .addParams("mobile", MOBILE).addParams("type", "0").addParams("addresstemp", ""),
                new loginSmsCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    @Test
    public void smsCodeLogsInAndTheProfileIsRead() {
        sendCode();
        loginModel session = login(server.store.smsCode(MOBILE));
        assertNotNull(session);
        assertNotNull(session.memberId);

        getPersonInfoModel profile = call(OkHttpUtils.get().url("https://app.sample.example/palm/getPersonInfo.html")
                        .addParams("memberId", session.memberId).addParams("tokening", session.tokening),
                new getPersonInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(getPersonInfoModel response, int id) {
                    }
                }).value;
        assertEquals("0", profile.errorCode);
        assertEquals(MOBILE, profile.mobile);
    }

    @Test
    public void aWrongCodeGivesNoSession() {
        sendCode();
        String code = server.store.smsCode(MOBILE);
        assertNull(login(code.equals("000000") ? "111111" : "000000"));
    }
}
