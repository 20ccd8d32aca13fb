/*
 * Stand-in for Realm's io.realm.Realm, which can't run here: only the members this app calls.
 * A realm file is JSON, an object whose keys are class simple names, each holding an array of
 * objects keyed by field name. Every instance reads the file when it is opened.
 */
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    /**
     * A snapshot parsed when the instance opens, so later writes to the file go unseen; Realm's
     * own instances are live and shared per thread.
     */
    private final JSONObject data;
    private boolean closed;

    private Realm(JSONObject data) {
        this.data = data;
    }

    public static void init(Context context) {
        defaultConfiguration = new RealmConfiguration.Builder()
                .directory(context.getFilesDir()).name("default.realm").build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the default configuration's file; a file that does not exist yet holds no objects. */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        File file = defaultConfiguration.getFile();
        try {
            if (!file.exists()) {
                return new Realm(new JSONObject());
            }
            return new Realm(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open realm file " + file, e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> objects = new ArrayList<>();
        JSONArray rows = data.optJSONArray(clazz.getSimpleName());
        try {
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                E object = clazz.getDeclaredConstructor().newInstance();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Field field = RealmQuery.field(clazz, key);
                    Object value = row.get(key);
                    field.set(object, field.getType() == int.class ? ((Number) value).intValue() : value);
                }
                objects.add(object);
            }
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException("Cannot read " + clazz.getSimpleName() + " objects", e);
        }
        return new RealmQuery<>(clazz, objects);
    }

    /** Plain copies of the given objects, detached from this realm. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        try {
            for (E object : objects) {
                @SuppressWarnings("unchecked")
                E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
                for (Field field : object.getClass().getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
                copies.add(copy);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return copies;
    }

    /**
     * Only flags this instance, while Realm counts the opens on each thread.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }
}
