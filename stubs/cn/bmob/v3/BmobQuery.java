// Replaces Bmob's SDK and cloud server. The tables are files in the folder that the system
// property bmob.tables names: <table>.json holds one JSON array of rows, each an object with
// the table's columns and objectId, createdAt and updatedAt. A row's table is its class's name.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    private static final Gson GSON = new Gson();
    private final Map<String, Object> equal = new LinkedHashMap<>();
    private final Map<String, Object> notEqual = new LinkedHashMap<>();
    private String order;
    private int limit = Integer.MAX_VALUE;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equal.put(key, value);
        return this;
    }

    public BmobQuery<T> addWhereNotEqualTo(String key, Object value) {
        notEqual.put(key, value);
        return this;
    }

    /**
     * Orders by one column; a leading "-" orders it descending.
     */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Hands the rows, of the listener's row type, or the error to listener.done on the main thread.
     */
    public void findObjects(final FindListener<T> listener) {
        List<T> rows = null;
        BmobException error = null;
        try {
            rows = find(((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (IOException | RuntimeException e) {
            error = new BmobException("The table could not be read: " + e.getMessage(), e);
        }
        final List<T> result = rows;
        final BmobException exception = error;
        // Unlike Bmob's SDK, which fetches rows from its cloud server in the background, the table
        // is read on the calling thread; only the listener call is posted, so it runs when the
        // main looper next runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, exception);
            }
        });
    }

    private List<T> find(Type rowType) throws IOException {
        String folder = System.getProperty("bmob.tables");
        if (folder == null || folder.isEmpty()) {
            throw new IOException("no table folder is set in the system property bmob.tables");
        }
        File file = new File(folder, ((Class<?>) rowType).getSimpleName() + ".json");
        JsonArray table;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            table = JsonParser.parseReader(reader).getAsJsonArray();
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement row : table) {
            if (matches(row.getAsJsonObject())) {
                matches.add(row.getAsJsonObject());
            }
        }
        if (order != null) {
            final boolean descending = order.startsWith("-");
            final String key = descending ? order.substring(1) : order;
            Collections.sort(matches, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int result = compareValues(a.get(key), b.get(key));
                    return descending ? -result : result;
                }
            });
        }
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < matches.size() && i < limit; i++) {
            rows.add(GSON.<T>fromJson(matches.get(i), rowType));
        }
        return rows;
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> condition : equal.entrySet()) {
            if (!GSON.toJsonTree(condition.getValue()).equals(row.get(condition.getKey()))) {
                return false;
            }
        }
        for (Map.Entry<String, Object> condition : notEqual.entrySet()) {
            if (GSON.toJsonTree(condition.getValue()).equals(row.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }
}
