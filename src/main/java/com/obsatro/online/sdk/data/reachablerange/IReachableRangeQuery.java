/*
 * Declares chainable setters for fuel, energy and time budgets, each returning the query itself.
 */
package com.obsatro.online.sdk.data.reachablerange;

public interface IReachableRangeQuery {

	IReachableRangeQuery withFuelBudgetInLiters(Double fuelBudgetInLiters);

	IReachableRangeQuery withEnergyBudgetInKWh(Double energyBudgetInKWh);

	IReachableRangeQuery withTimeBudgetInSeconds(Double timeBudgetInSeconds);

}
