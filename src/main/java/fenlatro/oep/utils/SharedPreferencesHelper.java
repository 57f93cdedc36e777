/*
 * Saves and loads objects as JSON in the private "oep_settings" preferences, using
 * WebServiceHelper's shared GSON. Each object is keyed by its type, so a read must pass the same
 * type that was used to save it.
 */
package fenlatro.oep.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;

import fenlatro.oep.OepApplication;

/**
 * 本机保存对象：以 JSON 存放，键为对象的类型名（类与等价的 JSONTypeToken 类型得到同一个键）；保存 null 即清除
 */
public class SharedPreferencesHelper {

    private static SharedPreferences getPreferences() {
        return OepApplication.getInstance().getSharedPreferences("oep_settings", Context.MODE_PRIVATE);
    }

    private static String getKey(Type type) {
        // A raw Class uses getName, because toString would add a "class " prefix. A generic type
        // such as UserSettingInfo<StudentDetailsVirtual> keeps its parameters in the key.
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    public static <T> T GetSharedPreferences(Type type) {
        String json = getPreferences().getString(getKey(type), null);
        // A missing key returns null without calling Gson.
        return json == null ? null : WebServiceHelper.GSON.<T>fromJson(json, type);
    }

    public static <T> T GetSharedPreferences(Class<T> cls) {
        return GetSharedPreferences((Type) cls);
    }

    public static void SaveSharedPreferences(Type type, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(getKey(type));
        } else {
            editor.putString(getKey(type), WebServiceHelper.GSON.toJson(value, type));
        }
        // apply writes to disk in the background, but the new value is visible to the next read at
        // once.
        editor.apply();
    }

    public static void SaveSharedPreferences(Class<?> cls, Object value) {
        SaveSharedPreferences((Type) cls, value);
    }
}
