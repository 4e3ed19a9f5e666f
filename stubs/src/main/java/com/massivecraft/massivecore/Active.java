// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore;

/** What MassivePlugin.activateAuto activates: colls, engines, commands and repeating tasks. */
public interface Active {

	void setActive(MassivePlugin plugin);

}
