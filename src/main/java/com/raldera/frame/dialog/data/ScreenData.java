/*
 * Declares an empty public class, ScreenData, with no fields or methods.
 */
package com.raldera.frame.dialog.data;

public class ScreenData {
}
