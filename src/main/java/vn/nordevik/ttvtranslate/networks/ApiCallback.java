package vn.nordevik.ttvtranslate.networks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback the screens extend: every response (a non-2xx one too, with a null body)
 * reaches onSuccess, a failed call reaches onError unless it was cancelled.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSuccess(String tag, Call<T> call, Response<T> response);

    public void onError(Call<T> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The request URL serves as the tag, so one callback can tell its calls apart. The body is
        // null for non-2xx responses.
        onSuccess(call.request().url().toString(), call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!call.isCanceled()) {
            onError(call, t);
        }
    }
}
