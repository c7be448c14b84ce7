package measurement;

/** The measurement service: owns the logger, which is ready once the service is set up. */
public class MeasurementService {
    public Logger logger;

    public MeasurementService() {
        logger = new Logger();
        logger.initialized = true;
    }

    public static void checkInitialized(Logger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!logger.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
