/*
 * Declares an empty final class with no members.
 */
package com.velmebex.express.attendance.data;

public final class AttendanceModels {}
