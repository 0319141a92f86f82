// Replacement for the IM SDK's public API: callback of a request that yields one value.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class RequestCallback<T> extends BasicCallback {
}
