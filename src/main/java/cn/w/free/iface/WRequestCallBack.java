/*
 * Generic request callback: onSuccess receives a T; onFailure carries nothing.
 */
package cn.w.free.iface;

public interface WRequestCallBack<T> {

    public void onSuccess(T t);

    public void onFailure();
}
