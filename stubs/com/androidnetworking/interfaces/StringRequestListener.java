// Stand-in for the Fast Android Networking library, which no registry here serves (stubs/, see
// README): the GET runs on OkHttp off the main thread and its answer comes back on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}
