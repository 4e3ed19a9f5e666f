// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.protocol.player;

public enum ClientVersion {
	V_1_12_2("1.12.2"), V_1_13("1.13");

	private final String releaseName;

	ClientVersion(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getReleaseName() {return releaseName;}

	public boolean isNewerThanOrEquals(ClientVersion other) {return compareTo(other) >= 0;}
}
