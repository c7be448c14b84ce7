/*
 * Base class that records the owning service in a mutable field typed only as Object.
 */
package measurement;

/** A component of a measurement service. */
public abstract class ServiceComponent {
    public Object owner;

    protected ServiceComponent(MeasurementService owner) {
        this.owner = owner;
    }
}
