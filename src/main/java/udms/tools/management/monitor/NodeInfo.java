/*
 * Holds a node's IP and a HardwareInfo built from that IP; hardware and session-count queries call
 * update() on it on every request.
 */
package udms.tools.management.monitor;

public class NodeInfo {
	private String ip;
	private HardwareInfo hardwareInfo;

	public NodeInfo(String nodeIp) {
		ip = nodeIp;
		hardwareInfo = new HardwareInfo(nodeIp);
	}

	public HardwareInfo getHardwareInfo() {
		return hardwareInfo.update();
	}

	public String getIp() {
		return ip;
	}

	public int getSessionNum() {
		return hardwareInfo.update().getSessionNum();
	}

	public int getStatus() {
		return 0;
	}

	/**
	 * Returns this same instance and changes no state.
	 */
	public NodeInfo update() {
		return this;
	}

}
