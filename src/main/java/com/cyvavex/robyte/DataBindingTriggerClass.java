package com.cyvavex.robyte;

/**
 * Dummy class to trigger data binding to generate
 * our binding adapters.
 */

public class DataBindingTriggerClass {
}
