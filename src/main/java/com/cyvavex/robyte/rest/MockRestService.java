/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvavex.robyte.rest;

public class MockRestService {}
