/*
 * Concrete controller that adds nothing, passing the platform manager straight to the abstract
 * base.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;

public final class SdkMeasurementManager
	extends MeasurementController {
	public SdkMeasurementManager(MeasurementManager manager) {
		super(manager);
	}
}
