package me.velsabex.killstreaks.models;

import java.util.List;

import me.velsabex.killstreaks.models.enums.Action;

/**
 * A model for Kill Actions.
 */
public class KillAction {
	/**
	 * Kills needed before this action runs.
	 */
	private final int killAmount;
	private final Action action;
	private final List<String> value;

	/**
	 * Instantiate a model.
	 * 
	 * @param killAmount Amount of Kills needed to run.
	 * @param action     The Action that is done.
	 * @param values     A String list for values.
	 */
	public KillAction(int killAmount, Action action, List<String> values) {
		this.killAmount = killAmount;
		this.action = action;
		// The list is stored as passed in, so later changes by the caller show through getValue.
		this.value = values;
	}

	/**
	 * Get the amount of Kills used in this KillAction.
	 * 
	 * @return Amount of Kills.
	 */
	public int getKillAmount() {
		return killAmount;
	}

	/**
	 * Get the action in this KillAction.
	 * 
	 * @return Action.
	 */
	public Action getAction() {
		return action;
	}

	/**
	 * Get the value in this KillAction.
	 * If used for commands it will hold all commands and if used for messages will
	 * hold every value for message.
	 * 
	 * @return Value of this KillAction.
	 */
	public List<String> getValue() {
		return value;
	}
}
