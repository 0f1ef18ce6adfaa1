package vn.nordevik.ttvtranslate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The application of every Robolectric test (Robolectric picks "Test" + the manifest's application class).
 * Robolectric keeps static fields from one test to the next; before the app starts, this puts back the
 * ones a fresh app process starts with.
 */
public class TestApplicationTVV extends ApplicationTVV implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        diag();
        try {
            // A tap's posted re-enable is dropped with the looper at a test's end; until it runs,
            // every ButterKnife click is ignored.
            set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    // ---- temporary diagnostics ----
    private static Object get(String cls, String name) {
        try {
            Field field = Class.forName(cls).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return "?" + e;
        }
    }

    private static void diag() {
        StringBuilder s = new StringBuilder("STATE");
        Object ld = get("vn.nordevik.ttvtranslate.util.LoadingDialog", "INSTANCE");
        if (ld != null) {
            try {
                Field f = ld.getClass().getDeclaredField("referenceCount");
                f.setAccessible(true);
                s.append(" ldCount=").append(f.get(ld));
            } catch (Throwable e) {
                s.append(" ld?");
            }
        }
        s.append(" bk=").append(get("butterknife.internal.DebouncingOnClickListener", "enabled"));
        s.append(" gcm=").append(get("vn.nordevik.ttvtranslate.gcm.GcmManager", "instance") != null);
        s.append(" tok=").append(vn.nordevik.ttvtranslate.constants.AppConstants.accessToken);
        s.append(" uid=").append(vn.nordevik.ttvtranslate.constants.AppConstants.userId);
        s.append(" gtok=").append(vn.nordevik.ttvtranslate.constants.AppConstants.gcmToken);
        s.append(" fb=").append(get("com.facebook.FacebookSdk", "applicationContext"));
        s.append(" snack=").append(get("android.support.design.widget.SnackbarManager", "sSnackbarManager") != null);
        s.append(" app=").append(getInstance());
        log(s.toString());
    }

    private static synchronized void log(String line) {
        if (System.getenv("SUITE_DIAG") == null) {
            return;
        }
        try (java.io.FileWriter w = new java.io.FileWriter("/tmp/suite-diag.txt", true)) {
            w.write(line + "\n");
        } catch (java.io.IOException e) {
            // ignore
        }
    }

    @Override
    public void beforeTest(Method method) {
        log("TEST " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
