package fr.pellerex.dragonistan.entity;

import com.massivecraft.massivecore.MassivePlugin;
import com.massivecraft.massivecore.store.Coll;

/**
 * Holds the one MConf; activated, it sets MConf.i from the stored instance, or stores the defaults.
 */
public class MConfColl extends Coll<MConf>{
	
	private static MConfColl i = new MConfColl();
	public static MConfColl get(){return i;}
	
	@Override
	public void setActive(MassivePlugin plugin){
		super.setActive(plugin);
		MConf.i = containsId("instance") ? get("instance") : create("instance");
	}
}
