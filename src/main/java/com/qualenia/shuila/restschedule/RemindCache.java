/*
 * Declares no fields or methods.
 */
package com.qualenia.shuila.restschedule;

public class RemindCache {
}
