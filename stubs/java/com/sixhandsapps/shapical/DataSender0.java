package com.sixhandsapps.shapical;

/** Stand-in for the "0" (Crystal) engine's analytics names: the same click names, for MainActivity0. */
public class DataSender0 extends DataSender {
}
