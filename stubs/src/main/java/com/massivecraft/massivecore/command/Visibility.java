// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command;

public enum Visibility {
	VISIBLE
}
