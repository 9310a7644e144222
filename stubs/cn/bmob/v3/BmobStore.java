// Stand-in for the Bmob SDK (cn.bmob.v3), whose served package speaks only to its vendor's cloud:
// the records of each class kept on the device, one JSON array per class in the app's files dir,
// first filled from a data file of that class's name beside this one (if any). Calls run one at a
// time on a worker thread; results come back on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class BmobStore {
    static final int ERROR_OBJECT_NOT_FOUND = 101;
    static final int ERROR_OTHER = 9015;
    static final Gson GSON = new Gson();

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Call<R> {
        R run() throws BmobException;
    }

    interface Result<R> {
        void done(R r, BmobException e);
    }

    /**
     * Unlike the Bmob SDK, which sends each call to the vendor's cloud, calls here read and write
     * JSON files on the device, one at a time on a single worker thread.
     */
    static <R> void execute(Call<R> call, Result<R> result) {
        WORKER.execute(() -> {
            R r = null;
            BmobException error = null;
            try {
                r = call.run();
            } catch (BmobException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new BmobException(ERROR_OTHER, String.valueOf(e));
            }
            R answer = r;
            BmobException answerError = error;
            MAIN.post(() -> result.done(answer, answerError));
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static int indexOf(JsonArray records, String objectId) {
        for (int i = 0; i < records.size(); i++) {
            JsonElement id = records.get(i).getAsJsonObject().get("objectId");
            if (id != null && id.getAsString().equals(objectId)) {
                return i;
            }
        }
        return -1;
    }

    static BmobException notFound(String objectId) {
        return new BmobException(ERROR_OBJECT_NOT_FOUND, "object not found for " + objectId + ".");
    }

    static JsonArray read(String table) throws BmobException {
        File file = file(table);
        try (InputStream in = file.exists() ? new FileInputStream(file) : BmobStore.class.getResourceAsStream(table + ".json")) {
            if (in == null) {
                return new JsonArray();
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonArray();
            }
        } catch (IOException e) {
            throw new BmobException(ERROR_OTHER, e.toString());
        }
    }

    static void write(String table, JsonArray records) throws BmobException {
        File file = file(table);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(records, out);
        } catch (IOException e) {
            throw new BmobException(ERROR_OTHER, e.toString());
        }
    }

    private static File file(String table) {
        return new File(new File(Bmob.getContext().getFilesDir(), "bmob"), table + ".json");
    }
}
