/*
 * Invoke turns alternating names and values into a map, and Call posts that map as JSON. Invoke
 * then parses Call's text into the requested type. The same GSON instance also serves
 * SharedPreferencesHelper, so its date format governs both network data and saved settings.
 */
package fenlatro.oep.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import fenlatro.oep.OepApplication;
import fenlatro.oep.R;
import fenlatro.oep.entity.AccessTokenSoapHeader;

/**
 * 调用服务器的 web 方法：POST 命名参数（JSON）到 服务器地址+方法名，请求头 AccessToken 带上登录后保存的令牌；
 * 服务器以 JSON 返回结果。连接失败或服务器拒绝时返回 null。
 */
public class WebServiceHelper {
    /** 与服务器交换及本机保存共用的 JSON 转换（日期格式 yyyy-MM-dd HH:mm:ss） */
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private static String getServiceUrl() {
        return OepApplication.getInstance().getString(R.string.web_service_url);
    }

    /**
     * 上传文件路径的前缀（服务器地址，以 / 结尾）
     */
    public static String getServerImagePath() {
        return getServiceUrl();
    }

    /**
     * 调用 web 方法，返回服务器的 JSON 结果；失败返回 null
     */
    public static String Call(String methodName, Map<String, Object> params) {
        HttpURLConnection conn = null;
        try {
            // The URL is built by plain concatenation, so the configured service address must end
            // with a slash.
            conn = (HttpURLConnection) new URL(getServiceUrl() + methodName).openConnection();
            // Allows up to 10 s to connect and 30 s between reads. Past either limit, the
            // exception path returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            AccessTokenSoapHeader token = SharedPreferencesHelper.GetSharedPreferences(AccessTokenSoapHeader.class);
            // Without a saved token, the request is sent without the header.
            if (token != null) conn.setRequestProperty("AccessToken", token.getAccessToken());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(GSON.toJson(params).getBytes("UTF-8"));
            }
            // Any status other than 200, including redirects and server errors, gives null, and
            // the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                // The loop ends when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            // The exception is logged under the method name and swallowed, so callers see only
            // null.
            Log.e("WebServiceHelper", methodName, e);
            return null;
        } finally {
            // Releases the connection on each path out of the try, including the early null
            // return.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 调用 web 方法，参数按 名称, 值, 名称, 值… 给出，结果转换为 resultType（泛型用 JSONTypeToken 的 getType()）；失败返回 null
     */
    public static <T> T Invoke(Type resultType, String methodName, Object... namesAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        // Pairs are read two at a time: "user", "a", "pass", "b" gives {user=a, pass=b}. A
        // repeated name keeps its last value, an odd count throws on the final name, and a
        // non-String name fails the cast.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        String json = Call(methodName, params);
        // A null from Call passes straight through, so callers cannot tell a network failure from
        // a refused request.
        return json == null ? null : GSON.<T>fromJson(json, resultType);
    }
}
