package vn.nordevik.ttvtranslate;

import android.app.Application;

import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.networks.ApiService;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/**
 * Application singleton: the story server client, an in-memory store that hands objects from one
 * screen to the next (the chapter list passed to the chapter search screen among them).
 */
public class ApplicationTVV extends Application {

    /**
     * Null until onCreate runs; getInstance returns null for code that runs before the application
     * is created.
     */
    private static ApplicationTVV instance;

    private ApiService apiService;

    /**
     * Lives only as long as the process; keys are e.g. "STORY", "KEY_CURRENT_CHAPTER".
     */
    private final HashMap<String, Object> dataMap = new HashMap<>();

    public static ApplicationTVV getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the preferences and the Facebook SDK start, so code running after this line
        // gets this object from getInstance.
        instance = this;
        AppPreferences.getInstance().init(this).getPreferences();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * Built on first use, so RequestBodies.baseUrl can be pointed elsewhere before that.
     */
    public ApiService getApiService() {
        // Later changes to RequestBodies.baseUrl have no effect once the service is built.
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(RequestBodies.baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Putting under an existing key replaces the earlier object; the map lives for the process
     * only.
     */
    public void putData(String key, Object value) {
        dataMap.put(key, value);
    }

    /**
     * Returns null both for an absent key and for a key stored with null.
     */
    public Object getData(String key) {
        return dataMap.get(key);
    }

    public void setChapters(List<Chapter> chapters) {
        putData("CHAPTERS", chapters);
    }

    /**
     * Typed as Object; callers cast back to List<Chapter>.
     */
    public Object getChapters() {
        return getData("CHAPTERS");
    }
}
