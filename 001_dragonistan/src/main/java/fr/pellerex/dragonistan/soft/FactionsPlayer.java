/*
 * Wraps the Factions player looked up once at construction; static get builds a new wrapper each
 * call.
 */
package fr.pellerex.dragonistan.soft;

import com.massivecraft.factions.entity.MPlayer;

public class FactionsPlayer 
{
	MPlayer fplayer;
	
	public FactionsPlayer(Object player)
	{
		this.fplayer = MPlayer.get(player);
	}
	
	public MPlayer get()
	{
		return this.fplayer;
	}
	
	public static FactionsPlayer get(Object player)
	{
		return new FactionsPlayer(player);
	}
}
