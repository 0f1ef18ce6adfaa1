package vn.nordevik.ttvtranslate.ui.librarys;

/** TEMPORARY until the manifest carries the Facebook app id. */
public class TmpFbApp extends vn.nordevik.ttvtranslate.ApplicationTVV {
    @Override
    public void onCreate() {
        com.facebook.FacebookSdk.setApplicationId("0");
        super.onCreate();
    }
}
