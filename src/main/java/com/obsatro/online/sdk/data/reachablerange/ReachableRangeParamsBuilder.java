/*
 * Wraps a native reachable-range parameter object. The constructor creates it from an origin and
 * keeps its handle, each budget setter forwards its value to that object and returns this for
 * chaining, and dispose releases it. ReachableRangeQuery.prepare builds one, sets the non-null
 * budgets, passes the handle on, then disposes it.
 */
package com.obsatro.online.sdk.data.reachablerange;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

public class ReachableRangeParamsBuilder implements ReachableRangeParams {

	static {
		StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
	}

	private final long nativeHandle;

	public ReachableRangeParamsBuilder(LatLng origin) throws IllegalArgumentException {
		// The origin goes straight to native code, which may reject it with
		// IllegalArgumentException before any handle is stored.
		nativeHandle = nativeConstruct(origin);
	}

	@Override
	public long getNativeHandle() {
		return nativeHandle;
	}

	@Override
	public void dispose() {
		nativeDestruct(nativeHandle);
	}

	@Override
	public ReachableRangeParams withFuelBudgetInLiters(Double fuelBudgetInLiters) {
		// Unboxing to double means a null budget throws NullPointerException in each of these
		// setters; ReachableRangeQuery only passes non-null values.
		nativeWithFuelBudgetInLiters(nativeHandle, fuelBudgetInLiters);
		return this;
	}

	@Override
	public ReachableRangeParams withEnergyBudgetInKWh(Double energyBudgetInKWh) {
		nativeWithEnergyBudgetInKWh(nativeHandle, energyBudgetInKWh);
		return this;
	}

	@Override
	public ReachableRangeParams withTimeBudgetInSeconds(Double timeBudgetInSeconds) {
		nativeWithTimeBudgetInSeconds(nativeHandle, timeBudgetInSeconds);
		return this;
	}

	private static native long nativeConstruct(LatLng origin) throws IllegalArgumentException;

	private static native void nativeDestruct(long nativeHandle);

	private static native void nativeWithFuelBudgetInLiters(long nativeHandle, double fuelBudgetInLiters);

	private static native void nativeWithEnergyBudgetInKWh(long nativeHandle, double energyBudgetInKWh);

	private static native void nativeWithTimeBudgetInSeconds(long nativeHandle, double timeBudgetInSeconds);

}
