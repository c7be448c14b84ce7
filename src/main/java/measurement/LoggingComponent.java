/*
 * A ServiceComponent that adds nothing beyond storing its owning service.
 */
package measurement;

/** The component that logs on behalf of its service. */
public class LoggingComponent extends ServiceComponent {
    public LoggingComponent(MeasurementService owner) {
        super(owner);
    }
}
