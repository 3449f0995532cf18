/*
 * Creates and starts a JettyServer, then logs a startup message.
 */
package udms.tools.management.monitor;

import org.apache.log4j.Logger;

public class ManagementTools {
	public static void main(String[] args) {
		Logger log = Logger.getLogger(ManagementTools.class);
		JettyServer js = new JettyServer();
		js.start();
		log.info("UDMS Management Tools Started!");
	}
}
