/*
 * Declares an empty class with no fields or methods.
 */
package com.qualenia.shuila.mvp.profile;

public class Placeholder {
}
