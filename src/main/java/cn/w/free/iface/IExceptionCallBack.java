/*
 * Callback that receives a caught Throwable together with a message string.
 */
package cn.w.free.iface;

public interface IExceptionCallBack {
    
    void exceptionCallBack(Throwable exc, String msg);
}
