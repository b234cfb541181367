package model

/** Whether the device can give locations: permission granted and location services on. */
enum class LocationAvailability {
    AVAILABLE,
    PERMISSION_DECLINED,
    /**
     * Permission is granted, but location services are switched off.
     */
    SERVICE_DISABLED,
}
