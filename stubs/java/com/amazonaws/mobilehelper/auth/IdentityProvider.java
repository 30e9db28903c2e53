package com.amazonaws.mobilehelper.auth;

/**
 * Part of the stand-in for the AWS Mobile Hub sign-in helper: the provider a user signed in with.
 */
public class IdentityProvider {
}
