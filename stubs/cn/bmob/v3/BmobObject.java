// Stand-in for the Bmob SDK (cn.bmob.v3), whose served package speaks only to its vendor's cloud:
// a record of the class named by the subclass, saved, updated and deleted in the on-device store.
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

public class BmobObject {
    private static final String ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    private String table() {
        return getClass().getSimpleName();
    }

    public void save(SaveListener<String> listener) {
        BmobStore.execute(() -> {
            JsonArray records = BmobStore.read(table());
            StringBuilder id = new StringBuilder();
            Random random = new Random();
            // Here the objectId is drawn from 10 random characters of ID_CHARS with no check
            // against stored ids, whereas the Bmob service assigns objectIds on its server.
            for (int i = 0; i < 10; i++) {
                id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            }
            String time = BmobStore.now();
            JsonObject record = BmobStore.GSON.toJsonTree(this).getAsJsonObject();
            record.addProperty("objectId", id.toString());
            record.addProperty("createdAt", time);
            record.addProperty("updatedAt", time);
            records.add(record);
            BmobStore.write(table(), records);
            objectId = id.toString();
            createdAt = time;
            updatedAt = time;
            return objectId;
        }, listener::done);
    }

    /** Sets the fields this object holds (those not null) on the stored record with that objectId. */
    public void update(String objectId, UpdateListener listener) {
        BmobStore.execute(() -> {
            JsonArray records = BmobStore.read(table());
            int index = BmobStore.indexOf(records, objectId);
            if (index < 0) {
                throw BmobStore.notFound(objectId);
            }
            JsonObject record = records.get(index).getAsJsonObject();
            String time = BmobStore.now();
            for (Map.Entry<String, JsonElement> field : BmobStore.GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("objectId") && !field.getKey().equals("createdAt")) {
                    record.add(field.getKey(), field.getValue());
                }
            }
            record.addProperty("updatedAt", time);
            BmobStore.write(table(), records);
            updatedAt = time;
            return null;
        }, (r, e) -> listener.done(e));
    }

    public void delete(UpdateListener listener) {
        String id = objectId;
        BmobStore.execute(() -> {
            JsonArray records = BmobStore.read(table());
            int index = BmobStore.indexOf(records, id);
            if (index < 0) {
                throw BmobStore.notFound(id);
            }
            records.remove(index);
            BmobStore.write(table(), records);
            return null;
        }, (r, e) -> listener.done(e));
    }
}
