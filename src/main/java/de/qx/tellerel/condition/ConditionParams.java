package de.qx.tellerel.condition;

/**
 * What a condition leads to once it holds. The state machine hands the target state.
 */
public interface ConditionParams {
}
