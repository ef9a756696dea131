package quavano.android.networklink;

import java.util.Map;

/**
 * Holds the settings that the network services read.
 */
public class NetworkManager {
	public static class Configuration {
		/** Labels by key, such as "ConnectDevice", "Connect" and "Cancel"; null means English. */
		public Map<String, String> translations;
	}
}
