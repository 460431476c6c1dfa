/*
 * Chainable fuel, energy and time budget setters for an object whose native handle is reachable
 * through JniNativeHandleOwner.
 */
package com.obsatro.online.sdk.data.reachablerange;

import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;

public interface ReachableRangeParams extends JniNativeHandleOwner {

	ReachableRangeParams withFuelBudgetInLiters(Double fuelBudgetInLiters);
	ReachableRangeParams withEnergyBudgetInKWh(Double energyBudgetInKWh);
	ReachableRangeParams withTimeBudgetInSeconds(Double timeBudgetInSeconds);

}
