// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore;

public interface Named {

	String getName();

}
