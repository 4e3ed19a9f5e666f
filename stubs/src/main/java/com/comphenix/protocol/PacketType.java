// Stand-in for ProtocolLib (its served 5.x has another API and needs a real server), written from the plug-ins' calls.
package com.comphenix.protocol;

public final class PacketType {

	public static final class Play {

		public static final class Server {

			public static final PacketType ENTITY_STATUS = new PacketType();
			public static final PacketType NAMED_SOUND_EFFECT = new PacketType();
			public static final PacketType WORLD_EVENT = new PacketType();
			public static final PacketType ENTITY_LOOK = new PacketType();

		}

		public static final class Client {

			public static final PacketType STEER_VEHICLE = new PacketType();

		}

	}

}
