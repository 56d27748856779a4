package adserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests that reach the ad server stand-in: it runs on port 80 for the whole test class. The SDK's
 * hosts reach it through the hosts file that Maven writes (jdk.net.hosts.file).
 */
public abstract class WithAdServer {

	private static AdServer server;

	@BeforeClass
	public static void startAdServer() throws Exception {
		server = AdServer.start(80);
	}

	@AfterClass
	public static void stopAdServer() {
		server.stop();
	}
}
