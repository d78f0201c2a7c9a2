package app;

/**
 * Operating system of the browser's device.
 */
public enum Platform {
    WINDOWS, LINUX, OSX, TABLET, OTHER
}
