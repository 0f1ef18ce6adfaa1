package vn.nordevik.ttvtranslate.ui.account;

import java.io.IOException;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.models.api.UserTTV;
import vn.nordevik.ttvtranslate.networks.ApiService;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/** Signs the sample member in on the local server, as a finished login leaves the device. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    static User signIn() throws IOException {
        ApiService api = ApplicationTVV.getInstance().getApiService();
        UserTTV web = api.checkLogin("lamtu", "matkhau123", "android_client", "1.0", "android", "1.0").execute().body();
        User user = api.loginApp(web.getUser()).execute().body().getUser();
        AppPreferences.getInstance().putObject("KEY_USER", user);
        return user;
    }
}
