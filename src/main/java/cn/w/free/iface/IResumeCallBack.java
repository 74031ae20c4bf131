/*
 * Callback with a single no-argument method and no return value.
 */
package cn.w.free.iface;

public interface IResumeCallBack {
    public void resumeCallBack();
}
