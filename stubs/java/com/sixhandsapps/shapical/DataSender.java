package com.sixhandsapps.shapical;

/**
 * Stand-in for the Shapical editing engine's analytics names (outside code, not served): the click
 * event names OverlayActivity picks for its buttons.
 */
public class DataSender {
    public static final String OPEN_AREA_CLICK = "open_area_click";
    public static final String OPEN_CLICK = "open_click";
    public static final String SHADOW_CLICK = "shadow_click";
    public static final String GET_FULL_CLICK = "get_full_click";
    public static final String RATE_APP_CLICK = "rate_app_click";
    public static final String CAMERA_CLICK = "camera_click";
    public static final String SETTINGS_CLICK = "settings_click";
}
