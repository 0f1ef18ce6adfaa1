/*
 * Singleton wrapper around one named private SharedPreferences file that stores primitives,
 * strings and Gson-serialized objects. Calls must come in order: init sets the application
 * context, then getPreferences must run once to load the static preferences field, because
 * getEditor and every getter read that field directly. Each put method commits synchronously.
 */
package vn.nordevik.ttvtranslate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class AppPreferences {

    private static final String TAG = "m";

    private Context context;
    private static SharedPreferences preferences;
    private String prefsName = "nordevik";
    private int mode = Context.MODE_PRIVATE;

    private static AppPreferences instance;

    /* Constructor */
    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /* Initializing */
    public AppPreferences init(Context context) {
        // Keeps the application context rather than the given one, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
        return this;
    }

    /* Getting shared preferences */
    public SharedPreferences getPreferences() {
        // This is the only place the static field is assigned; before it runs, getEditor and the
        // getters have no preferences to use.
        preferences = this.context.getSharedPreferences(prefsName, mode);
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public void remove(String key) {
        if (key != null) {
            getEditor().remove(key).commit();
        }
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        getEditor()
                .putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    /**
     * Gson turns obj into JSON and stores it as a string under key; getObject reads it back.
     */
    public void putObject(String key, Object obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        if (json != null) {
            getEditor().putString(key, json).commit();
        }
    }

    public <T> Object getObject(String key, String def, T obj) {
        Gson gson = new Gson();
        String json = preferences.getString(key, def);
        // The target type comes from obj's runtime class, so obj must be non-null and of the
        // stored type; def is parsed as JSON when the key is absent.
        return gson.fromJson(json, obj.getClass());
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }
}
