/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.velmebex.backyard.report;

public final class ReportConstants {
}
