// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.wrapper.play.server;

import java.util.ArrayList;
import java.util.List;

import org.inventivetalent.glow.libs.packetevents.event.PacketSendEvent;
import org.inventivetalent.glow.libs.packetevents.protocol.entity.data.EntityData;
import org.inventivetalent.glow.libs.packetevents.protocol.packettype.PacketType;
import org.inventivetalent.glow.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerEntityMetadata extends PacketWrapper<WrapperPlayServerEntityMetadata> {

	private int entityId;
	private List<EntityData<?>> entityMetadata;

	public WrapperPlayServerEntityMetadata(int entityId, List<EntityData<?>> entityMetadata) {
		super(PacketType.Play.Server.ENTITY_METADATA);
		this.entityId = entityId;
		this.entityMetadata = entityMetadata;
	}

	public WrapperPlayServerEntityMetadata(PacketSendEvent event) {
		super(PacketType.Play.Server.ENTITY_METADATA);
		// The stub copies the fields from the wrapper that was sent, instead of decoding the
		// packet's bytes.
		event.read(this);
	}

	@Override
	public void copy(WrapperPlayServerEntityMetadata wrapper) {
		entityId = wrapper.entityId;
		entityMetadata = new ArrayList<>(wrapper.entityMetadata);
	}

	public int getEntityId() {return entityId;}

	public List<EntityData<?>> getEntityMetadata() {return entityMetadata;}

	public void setEntityMetadata(List<EntityData<?>> entityMetadata) {this.entityMetadata = entityMetadata;}

}
