package com.solvebex.fractioncalculator.utility;

public class WebFields {

    /**
     * Subscription look-up on the subscription server; the query follows the "?". Not final, so
     * that a run can point it at the server's port on this machine.
     */
    public static String GET_DATA = "http://localhost:8080/subscription?";

    public static final String DEVICE_ID = "device_id=";
    public static final String PACKAGE_NAME = "package_name=";
    public static final String STATUS = "status";
}
