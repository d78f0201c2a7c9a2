package unnamed;

/**
 * The tape library models that {@link DeviceQuery} tells apart by the endpoint's answer.
 */
public enum DeviceModel {
    /**
     * valueOf accepts only these names, spelled exactly and in upper case.
     */
    TS3500,
    TS4500
}
