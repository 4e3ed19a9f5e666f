/*
 * Single shared collection of MPlayer records, reached only through get().
 */
package fr.pellerex.dragonistan.entity;

import com.massivecraft.massivecore.store.SenderColl;

public class MPlayerColl extends SenderColl<MPlayer>{
	
	private static MPlayerColl i = new MPlayerColl();
	public static MPlayerColl get(){return i;}
}
