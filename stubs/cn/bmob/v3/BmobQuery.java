// Stand-in for the Bmob SDK (cn.bmob.v3), whose served package speaks only to its vendor's cloud:
// finds the stored records of the FindListener's class that equal every condition, at most limit
// of them (10 unless set, as the real query).
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private int limit = 10;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> clazz = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        BmobStore.execute(() -> {
            JsonArray records = BmobStore.read(clazz.getSimpleName());
            List<T> found = new ArrayList<>();
            for (JsonElement element : records) {
                if (found.size() == limit) {
                    break;
                }
                if (matches(element.getAsJsonObject())) {
                    found.add(BmobStore.GSON.fromJson(element, clazz));
                }
            }
            return found;
        }, listener::done);
    }

    private boolean matches(JsonObject record) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            if (!BmobStore.GSON.toJsonTree(condition.getValue()).equals(record.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
