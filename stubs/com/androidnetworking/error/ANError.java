// Stand-in for the Fast Android Networking library, which no registry here serves (stubs/, see
// README): the GET runs on OkHttp off the main thread and its answer comes back on the main thread.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
