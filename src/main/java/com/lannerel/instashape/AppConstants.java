/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package com.lannerel.instashape;

public final class AppConstants
{
}
