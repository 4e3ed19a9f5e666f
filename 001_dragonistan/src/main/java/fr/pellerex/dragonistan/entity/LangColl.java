package fr.pellerex.dragonistan.entity;

import com.massivecraft.massivecore.MassivePlugin;
import com.massivecraft.massivecore.store.Coll;

/**
 * Holds the one Lang; activated, it sets Lang.i from the stored instance, or stores the defaults.
 */
public class LangColl extends Coll<Lang>{
	
	private static LangColl i = new LangColl();
	public static LangColl get(){return i;}
	
	@Override
	public void setActive(MassivePlugin plugin){
		super.setActive(plugin);
		Lang.i = containsId("instance") ? get("instance") : create("instance");
	}
}
