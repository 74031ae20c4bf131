/*
 * Signals that a data-source load has ended, without passing any result.
 */
package cn.w.free.views.datasource;

public interface WDataSourceCallback {
	
	public void requestCallback();

}
