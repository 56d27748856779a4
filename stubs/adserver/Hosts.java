/*
 * Part of the ad server stand-in (see AdServer): writes the hosts file that surefire's argLine names in
 * jdk.net.hosts.file, mapping the SDK's own host names, built from MobileRequestDomain's parts, to AdServer.ip().
 * Maven runs it before the tests (process-test-classes).
 */
package adserver;

import gg.branoza.mobile.util.MobileRequestDomain;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Hosts {

	public static void main(String[] args) throws IOException {
		StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
		String[] firsts = {MobileRequestDomain.firstCfgDomain, MobileRequestDomain.firstImpDomain,
				MobileRequestDomain.firstClkDomain, MobileRequestDomain.firstCusDomain, MobileRequestDomain.firstReqDomain,
				MobileRequestDomain.firstBlkDomain, MobileRequestDomain.firstFullUrlDomain, "http://api2.", "http://api."};
		for (String first : firsts) {
			for (String second : new String[] {MobileRequestDomain.secondDomain, MobileRequestDomain.secondTestDomain}) {
				for (String third : MobileRequestDomain.thirdDomains) {
					hosts.append(AdServer.ip()).append(' ').append(first.replace("http://", "")).append(second).append(third).append('\n');
				}
			}
		}
		for (String host : NetworkAds.HOSTS) {
			hosts.append(AdServer.ip()).append(' ').append(host).append('\n');
		}
		Files.write(Paths.get(args[0]), hosts.toString().getBytes(StandardCharsets.UTF_8));
	}
}
