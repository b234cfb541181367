package app.geofence

/**
 * Where the visible map rectangle lies relative to a region polygon.
 */
enum class PolygonPosition { INSIDE, OUTSIDE, ON_BORDER }
