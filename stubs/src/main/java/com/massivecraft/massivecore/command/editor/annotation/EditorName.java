// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command.editor.annotation;

/** The name under which an entity is edited. */
public @interface EditorName {

	String value();

}
