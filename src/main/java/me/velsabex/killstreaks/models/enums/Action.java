/*
 * Lists the two kinds of step a KillAction can hold.
 */
package me.velsabex.killstreaks.models.enums;

/**
 * KillAction Actions.
 */
public enum Action {
	BROADCAST,
	COMMAND
}
