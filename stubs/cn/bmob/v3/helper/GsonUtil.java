// Stand-in for the Bmob SDK (cn.bmob.v3), whose served package speaks only to its vendor's cloud:
// its JSON helper.
package cn.bmob.v3.helper;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
