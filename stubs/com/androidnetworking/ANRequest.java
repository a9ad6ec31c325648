// Stand-in for the Fast Android Networking library, which no registry here serves (stubs/, see
// README): the GET runs on OkHttp off the main thread and its answer comes back on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final String url;

    private ANRequest(String url) {
        this.url = url;
    }

    /** A 2xx answer's body goes to onResponse; a failure, a body that can't be read or any other status to onError. */
    public void getAsString(StringRequestListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        mainHandler.post(() -> listener.onResponse(body));
                    } else {
                        // The status and body are folded into the message here, while the
                        // library's ANError keeps the error code and body in fields of their own.
                        mainHandler.post(() -> listener.onError(new ANError("HTTP " + r.code() + ": " + body)));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public static class GetRequestBuilder {

        private final String url;

        GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }
}
