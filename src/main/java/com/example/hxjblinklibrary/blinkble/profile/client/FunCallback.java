package com.example.hxjblinklibrary.blinkble.profile.client;

import com.example.hxjblinklibrary.blinkble.entity.Response;

/**
 * Receives the replies of one request: onResponse for each reply of the lock (a request can have
 * several, such as a key list in batches), onFailure when the request could not be made, with an
 * HxbleError.
 */
public interface FunCallback<T> {

    /**
     * May be called again for the same request, so the first call is not necessarily the last.
     */
    void onResponse(Response<T> response);

    void onFailure(Throwable t);
}
