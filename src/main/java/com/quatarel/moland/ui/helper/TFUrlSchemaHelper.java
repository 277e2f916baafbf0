/*
 * Declares a public helper class that holds no fields or methods.
 */
package com.quatarel.moland.ui.helper;

public class TFUrlSchemaHelper {
}
