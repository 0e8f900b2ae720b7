/*
 * Passes Android connectivity events to the native layer. startMonitoring creates a
 * NetworkMonitorAutoDetect on first use, and each of its observer callbacks calls one native
 * notify method. stopMonitoring destroys the detector and clears the field, so a later start
 * builds a new one.
 */
package org.solsalin;

import android.content.Context;

public class NetworkMonitor {

	private NetworkMonitorAutoDetect autoDetect = null;

	private static native void nativeNotifyNetworkConnected();

	private static native void nativeNotifyNetworkDisconnect();

	private static native void nativeNotifyNetworkChanged();

	public NetworkMonitor() {
		super();
	}

	public void startMonitoring() {
		Context appContext = ContextUtil.getApplicationContext();
		// While the application context is null, no detector is made and nothing is reported;
		// repeated starts reuse the existing detector.
		if (autoDetect == null && appContext != null) {
			autoDetect = createAutoDetect(appContext);
		}
		// At start, only a disconnected state is pushed to native; a connected start stays silent
		// until a callback fires.
		if (autoDetect != null
				&& !autoDetect.getCurrentNetworkState().isConnected()) {
			nativeNotifyNetworkDisconnect();
		}
	}

	public void stopMonitoring() {
		if (autoDetect != null) {
			autoDetect.destroy();
			autoDetect = null;
		}
	}

	private NetworkMonitorAutoDetect createAutoDetect(Context appContext) {
		return new NetworkMonitorAutoDetect(
				new NetworkMonitorAutoDetect.Observer() {
					@Override
					public void onConnectionTypeChanged(
							NetworkMonitorAutoDetect.ConnectionType newConnectionType) {
						nativeNotifyNetworkConnected();
					}

					@Override
					public void onNetworkConnect(
							NetworkMonitorAutoDetect.NetworkInformation networkInfo) {
						nativeNotifyNetworkChanged();
					}

					@Override
					public void onNetworkDisconnect(long networkHandle) {
						nativeNotifyNetworkDisconnect();
					}
				}, appContext);
	}
}
