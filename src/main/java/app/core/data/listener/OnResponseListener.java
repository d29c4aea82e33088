/*
 * Receives a reply object with its from value and ErrorCode.
 */
package app.core.data.listener;

import app.core.data.model.ErrorCode;

public interface OnResponseListener {
    void onResponse(Object response, int from, ErrorCode errorCode);
}
