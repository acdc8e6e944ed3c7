/*
 * Names each header button's target; DashboardHeader sends one to its listener on each click.
 */
package com.ixbeno.pocketguide.view.dashboard.header;

public enum HeaderAction {
	GUIDES,
	TOOLBOX,
	SOLUTION_FINDER,
	SAFETY_MANUAL,

	CALCULATOR_CHANEL_FREQ,
	CALCULATOR_NON_BANDEDGE,

	CALCULATOR_CNR,
	CALCULATOR_OHM_LAW,

	CALCULATOR_DBM,
	CALCULATOR_DBU,

	CALCULATOR_CTB,
	CALCULATOR_CSO
}
