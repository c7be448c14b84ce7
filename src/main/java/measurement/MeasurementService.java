/*
 * Creates its Logger in the constructor. checkInitialized throws IllegalStateException when it is
 * handed a null logger.
 */
package measurement;

/** The measurement service: owns the logger. */
public class MeasurementService {
    public Logger logger;

    public MeasurementService() {
        logger = new Logger();
    }

    public static void checkInitialized(Logger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
